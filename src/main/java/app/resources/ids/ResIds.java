/*
 * Holds one integer identifier as a compile-time constant for lookup elsewhere.
 */
package app.resources.ids;

public final class ResIds {
    //------------------------------------------------------------------------
    //  declaration
    //------------------------------------------------------------------------
    public static final int resId = 2131886854;
}
