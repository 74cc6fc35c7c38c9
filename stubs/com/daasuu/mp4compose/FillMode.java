// Stand-in for Mp4Composer's FillMode (not served), as the app's fork has it: NOSCALE leaves the
// picture's fit to the filter.
package com.daasuu.mp4compose;

public enum FillMode {
    NOSCALE
}
