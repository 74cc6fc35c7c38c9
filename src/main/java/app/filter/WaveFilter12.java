/*
 * Selects disco wave type 14; everything else comes from DiscoWaveFilter.
 */
package app.filter;

import android.content.Context;

/** A disco filter of type 14 (see DiscoWaveFilter). */
public class WaveFilter12 extends DiscoWaveFilter {
    public WaveFilter12(Context context) {
        super(14);
    }
}
