/*
 * Selects type 18 of the shared disco wave filter; nothing else differs.
 */
package app.filter;

import android.content.Context;

/** A disco filter of type 18 (see DiscoWaveFilter). */
public class ScalePulseFilter extends DiscoWaveFilter {
    public ScalePulseFilter(Context context) {
        super(18);
    }
}
