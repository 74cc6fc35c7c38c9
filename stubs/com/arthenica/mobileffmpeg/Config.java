// Stand-in for mobile-ffmpeg's Config (not served): the log callback receives each line ffmpeg prints,
// the statistics callback each time= it reports.
package com.arthenica.mobileffmpeg;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Config {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(\\.\\d+)?)");
    private static LogCallback logCallback;
    private static StatisticsCallback statisticsCallback;

    public static void enableLogCallback(LogCallback callback) {
        logCallback = callback;
    }

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    /** Forgets the statistics of earlier commands; this stand-in keeps none. */
    public static void resetStatistics() {
    }

    /** Hands the line to the callbacks, on ffmpeg's thread; a callback that throws does not stop the command. */
    static void log(String line) {
        Matcher time = TIME.matcher(line);
        StatisticsCallback statistics = statisticsCallback;
        LogCallback callback = logCallback;
        try {
            if (time.find() && statistics != null) {
                // The time comes from parsing each "time=" log line, whereas mobile-ffmpeg's
                // statistics come from ffmpeg's own native statistics reports.
                statistics.apply(new Statistics((int) Math.round((Integer.parseInt(time.group(1)) * 3600
                        + Integer.parseInt(time.group(2)) * 60 + Double.parseDouble(time.group(3))) * 1000)));
            }
            if (callback != null) {
                callback.apply(new LogMessage(line));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
