// Stand-in for Mp4Composer (com.daasuu.mp4compose, not served), as the app's fork has it: the trimmed
// part of the source, fitted into the output size at the bitrate, written as an H.264/AAC mp4 by this
// machine's ffmpeg program, on a thread of its own. The GL filter is kept but not drawn: the library's
// GL renderer is not rebuilt here. The listener hears each written time (microseconds of the source)
// and the progress that ffmpeg reports, then completion or failure.
package com.daasuu.mp4compose.composer;

import android.content.Context;
import android.net.Uri;

import com.daasuu.mp4compose.FillMode;
import com.daasuu.mp4compose.Rotation;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

import gl.GlFilter;

public class Mp4Composer {

    public interface Listener {
        void onCurrentWrittenVideoTime(long timeUs);

        void onProgress(double progress);

        /**
         * This stub never calls onCanceled, because it has no cancel(), unlike Mp4Composer, which
         * can cancel a running compose.
         */
        void onCanceled();

        void onFailed(Exception exception);

        void onCompleted();
    }

    private final Uri source;
    private final String destination;
    private final Context context;
    private int width;
    private int height;
    private int bitrate;
    private long trimStartMs;
    private long trimEndMs;
    private Listener listener;

    public Mp4Composer(Uri source, String destination, Context context, Uri music) {
        this.source = source;
        this.destination = destination;
        this.context = context;
    }

    public Mp4Composer size(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * The fill mode is ignored: the output is always scaled and padded to fit, as the ffmpeg
     * filter below does, while Mp4Composer fits the picture as the fill mode asks.
     */
    public Mp4Composer fillMode(FillMode fillMode) {
        return this;
    }

    /**
     * The rotation is ignored here, while Mp4Composer turns the output by it.
     */
    public Mp4Composer rotation(Rotation rotation) {
        return this;
    }

    public Mp4Composer videoBitrate(int bitrate) {
        this.bitrate = bitrate;
        return this;
    }

    public Mp4Composer filter(GlFilter filter) {
        return this;
    }

    public Mp4Composer trim(long trimStartMs, long trimEndMs) {
        this.trimStartMs = trimStartMs;
        this.trimEndMs = trimEndMs;
        return this;
    }

    public Mp4Composer listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public Mp4Composer start() {
        new Thread(this::compose, "mp4composer").start();
        return this;
    }

    private void compose() {
        File input = null;
        try {
            input = File.createTempFile("compose", ".mp4", context.getCacheDir());
            try (InputStream in = context.getContentResolver().openInputStream(source)) {
                Files.copy(in, input.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            long lengthUs = (trimEndMs - trimStartMs) * 1000;
            String fit = "scale=" + width + ":" + height + ":force_original_aspect_ratio=decrease,pad=" + width + ":" + height
                    + ":(ow-iw)/2:(oh-ih)/2,setsar=1";
            List<String> command = Arrays.asList("ffmpeg", "-nostdin", "-v", "error", "-y", "-ss", seconds(trimStartMs), "-i",
                    input.getPath(), "-t", seconds(trimEndMs - trimStartMs), "-vf", fit, "-c:v", "libx264", "-b:v",
                    String.valueOf(bitrate), "-pix_fmt", "yuv420p", "-c:a", "aac", "-progress", "pipe:1", destination);
            Process ffmpeg = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            try (BufferedReader out = new BufferedReader(new InputStreamReader(ffmpeg.getInputStream()))) {
                for (String line; (line = out.readLine()) != null; ) {
                    if (line.startsWith("out_time_us=") && !line.endsWith("N/A")) {
                        long written = Long.parseLong(line.substring("out_time_us=".length()));
                        listener.onCurrentWrittenVideoTime(trimStartMs * 1000 + written);
                        listener.onProgress(lengthUs > 0 ? Math.min(1.0, written / (double) lengthUs) : 1.0);
                    }
                }
            }
            if (ffmpeg.waitFor() != 0) {
                throw new IOException("ffmpeg could not write " + destination);
            }
            listener.onProgress(1.0);
            listener.onCompleted();
        } catch (IOException | InterruptedException | RuntimeException e) {
            listener.onFailed(e instanceof Exception ? e : new IOException(e));
        } finally {
            if (input != null) {
                input.delete();
            }
        }
    }

    private static String seconds(long ms) {
        return String.valueOf(ms / 1000.0);
    }
}
