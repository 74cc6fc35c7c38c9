/*
 * Holds one fixed integer constant, toolbarIcon, readable without an instance.
 */
package app.ids.toolbar;

public final class ToolbarIds {
    public static final int toolbarIcon = 2131165305;
}
