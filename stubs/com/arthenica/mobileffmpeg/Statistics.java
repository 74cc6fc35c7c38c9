// Stand-in for mobile-ffmpeg's Statistics (not served): where the running command has got to.
package com.arthenica.mobileffmpeg;

public class Statistics {
    /**
     * Only the time is kept, while the library's Statistics also carries frame number, fps,
     * quality, size, bitrate and speed.
     */
    private final int time;

    Statistics(int time) {
        this.time = time;
    }

    /** The time written so far, in milliseconds. */
    public int getTime() {
        return time;
    }
}
