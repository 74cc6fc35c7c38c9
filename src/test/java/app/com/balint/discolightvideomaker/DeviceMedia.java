/*
 * Answers media questions on the host by running ffprobe and ffmpeg on the actual file. probe()
 * turns ffprobe's JSON into an Info and caches it per file version, frame() decodes one picture
 * with ffmpeg, and file() turns a path or URI into a local file for both. The Retriever, Player
 * and Video shadows read from probe() and frame(). The Extractor runs ffprobe itself to list
 * tracks and packet positions, then reads sample bytes straight from the file. install() must run
 * once to register pass-through decoders and the MediaPlayer duration source.
 */
package app.com.balint.discolightvideomaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/**
 * The device's media part of the host (test scope): what the device's decoders tell about a media
 * file, found when the app opens it, by Debian's ffprobe and ffmpeg. Its shadows stand in for the
 * platform's MediaMetadataRetriever, MediaExtractor (the file's real tracks and samples), MediaPlayer
 * (its media info comes from here) and VideoView (playing through a MediaPlayer); robolectric.properties
 * registers them. Its H.264 and AAC decoders pass their samples on (the host draws no pictures).
 */
public final class DeviceMedia {
    private DeviceMedia() {
    }

    /** What ffprobe tells about a file. */
    public static final class Info {
        /**
         * Rounded milliseconds; 0 when ffprobe gives no duration.
         */
        int durationMs;
        int width;
        int height;
        /**
         * Degrees in 0..359, derived from the video stream's side data; 0 when there is none.
         */
        int rotation;
        boolean hasAudio;
        boolean hasVideo;
        /**
         * video/mp4, audio/mp4, image/jpeg, or otherwise ffprobe's raw format name.
         */
        String mime;
    }

    /**
     * Keyed by absolute path, modification time and length, so a rewritten file is probed again;
     * access is guarded by probe()'s synchronization.
     */
    private static final Map<String, Info> probed = new HashMap<>();

    /** The local file behind a path, a file URI or a content URI (copied out of its provider). */
    static File file(String source) throws IOException {
        Uri uri = Uri.parse(source);
        if (!"content".equals(uri.getScheme())) {
            return new File(uri.getScheme() == null ? source : uri.getPath());
        }
        // Each call for a content URI makes a new temporary copy of the provider's stream.
        File copy = File.createTempFile("media", ".bin");
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return copy;
    }

    /**
     * Runs ffprobe once per file version and then serves the cached Info; output that is not valid
     * JSON ends in an IOException, and nothing is cached.
     */
    static synchronized Info probe(String source) throws IOException {
        File file = file(source);
        String key = file.getAbsolutePath() + "@" + file.lastModified() + "#" + file.length();
        Info info = probed.get(key);
        if (info == null) try {
            info = new Info();
            JSONObject json = new JSONObject(new String(run("ffprobe", "-v", "error", "-print_format", "json",
                    "-show_format", "-show_streams", file.getAbsolutePath())));
            JSONObject format = json.getJSONObject("format");
            // Example: a duration of "2.5005" seconds gives Math.round(2500.5) = 2501 ms.
            info.durationMs = (int) Math.round(format.optDouble("duration", 0) * 1000);
            JSONArray streams = json.getJSONArray("streams");
            for (int i = 0; i < streams.length(); i++) {
                JSONObject stream = streams.getJSONObject(i);
                if ("audio".equals(stream.optString("codec_type"))) {
                    info.hasAudio = true;
                } else if ("video".equals(stream.optString("codec_type")) && !info.hasVideo) {
                    info.hasVideo = true;
                    info.width = stream.optInt("width");
                    info.height = stream.optInt("height");
                    JSONArray sideData = stream.optJSONArray("side_data_list");
                    for (int j = 0; sideData != null && j < sideData.length(); j++) {
                        // Each side-data entry overwrites the rotation, so the last one wins, and
                        // an entry without a rotation field gives 0. ffprobe's -90 becomes (360 +
                        // 90) % 360 = 90, and 90 becomes 270.
                        info.rotation = (360 - sideData.getJSONObject(j).optInt("rotation", 0)) % 360;
                    }
                }
            }
            String formatName = format.optString("format_name");
            // Mp4-family containers split on whether a video stream was found, and JPEG is
            // recognised by its format name or the image2 demuxer; anything else keeps ffprobe's
            // format name.
            info.mime = formatName.contains("mp4") ? (info.hasVideo ? "video/mp4" : "audio/mp4")
                    : formatName.contains("jpeg") || formatName.contains("image2") ? "image/jpeg" : formatName;
            probed.put(key, info);
        } catch (JSONException e) {
            throw new IOException("ffprobe could not read " + file, e);
        }
        return info;
    }

