/*
 * Stands in for MediaMuxer while the shadowed encoders and microphone feed it raw data. install()
 * registers pass-through H.264 and AAC encoders and a silent, real-time AudioRecord source. Each
 * addTrack() opens an in-memory byte stream and a timing record, and writeSampleData() appends
 * samples in arrival order. stop() writes each track to a temporary file and runs ffmpeg once to
 * encode and mux them into the constructor's path, so nothing reaches that path before stop().
 */
package app.com.balint.discolightvideomaker;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;

/**
 * The device's microphone, H.264 and AAC encoders and mp4 muxer, for the host (test scope). The
 * microphone hears silence at its real pace (16-bit mono at 44.1 kHz, blocking). The encoders
 * hand their raw input on as their output (YUV frames, PCM sound); the muxer gathers each track (those
 * and AAC samples passed through from a file) and at stop() has Debian's ffmpeg encode and write them
 * into a real mp4 at the muxer's path.
 */
@Implements(MediaMuxer.class)
public class DeviceRecorder {
    /**
     * 3,110,400 bytes: one 1920x1080 frame at 1.5 bytes per pixel in a 4:2:0 layout, used for both
     * buffers of the pass-through video encoder.
     */
    private static final int LARGEST_FRAME = 1920 * 1080 * 3 / 2;

