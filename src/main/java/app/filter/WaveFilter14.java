/*
 * Selects disco wave type 16; everything else comes from DiscoWaveFilter.
 */
package app.filter;

import android.content.Context;

/** A disco filter of type 16 (see DiscoWaveFilter). */
public class WaveFilter14 extends DiscoWaveFilter {
    public WaveFilter14(Context context) {
        super(16);
    }
}
