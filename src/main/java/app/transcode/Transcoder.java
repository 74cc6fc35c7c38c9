/*
 * Re-encodes a video file into an MPEG-4 file, passing every frame through a GL renderer. The
 * constructor probes the source, works out its display size from the rotation, and wires a
 * SurfaceSource into a GlRenderer with a default effect. addOp stacks filters on that renderer.
 * transcodeWithSize then drives a video pipeline, plus an audio pipeline when the source has
 * audio, into one muxer. It finishes the renderer, releases the pipelines, and stops the muxer and
 * extractor in that order.
 */
package app.transcode;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.media.AudioFormat;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;

import java.io.IOException;

import gl.DefaultEffect;
import gl.GlFilter;
import gl.GlRenderer;

import codec.AudioPipeline;
import codec.MuxerWriter;
import codec.SurfaceProvider;
import codec.SurfaceSource;
import codec.VideoPipeline;

import util.MediaUtils;

@TargetApi(18)
public class Transcoder {
    public interface TranscodeListener {

    }

    private String sourcePath;
    private MediaExtractor extractor;
    private MediaUtils.TrackInfo info;
    private int width;
    private int height;
    private SurfaceSource surfaceSource;
    private GlRenderer renderer;

    /**
     * All setup happens here; failures are only printed, and transcodeWithSize later returns early
     * if probing found no video track.
     */
    public Transcoder(String sourcePath) {
        this.sourcePath = sourcePath;
        openSource();
    }

    /**
     * Reads an integer from the probed audio format. If the key is missing or not an integer, the
     * exception is caught and the default is returned.
     */
    private int getIntegerOr(String key, int defaultValue) {
        try {
            return info.audioFormat.getInteger(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private void openSource() {
        extractor = new MediaExtractor();

        try {
            extractor.setDataSource(sourcePath);
            info = MediaUtils.probe(extractor);
            // Returning here leaves width and height at 0 and the renderer null.
            if (info == null || info.videoFormat == null) return;

            int width = info.videoFormat.getInteger(MediaFormat.KEY_WIDTH);
            int height = info.videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
            int rotation = 0;
            // Prefers the rotation stored in the track format and falls back to container
            // metadata. If that metadata is missing or not a number, rotation stays 0.
            if (info.videoFormat.containsKey("rotation-degrees")) {
                rotation = info.videoFormat.getInteger("rotation-degrees");
            } else {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(sourcePath);
                    rotation = Integer.parseInt(
                            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    retriever.release();
                }
            }

            // Quarter-turn videos display with their sides swapped. For example, 1920x1080 stored
            // with rotation 90 becomes 1080 wide and 1920 high.
            if (rotation == 90 || rotation == 270) {
                int tmp = width;
                width = height;
                height = tmp;
            }

            this.width = width;
            this.height = height;

            surfaceSource = new SurfaceSource();
            surfaceSource.setSize(this.width, this.height);

            renderer = new GlRenderer();
            renderer.onSurfaceCreated(null, null);
            renderer.setSource(surfaceSource);

            DefaultEffect defaultEffect = new DefaultEffect();
            renderer.setEffect(defaultEffect);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds to the renderer created in openSource, which exists only when the source had a video
     * track.
     */
    public void addOp(GlFilter op) {
        renderer.addFilter(op);
    }

    /**
     * Uses the rotation-adjusted size found when the source was opened.
     */
    public void transcode(String destPath) throws IOException {
        transcodeWithSize(destPath, width, height);
    }

    /**
     * The output size may differ from the source; the SurfaceSource keeps the source size while
     * the renderer draws at the requested size.
     */
    public void transcodeWithSize(String destPath, int width, int height) throws IOException {
        if (info == null || info.videoFormat == null) {
            extractor.release();
            return;
        }

        // The renderer must know the output size before rendering starts and the encoder format is
        // built.
        renderer.onSurfaceChanged(null, width, height);
        renderer.startRendering();

        MediaFormat outVideoFormat = MediaUtils.createVideoFormat(width, height);
        MediaMuxer muxer = new MediaMuxer(destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        MuxerWriter writer = new MuxerWriter(muxer);

        // Lets the video pipeline reach the SurfaceSource's texture and report each decoded
        // frame's timestamp to it.
        SurfaceProvider provider = new SurfaceProvider() {
            @Override
            public SurfaceTexture getSurfaceTexture() {
                return surfaceSource.getSurfaceTexture();
            }

            @Override
            public void onFrame(long timestamp) {
                surfaceSource.onFrame(timestamp);
            }
        };

        // Missing audio keys fall back to 44100 Hz, stereo and 2 channels.
        if (info.audioFormat != null) {
            MediaFormat outAudioFormat = MediaUtils.createAudioFormat(
                    getIntegerOr(MediaFormat.KEY_SAMPLE_RATE, 44100),
                    getIntegerOr(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_OUT_STEREO),
                    getIntegerOr(MediaFormat.KEY_CHANNEL_COUNT, 2)
            );

            // video and audio tracks
            writer.setMode(0);
            VideoPipeline videoStream = new VideoPipeline(extractor, info.videoTrack, outVideoFormat, writer, provider);
            AudioPipeline audioStream = new AudioPipeline(extractor, info.audioTrack, outAudioFormat, writer);

            videoStream.start();
            audioStream.start();

            // Spins until both pipelines report finished. It sleeps 10 ms only when both isStalled
            // calls return false; otherwise it loops again at once.
            while (!videoStream.isFinished() || !audioStream.isFinished()) {
                // the audio pipeline is only polled when the video pipeline returned false
                if (!videoStream.isStalled() && !audioStream.isStalled()) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException ignored) {
                    }
                }
            }

            // The renderer is finished before the pipelines are released, and the muxer stops only
            // after that.
            renderer.finish();

            videoStream.release();
            audioStream.release();
        } else {
            // video track only
            writer.setMode(1);
            VideoPipeline videoStream = new VideoPipeline(extractor, info.videoTrack, outVideoFormat, writer, provider);
            videoStream.start();

            while (!videoStream.isFinished()) {
                if (!videoStream.isStalled()) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException ignored) {
                    }
                }
            }

            renderer.finish();
            videoStream.release();
        }

        // Stops the muxer after every pipeline is done writing, then releases the extractor shared
        // with the pipelines.
        muxer.stop();
        muxer.release();
        extractor.release();
    }
}
