/*
 * Selects disco wave type 10; everything else comes from DiscoWaveFilter.
 */
package app.filter;

import android.content.Context;

/** A disco filter of type 10 (see DiscoWaveFilter). */
public class WaveFilter9 extends DiscoWaveFilter {
    public WaveFilter9(Context context) {
        super(10);
    }
}
