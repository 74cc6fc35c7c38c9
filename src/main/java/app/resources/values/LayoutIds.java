/*
 * Holds one integer layout identifier as a compile-time constant for lookup elsewhere.
 */
package app.resources.values;

public final class LayoutIds {
    //------------------------------------------------------------------------
    //  declaration
    //------------------------------------------------------------------------
    public static final int layoutId = 2130903697;
}
