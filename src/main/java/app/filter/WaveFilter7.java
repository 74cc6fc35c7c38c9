/*
 * Selects disco wave type 7; everything else comes from DiscoWaveFilter.
 */
package app.filter;

import android.content.Context;

/** A disco filter of type 7 (see DiscoWaveFilter). */
public class WaveFilter7 extends DiscoWaveFilter {
    public WaveFilter7(Context context) {
        super(7);
    }
}
