/*
 * Selects disco wave type 5; everything else comes from DiscoWaveFilter.
 */
package app.filter;

import android.content.Context;

/** A disco filter of type 5 (see DiscoWaveFilter). */
public class WaveFilter5 extends DiscoWaveFilter {
    public WaveFilter5(Context context) {
        super(5);
    }
}
