// Stand-in for mobile-ffmpeg's Config (not served): the log callback receives each line ffmpeg prints.
package com.arthenica.mobileffmpeg;

public class Config {
    private static LogCallback logCallback;

    public static void enableLogCallback(LogCallback callback) {
        logCallback = callback;
    }

    static void log(String line) {
        LogCallback callback = logCallback;
        if (callback != null) {
            callback.apply(new LogMessage(line));
        }
    }
}
