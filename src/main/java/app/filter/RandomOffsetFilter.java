/*
 * Selects type 1 of the shared disco wave filter; nothing else differs.
 */
package app.filter;

import android.content.Context;

/** A disco filter of type 1 (see DiscoWaveFilter). */
public class RandomOffsetFilter extends DiscoWaveFilter {
    public RandomOffsetFilter(Context context) {
        super(1);
    }
}
