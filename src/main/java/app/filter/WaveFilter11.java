/*
 * Selects disco wave type 13; everything else comes from DiscoWaveFilter.
 */
package app.filter;

import android.content.Context;

/** A disco filter of type 13 (see DiscoWaveFilter). */
public class WaveFilter11 extends DiscoWaveFilter {
    public WaveFilter11(Context context) {
        super(13);
    }
}
