/*
 * Selects disco wave type 6; everything else comes from DiscoWaveFilter.
 */
package app.filter;

import android.content.Context;

/** A disco filter of type 6 (see DiscoWaveFilter). */
public class WaveFilter6 extends DiscoWaveFilter {
    public WaveFilter6(Context context) {
        super(6);
    }
}
