/*
 * Holds one fixed integer constant, menuItemId, readable without an instance.
 */
package app.ids.menu;

final public class MenuIds {
    public static final int menuItemId = 2131296961;
}