    /** The frame shown at the given time, decoded by ffmpeg. */
    static Bitmap frame(String source, long timeUs) throws IOException {
        // Negative times clamp to 0; 2,500,000 us becomes "-ss 2.5", placed before -i so ffmpeg
        // seeks in the input.
        double seconds = Math.max(0, timeUs) / 1_000_000.0;
        byte[] png = run("ffmpeg", "-v", "error", "-ss", String.valueOf(seconds), "-i", file(source).getAbsolutePath(),
                "-frames:v", "1", "-f", "image2pipe", "-vcodec", "png", "-");
        // An empty result past the start, such as a time beyond the end, is retried once at 0. An
        // empty result at 0 goes to BitmapFactory, which then yields null.
        if (png.length == 0 && seconds > 0) {
            return frame(source, 0);
        }
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    private static byte[] run(String... command) throws IOException {
        // Error output is discarded, so a failing tool shows only as empty or short standard
        // output.
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // Read to the end before waiting, so a large output cannot fill the pipe and stall the
        // process while this thread waits.
        byte[] out = process.getInputStream().readAllBytes();
        try {
            // Waits at most 60 seconds after the output ends; the exit status is not checked, and
            // the collected bytes are returned either way.
            process.waitFor(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return out;
    }

    /**
     * Reads DataSource's private dataSource field, the path or URI string the app gave
     * MediaPlayer, so probe() can open the same file.
     */
    private static String source(DataSource dataSource) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            return (String) field.get(dataSource);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Gives MediaPlayer the real duration of each file it opens; adds the decoders. */
    static void install() {
        for (String mime : new String[]{MediaFormat.MIMETYPE_VIDEO_AVC, MediaFormat.MIMETYPE_AUDIO_AAC}) {
            // Pass-through decoders with 1 MiB (1 << 20) input and output buffers: each sample is
            // copied to the output unchanged.
            ShadowMediaCodec.addDecoder(mime, new ShadowMediaCodec.CodecConfig(1 << 20, 1 << 20, (in, out) -> out.put(in)));
        }
        // MediaPlayer's duration for each data source comes from probe(), with 0 as the second
        // MediaInfo argument; a source that cannot be probed gets null.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            try {
                return new ShadowMediaPlayer.MediaInfo(probe(source(dataSource)).durationMs, 0);
            } catch (IOException | RuntimeException e) {
                return null;
            }
        });
    }

    @Implements(MediaMetadataRetriever.class)
    public static class Retriever {
        private String source;

        @Implementation
        protected void setDataSource(String path) {
            source = path;
        }

        @Implementation
        protected void setDataSource(String uri, Map<String, String> headers) {
            source = uri;
        }

        @Implementation
        protected void setDataSource(Context context, Uri uri) {
            source = uri.toString();
        }

        @Implementation
        protected void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
            try {
                Field field = FileDescriptor.class.getDeclaredField("fd");
                field.setAccessible(true);
                // Resolves the descriptor through the Linux /proc/self/fd link to the path it was
                // opened on; offset and length are not used, so the whole file is read.
                source = Files.readSymbolicLink(new File("/proc/self/fd/" + field.getInt(fd)).toPath()).toString();
            } catch (ReflectiveOperationException e) {
                throw new IOException(e);
            }
        }

