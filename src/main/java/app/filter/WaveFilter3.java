/*
 * Selects disco wave type 2; everything else comes from DiscoWaveFilter.
 */
package app.filter;

import android.content.Context;

/** A disco filter of type 2 (see DiscoWaveFilter). */
public class WaveFilter3 extends DiscoWaveFilter {
    public WaveFilter3(Context context) {
        super(2);
    }
}
