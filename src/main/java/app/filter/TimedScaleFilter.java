/*
 * Selects type 17 of the shared disco wave filter; nothing else differs.
 */
package app.filter;

import android.content.Context;

/** A disco filter of type 17 (see DiscoWaveFilter). */
public class TimedScaleFilter extends DiscoWaveFilter {
    public TimedScaleFilter(Context context) {
        super(17);
    }
}
