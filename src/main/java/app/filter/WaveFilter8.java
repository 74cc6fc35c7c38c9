/*
 * Selects disco wave type 9; everything else comes from DiscoWaveFilter.
 */
package app.filter;

import android.content.Context;

/** A disco filter of type 9 (see DiscoWaveFilter). */
public class WaveFilter8 extends DiscoWaveFilter {
    public WaveFilter8(Context context) {
        super(9);
    }
}
