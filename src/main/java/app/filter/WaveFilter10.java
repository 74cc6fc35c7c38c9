/*
 * Selects disco wave type 11; everything else comes from DiscoWaveFilter.
 */
package app.filter;

import android.content.Context;

/** A disco filter of type 11 (see DiscoWaveFilter). */
public class WaveFilter10 extends DiscoWaveFilter {
    public WaveFilter10(Context context) {
        super(11);
    }
}
