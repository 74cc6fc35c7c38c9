/*
 * Groups three integer identifier constants used as compile-time values, numbered consecutively so
 * each is one above the last.
 */
package app.resources.values;

public final class ColorIds {
    //------------------------------------------------------------------------
    //  declaration
    //------------------------------------------------------------------------
    public static final int colorOne   = 2131100562;
    public static final int colorTwo   = 2131100563;
    public static final int colorThree = 2131100564;
}