        @Implementation
        protected void setDataSource(FileDescriptor fd) throws IOException {
            setDataSource(fd, 0, Long.MAX_VALUE);
        }

        @Implementation
        protected String extractMetadata(int keyCode) {
            // Any failure, including an unset source, makes every key answer null, just as for a
            // key the file lacks.
            try {
                Info info = probe(source);
                switch (keyCode) {
                    case MediaMetadataRetriever.METADATA_KEY_DURATION: return String.valueOf(info.durationMs);
                    case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH: return info.hasVideo ? String.valueOf(info.width) : null;
                    case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT: return info.hasVideo ? String.valueOf(info.height) : null;
                    case MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION: return info.hasVideo ? String.valueOf(info.rotation) : null;
                    // Boolean keys answer "yes" or null, never "no".
                    case MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO: return info.hasAudio ? "yes" : null;
                    case MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO: return info.hasVideo ? "yes" : null;
                    case MediaMetadataRetriever.METADATA_KEY_MIMETYPE: return info.mime;
                    default: return null;
                }
            } catch (IOException | RuntimeException e) {
                return null;
            }
        }

        @Implementation
        protected Bitmap getFrameAtTime(long timeUs, int option) {
            try {
                // The option is not used: the result is whatever ffmpeg decodes at that time.
                return frame(source, timeUs);
            } catch (IOException e) {
                return null;
            }
        }

        @Implementation
        protected Bitmap getFrameAtTime(long timeUs) {
            return getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        }

        @Implementation
        protected Bitmap getFrameAtTime() {
            return getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        }

