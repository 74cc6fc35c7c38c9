/*
 * Turns metadata text into an int: surrounding spaces are trimmed, and null, non-numeric or
 * out-of-int-range text gives 0.
 */
package util;

/**
 * Numbers read from media metadata, which may be missing.
 */
public class NumberParser {
    /** The number in the text, or 0 when there is none. */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
