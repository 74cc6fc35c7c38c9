/*
 * Reads a stream to its end and decodes it as UTF-8; try-with-resources closes the stream even
 * when reading fails.
 */
package util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reading whole streams.
 */
public class StreamUtil {
    /** The stream's bytes as UTF-8 text; the stream is closed. */
    public static String readString(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