        @Implementation
        protected Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight) {
            Bitmap frame = getFrameAtTime(timeUs, option);
            // Scales to exactly dstWidth by dstHeight with filtering; the aspect ratio is not
            // kept.
            return frame == null ? null : Bitmap.createScaledBitmap(frame, dstWidth, dstHeight, true);
        }

        @Implementation
        protected void release() {
        }
    }

    /** The file's audio and video tracks and its samples in file order, as ffprobe lists them. */
    @Implements(MediaExtractor.class)
    public static class Extractor {
        /**
         * Only these ffprobe codec names become tracks, and other streams are skipped, so track
         * indices are dense and can differ from ffprobe's stream indices.
         */
        private static final Map<String, String> MIMES = Map.of("h264", MediaFormat.MIMETYPE_VIDEO_AVC,
                "hevc", MediaFormat.MIMETYPE_VIDEO_HEVC, "aac", MediaFormat.MIMETYPE_AUDIO_AAC, "mp3", MediaFormat.MIMETYPE_AUDIO_MPEG);
        /**
         * Sample rates in the order of the AAC sampling-frequency index used when building csd-0.
         */
        private static final int[] RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
        private final List<MediaFormat> tracks = new ArrayList<>();
        /** track, time in microseconds, size, file position, sync flag */
        private final List<long[]> samples = new ArrayList<>();
        /**
         * Selected track indices; the sample cursor stops only on samples of these.
         */
        private final List<Integer> selected = new ArrayList<>();
        private RandomAccessFile file;
        /**
         * Index into samples of the current sample. It only moves forward, so a track selected
         * after advancing never gets its earlier samples.
         */
        private int next;

        @Implementation
        protected void setDataSource(String path) throws IOException {
            File source = file(path);
            // Kept open for readSampleData() until release().
            file = new RandomAccessFile(source, "r");
            // Maps ffprobe's stream index to this extractor's track index, for the packet pass
            // below.
            Map<Integer, Integer> trackOfStream = new HashMap<>();
            try {
                JSONArray streams = new JSONObject(new String(run("ffprobe", "-v", "error", "-print_format", "json",
                        "-show_streams", source.getAbsolutePath()))).getJSONArray("streams");
                for (int i = 0; i < streams.length(); i++) {
                    JSONObject stream = streams.getJSONObject(i);
                    String mime = MIMES.get(stream.optString("codec_name"));
                    if (mime == null) continue;
                    MediaFormat format;
                    if (mime.startsWith("video/")) {
                        // getInt throws when width or height is missing, which ends in the
                        // IOException below.
                        format = MediaFormat.createVideoFormat(mime, stream.getInt("width"), stream.getInt("height"));
                    } else {
                        int rate = stream.getInt("sample_rate");
                        int channels = stream.getInt("channels");
                        format = MediaFormat.createAudioFormat(mime, rate, channels);
                        // Position of the rate in RATES; an unlisted rate stops at the last index,
                        // 12. Example: 44100 Hz stereo gives index 4, so csd-0 is 0x10 | 4 >> 1 =
                        // 0x12, then 0 << 7 | 2 << 3 = 0x10.
                        int rateIndex = 0;
                        while (rateIndex < RATES.length - 1 && RATES[rateIndex] != rate) rateIndex++;
                        // the AudioSpecificConfig of AAC-LC at this rate and channel count
                        format.setByteBuffer("csd-0", ByteBuffer.wrap(new byte[]{(byte) (0x10 | rateIndex >> 1), (byte) ((rateIndex & 1) << 7 | channels << 3)}));
                    }
                    // Duration in microseconds; 0 when the stream has none.
                    format.setLong(MediaFormat.KEY_DURATION, Math.round(stream.optDouble("duration", 0) * 1_000_000));
                    trackOfStream.put(stream.getInt("index"), tracks.size());
                    tracks.add(format);
                }
            } catch (JSONException e) {
                throw new IOException("ffprobe could not read " + path, e);
            }
            // Second pass: one CSV line per packet in file order, e.g. "0,0.033367,1520,48,K__"
            // becomes {track, 33367, 1520, 48, 1}; the flag 1 matches
            // MediaExtractor.SAMPLE_FLAG_SYNC.
            for (String line : new String(run("ffprobe", "-v", "error", "-show_entries", "packet=stream_index,pts_time,size,pos,flags",
                    "-of", "csv=p=0", source.getAbsolutePath())).split("\n")) {
                String[] field = line.trim().split(",");
                // Blank or short lines and packets of skipped streams have no track and are
                // dropped, as are packets without a presentation time.
                Integer track = field.length < 5 ? null : trackOfStream.get(Integer.parseInt(field[0]));
                if (track == null || field[1].equals("N/A")) continue;
                samples.add(new long[]{track, Math.round(Double.parseDouble(field[1]) * 1_000_000), Long.parseLong(field[2]),
                        Long.parseLong(field[3]), field[4].startsWith("K") ? 1 : 0});
            }
        }

        @Implementation
        protected void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
            // Goes through setDataSource(String), which copies a content URI to a temporary file;
            // headers are not used.
            setDataSource(uri.toString());
        }

        @Implementation
        protected int getTrackCount() {
            return tracks.size();
        }

        @Implementation
        protected MediaFormat getTrackFormat(int index) {
            // Returns the stored MediaFormat itself, so changes the caller makes to it persist.
            return tracks.get(index);
        }

        @Implementation
        protected void selectTrack(int index) {
            // Selecting twice keeps one entry; the cursor then moves forward to the next sample of
            // any selected track.
            if (!selected.contains(index)) selected.add(index);
            skip();
        }

        @Implementation
        protected void unselectTrack(int index) {
            // Cast to Integer so List.remove removes that value rather than the element at that
            // position.
            selected.remove((Integer) index);
            skip();
        }

        /**
         * Moves next past samples of unselected tracks; with nothing selected it runs to the end,
         * after which every getter answers -1.
         */
        private void skip() {
            while (next < samples.size() && !selected.contains((int) samples.get(next)[0])) next++;
        }

        @Implementation
        protected int getSampleTrackIndex() {
            return next < samples.size() ? (int) samples.get(next)[0] : -1;
        }

        @Implementation
        protected long getSampleTime() {
            return next < samples.size() ? samples.get(next)[1] : -1;
        }

        @Implementation
        protected int getSampleFlags() {
            return next < samples.size() ? (int) samples.get(next)[4] : -1;
        }

        @Implementation
        protected int readSampleData(ByteBuffer buffer, int offset) throws IOException {
            // Past the end it returns -1 and leaves the buffer untouched.
            if (next >= samples.size()) return -1;
            long[] sample = samples.get(next);
            byte[] data = new byte[(int) sample[2]];
            file.seek(sample[3]);
            file.readFully(data);
            buffer.position(offset);
            // Throws BufferOverflowException when the sample does not fit after offset.
            buffer.put(data);
            // flip() sets the limit to the end of the data and the position to 0; the position is
            // then put back at offset, leaving exactly the sample between position and limit.
            buffer.flip();
            buffer.position(offset);
            return data.length;
        }

        @Implementation
        protected boolean advance() {
            // Returns false once the cursor passes the last sample of the selected tracks.
            next++;
            skip();
            return next < samples.size();
        }

        @Implementation
        protected void release() throws IOException {
            if (file != null) file.close();
        }
    }

    /**
     * Overrides only the video size, reading width and height from probe() for the current data
     * source.
     */
    @Implements(MediaPlayer.class)
    public static class Player extends ShadowMediaPlayer {
        private Info info() {
            try {
                // Size 0 is reported when there is no data source or it cannot be probed, and also
                // for files with no video stream, whose Info keeps 0.
                return getDataSource() == null ? null : probe(source(getDataSource()));
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        @Implementation
        protected int getVideoWidth() {
            Info info = info();
            return info == null ? 0 : info.width;
        }

        @Override
        @Implementation
        protected int getVideoHeight() {
            Info info = info();
            return info == null ? 0 : info.height;
        }
    }

    /**
     * Backs a VideoView with a MediaPlayer, so listeners fire and position and duration come from
     * that player.
     */
    @Implements(VideoView.class)
    public static class Video extends ShadowVideoView {
        private MediaPlayer player;
        private boolean prepared;

        @Override
        @Implementation
        protected void setVideoPath(String path) {
            super.setVideoPath(path);
            // Each call makes a new player; preparation runs asynchronously, and the view's own
            // listeners are called from the player's.
            player = new MediaPlayer();
            player.setOnPreparedListener(mp -> {
                // Set before the view's listener runs, so a start() or seekTo() called from inside
                // onPrepared reaches the player.
                prepared = true;
                if (getOnPreparedListener() != null) getOnPreparedListener().onPrepared(mp);
            });
            player.setOnCompletionListener(mp -> {
                if (getOnCompletionListener() != null) getOnCompletionListener().onCompletion(mp);
            });
            try {
                player.setDataSource(path);
                player.prepareAsync();
            } catch (IOException e) {
                // A data source the player rejects surfaces as an unchecked exception from
                // setVideoPath.
                throw new IllegalStateException(e);
            }
        }

        @Override
        @Implementation
        protected void start() {
            super.start();
            // Before preparation only the base shadow records the call; the player is started only
            // by a start() made after it is prepared.
            if (prepared) player.start();
        }

        @Override
        @Implementation
        protected void pause() {
            super.pause();
            if (prepared) player.pause();
        }

        @Override
        @Implementation
        protected boolean isPlaying() {
            return prepared && player.isPlaying();
        }

        @Override
        @Implementation
        protected void seekTo(int msec) {
            super.seekTo(msec);
            if (prepared) player.seekTo(msec);
        }

        @Override
        @Implementation
        protected int getCurrentPosition() {
            // Position 0 and duration -1 until prepared; afterwards both come from the player,
            // whose duration probe() supplied.
            return prepared ? player.getCurrentPosition() : 0;
        }

        @Override
        @Implementation
        protected int getDuration() {
            return prepared ? player.getDuration() : -1;
        }
    }
}
