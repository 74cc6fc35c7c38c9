/*
 * Runs a decode, render and encode loop for one video track, driven by repeated isStalled calls on
 * one thread. start builds an offscreen EGL context first, then the decoder, which draws onto the
 * provider's surface texture, and then the encoder; all three must exist before isStalled is
 * called. Each step drains the encoder first, then the decoder, and only then feeds more input, so
 * output is cleared before new work is queued. The encoder's end of stream sets finished, and
 * release unbinds the EGL context from the calling thread and destroys it.
 */
package codec;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import record.VideoRecorder;

/**
 * Transcodes a source's video track: its samples are decoded onto the provider's surface texture,
 * each frame is rendered through the provider's pipeline into an offscreen GL surface of the output
 * size, read back and encoded in the output format, and the encoded samples go to the muxer.
 */
public class VideoPipeline {
    /** How long a decoded frame may take to reach the surface texture before it is rendered anyway. */
    private static final long FRAME_WAIT_MS = 50;

    private final MediaExtractor extractor;
    private final int track;
    private final MediaFormat outputFormat;
    private final MuxerWriter writer;
    private final SurfaceProvider provider;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private final Object frameLock = new Object();
    /**
     * Set by the surface texture's listener and cleared by awaitFrame; frameLock guards it, since
     * the two may run on different threads.
     */
    private boolean frameAvailable;
    private MediaCodec decoder;
    private MediaCodec encoder;
    private Surface decoderSurface;
    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLSurface surface = EGL14.EGL_NO_SURFACE;
    private int width;
    private int height;
    /**
     * inputDone means end of stream was queued to the decoder, decoderDone means the decoder's end
     * of stream was seen and passed on to the encoder, and finished means the encoder's end of
     * stream came out.
     */
    private boolean inputDone;
    private boolean decoderDone;
    private boolean finished;

    public VideoPipeline(MediaExtractor extractor, int track, MediaFormat outputFormat, MuxerWriter writer, SurfaceProvider provider) {
        this.extractor = extractor;
        this.track = track;
        this.outputFormat = outputFormat;
        this.writer = writer;
        this.provider = provider;
    }

    public void start() throws IOException {
        // The size is read before startGl because the pbuffer surface is created at this size, and
        // every frame is read back at it too.
        width = outputFormat.getInteger(MediaFormat.KEY_WIDTH);
        height = outputFormat.getInteger(MediaFormat.KEY_HEIGHT);
        // GL comes first, so the provider's surface texture, which is made on the first
        // getSurfaceTexture, is created in this pipeline's context.
        startGl();
        extractor.selectTrack(track);
        MediaFormat inputFormat = extractor.getTrackFormat(track);
        SurfaceTexture texture = provider.getSurfaceTexture();
        // The listener only flags the frame and wakes awaitFrame; rendering stays on this thread,
        // where the GL context is current.
        texture.setOnFrameAvailableListener(t -> {
            synchronized (frameLock) {
                frameAvailable = true;
                frameLock.notifyAll();
            }
        });
        decoderSurface = new Surface(texture);
        decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
        // Decoding to a surface: output buffers hold no readable pixels and reach the texture only
        // when released with render set to true.
        decoder.configure(inputFormat, decoderSurface, null, 0);
        decoder.start();
        encoder = MediaCodec.createEncoderByType(outputFormat.getString(MediaFormat.KEY_MIME));
        // No input surface, so frames reach the encoder as byte buffers filled in encodeFrame.
        encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        encoder.start();
    }