    static void install() {
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new ShadowMediaCodec.CodecConfig(LARGEST_FRAME, LARGEST_FRAME, (in, out) -> out.put(in)));
        // The AAC encoder passes PCM through unchanged, with 16384-byte buffers.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC,
                new ShadowMediaCodec.CodecConfig(16384, 16384, (in, out) -> out.put(in)));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    // Sleeps as long as the request would take to record at 2 bytes per sample and
                    // 44,100 samples per second: 4410 bytes wait 4410 * 1000 / 88200 = 50 ms. The
                    // isBlocking flag is not used.
                    Thread.sleep(sizeInBytes * 1000L / (44100 * 2));
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and still returns a full block of silence.
                    Thread.currentThread().interrupt();
                }
                java.util.Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 0);
                return sizeInBytes;
            }
        });
    }

    private String path;
    private final List<MediaFormat> formats = new ArrayList<>();
    private final List<ByteArrayOutputStream> data = new ArrayList<>();
    /**
     * Per track: {earliest, latest presentation time in microseconds, sample count}. The earliest
     * starts at Long.MAX_VALUE so the first sample sets it.
     */
    private final List<long[]> times = new ArrayList<>();

    @Implementation
    protected void __constructor__(String path, int format) {
        // The output format argument is not used; ffmpeg chooses the container from the path.
        this.path = path;
    }

    @Implementation
    protected int addTrack(MediaFormat format) {
        formats.add(format);
        data.add(new ByteArrayOutputStream());
        times.add(new long[]{Long.MAX_VALUE, 0, 0});
        // The track index is the position in formats, data and times, which always grow together.
        return formats.size() - 1;
    }

    @Implementation
    protected void start() {
    }

    @Implementation
    protected void writeSampleData(int track, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        // Copies info.size bytes from info.offset, advancing the buffer's position by that much.
        byte[] sample = new byte[info.size];
        buffer.position(info.offset);
        buffer.get(sample);
        ByteBuffer config = formats.get(track).getByteBuffer("csd-0");
        // Only an AAC track whose format carries csd-0 is taken as compressed AAC; an AAC track
        // without it is treated as raw PCM.
        if (config != null && formats.get(track).getString(MediaFormat.KEY_MIME).equals(MediaFormat.MIMETYPE_AUDIO_AAC)) {
            // AAC samples (not PCM) passed through from a file: each gets its ADTS header, as an .aac file holds them
            int profile = (config.get(0) >> 3) - 1;
            int rate = (config.get(0) & 7) << 1 | (config.get(1) & 0xff) >> 7;
            int channels = config.get(1) >> 3 & 15;
            // The ADTS frame length counts the 7-byte header: a 200-byte sample gives 207, spread
            // as 207 >> 11 = 0, 207 >> 3 = 0x19 and (207 & 7) << 5 | 0x1f = 0xff.
            int length = sample.length + 7;
            data.get(track).write(new byte[]{(byte) 0xff, (byte) 0xf1, (byte) (profile << 6 | rate << 2 | channels >> 2),
                    (byte) ((channels & 3) << 6 | length >> 11), (byte) (length >> 3), (byte) ((length & 7) << 5 | 0x1f), (byte) 0xfc}, 0, 7);
        }
        data.get(track).write(sample, 0, sample.length);
        long[] t = times.get(track);
        // Only the extremes and the count are kept, so arrival order does not affect stop()'s
        // frame-rate estimate.
        t[0] = Math.min(t[0], info.presentationTimeUs);
        t[1] = Math.max(t[1], info.presentationTimeUs);
        t[2]++;
    }

    @Implementation
    protected void stop() throws IOException, InterruptedException {
        // -y lets ffmpeg overwrite an existing file at the path.
        List<String> command = new ArrayList<>(List.of("ffmpeg", "-v", "error", "-y"));
        List<File> inputs = new ArrayList<>();
        for (int i = 0; i < formats.size(); i++) {
            MediaFormat format = formats.get(i);
            // Each track goes to its own temporary file, one ffmpeg input per track in track
            // order.
            File raw = File.createTempFile("track", ".raw");
            try (FileOutputStream out = new FileOutputStream(raw)) {
                data.get(i).writeTo(out);
            }
            inputs.add(raw);
            long[] t = times.get(i);
            if (format.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                // The rate is frames minus one over the span from first to last frame: 31 frames
                // from 0 to 1,000,000 us give 30 / 1.0 = 30 fps. A single frame uses 30, and the
                // span is at least 1 us.
                double seconds = Math.max(t[1] - t[0], 1) / 1_000_000.0;
                double rate = t[2] > 1 ? (t[2] - 1) / seconds : 30;
                // ffmpeg cuts the raw NV12 stream into frames of the declared width and height, so
                // these must match the frames fed to the encoder; Locale.US keeps a dot as the
                // decimal mark.
                command.addAll(List.of("-f", "rawvideo", "-pix_fmt", "nv12", "-s",
                        format.getInteger(MediaFormat.KEY_WIDTH) + "x" + format.getInteger(MediaFormat.KEY_HEIGHT),
                        "-framerate", String.format(java.util.Locale.US, "%.3f", rate), "-i", raw.getPath()));
            } else if (format.containsKey("csd-0")) {
                // A pass-through AAC track got ADTS headers in writeSampleData, so ffmpeg can read
                // it as a plain .aac stream.
                command.addAll(List.of("-f", "aac", "-i", raw.getPath()));
            } else {
                // Anything else is raw little-endian 16-bit PCM at the format's rate and channel
                // count.
                command.addAll(List.of("-f", "s16le", "-ar", String.valueOf(format.getInteger(MediaFormat.KEY_SAMPLE_RATE)),
                        "-ac", String.valueOf(format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)), "-i", raw.getPath()));
            }
        }
        // Output options follow all inputs: H.264 video in yuv420p, AAC audio, and -shortest ends
        // the file with the shortest input.
        command.addAll(List.of("-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", path));
        // ffmpeg's messages go to the test's own console; the wait has no timeout.
        Process ffmpeg = new ProcessBuilder(command).inheritIO().start();
        int code = ffmpeg.waitFor();
        // Temporary inputs are deleted whether or not ffmpeg succeeded; a non-zero exit then fails
        // stop().
        for (File raw : inputs) raw.delete();
        if (code != 0) throw new IllegalStateException("ffmpeg could not write " + path);
    }

    @Implementation
    protected void release() {
    }
}
