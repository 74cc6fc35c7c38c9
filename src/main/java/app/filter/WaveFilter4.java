/*
 * Selects disco wave type 4; everything else comes from DiscoWaveFilter.
 */
package app.filter;

import android.content.Context;

/** A disco filter of type 4 (see DiscoWaveFilter). */
public class WaveFilter4 extends DiscoWaveFilter {
    public WaveFilter4(Context context) {
        super(4);
    }
}