    /** An offscreen surface of the output size, current on this thread, for the pipeline to draw on. */
    private void startGl() {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(display, version, 0, version, 1);
        int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Asks for one RGBA8888 config that supports ES 2 and pbuffer surfaces.
        EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0);
        context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
        EGL14.eglMakeCurrent(display, surface, surface, context);
    }

    /**
     * Does one step: hands the encoder's output to the muxer, renders a decoded frame, or feeds the
     * decoder the next sample of this track. True when it did something (the transcoder then goes on
     * without a pause).
     */
    public boolean isStalled() {
        // The order matters: when the encoder yields output, nothing is decoded or fed in that
        // step. Once finished is set, the method returns false without touching the codecs.
        return !finished && (drainEncoder() || drainDecoder() || feedDecoder());
    }

    public boolean isFinished() {
        return finished;
    }

    private boolean feedDecoder() {
        if (inputDone) {
            return false;
        }
        int sampleTrack = extractor.getSampleTrackIndex();
        // The extractor is shared: when the sample at its front belongs to another track, this
        // step does nothing and waits for that track's pipeline to consume it.
        if (sampleTrack >= 0 && sampleTrack != track) {
            return false;
        }
        // With a timeout of 0, having no free input buffer means no work this step, not a block.
        int index = decoder.dequeueInputBuffer(0);
        if (index < 0) {
            return false;
        }
        // No samples are left on any selected track, so an empty end-of-stream buffer is queued
        // once; inputDone then stops all feeding.
        if (sampleTrack < 0) {
            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            inputDone = true;
            return true;
        }
        int size = extractor.readSampleData(decoder.getInputBuffer(index), 0);
        decoder.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
        extractor.advance();
        return true;
    }

    private boolean drainDecoder() {
        if (decoderDone) {
            return false;
        }
        int index = decoder.dequeueOutputBuffer(info, 0);
        if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
            return false;
        }
        // Other negative values, such as a changed output format, are skipped but still count as
        // work, so the next step polls again.
        if (index < 0) {
            return true;
        }
        boolean render = info.size > 0;
        long timeUs = info.presentationTimeUs;
        boolean end = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
        // Releasing with render set to true sends the frame to the surface texture; this must
        // happen before awaitFrame, or no frame would arrive to wait for.
        decoder.releaseOutputBuffer(index, render);
        if (render) {
            awaitFrame();
            // The decoder gives microseconds and onFrame takes nanoseconds, so 33_333 µs becomes
            // 33_333_000 ns.
            provider.onFrame(timeUs * 1000);
            encodeFrame(timeUs);
        }
        // A frame that comes with the end flag is encoded first; then the encoder gets an empty
        // end-of-stream buffer with that last timestamp, and decoderDone stops further draining.
        if (end) {
            decoderDone = true;
            int input = dequeueEncoderInput();
            encoder.queueInputBuffer(input, 0, 0, timeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
        return true;
    }

    private void awaitFrame() {
        synchronized (frameLock) {
            // If the listener has already fired, there is no wait; otherwise the thread waits up
            // to FRAME_WAIT_MS and then renders whatever the texture holds. The flag is cleared
            // either way, so each signal is used once.
            if (!frameAvailable) {
                try {
                    frameLock.wait(FRAME_WAIT_MS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag instead of dropping it; the frame is still
                    // rendered.
                    Thread.currentThread().interrupt();
                }
            }
            frameAvailable = false;
        }
    }

    /** The frame the pipeline drew, as NV12, into the encoder. */
    private void encodeFrame(long timeUs) {
        // A new direct buffer for every frame, at 4 bytes per pixel: 1280x720 needs 3,686,400
        // bytes.
        ByteBuffer rgba = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        // Reads the pbuffer that the pipeline last drew into, in the context made current in
        // startGl.
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgba);
        int index = dequeueEncoderInput();
        ByteBuffer input = encoder.getInputBuffer(index);
        input.clear();
        input.put(VideoRecorder.toNv12(rgba, width, height));
        // NV12 is a full-size luma plane plus a half-height interleaved chroma plane, 1.5 bytes
        // per pixel: 1280x720 gives 1,382,400 bytes.
        encoder.queueInputBuffer(index, 0, width * height * 3 / 2, timeUs, 0);
    }

    /** Waits for a free encoder buffer, passing the encoder's output on meanwhile. */
    private int dequeueEncoderInput() {
        int index;
        // Polls 10 ms at a time. Draining between tries lets an encoder whose output is full free
        // its input buffers, so this loop does not end up waiting on itself.
        while ((index = encoder.dequeueInputBuffer(10_000)) < 0) {
            drainEncoder();
        }
        return index;
    }

    private boolean drainEncoder() {
        int index = encoder.dequeueOutputBuffer(info, 0);
        if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
            return false;
        }
        // The encoder's actual output format arrives before its first sample, and the writer may
        // start the muxer on it.
        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            writer.setOutputFormat(MuxerWriter.VIDEO, encoder.getOutputFormat());
        } else if (index >= 0) {
            // Codec-config buffers are left out because that data travels in the output format
            // given to the muxer; empty buffers carry only flags.
            if (info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                writer.writeSampleData(MuxerWriter.VIDEO, encoder.getOutputBuffer(index), info);
            }
            // Only the end-of-stream buffer sets finished, after which isStalled stops all work.
            finished = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
            encoder.releaseOutputBuffer(index, false);
        }
        return true;
    }

    public void release() {
        if (decoder != null) {
            decoder.stop();
            decoder.release();
        }
        if (encoder != null) {
            encoder.stop();
            encoder.release();
        }
        if (decoderSurface != null) {
            decoderSurface.release();
        }
        // The context is unbound from this thread before the surface and context are destroyed,
        // and the display is terminated last.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(display, surface);
        EGL14.eglDestroyContext(display, context);
        EGL14.eglTerminate(display);
    }
}
