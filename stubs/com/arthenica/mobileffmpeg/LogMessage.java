// Stand-in for mobile-ffmpeg's LogMessage (not served): one line of ffmpeg's output.
package com.arthenica.mobileffmpeg;

public class LogMessage {
    /**
     * This stub keeps no level or execution id, unlike the library's LogMessage.
     */
    private final String text;

    LogMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
