/*
 * Selects disco wave type 15; everything else comes from DiscoWaveFilter.
 */
package app.filter;

import android.content.Context;

/** A disco filter of type 15 (see DiscoWaveFilter). */
public class WaveFilter13 extends DiscoWaveFilter {
    public WaveFilter13(Context context) {
        super(15);
    }
}
