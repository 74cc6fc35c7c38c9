/*
 * Records the pipeline's output to an mp4. While recording, each drawn frame goes into an
 * off-screen framebuffer and is read back as RGBA, converted to NV12 and queued into an H.264
 * encoder. An optional thread feeds microphone PCM to an AAC encoder. Both encoders drain into one
 * MediaMuxer under the object's lock, and the muxer starts only after every expected track has
 * reported its format. The call order is setSize if wanted, then start, then frames, then stop.
 */
package record;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.opengl.GLES20;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import gl.DefaultEffect;

/**
 * The pipeline's recording end point: while started, each frame it is drawn is read back, encoded
 * as H.264 and written with the microphone's sound (AAC, when asked) into an mp4 at the given path.
 */
public class VideoRecorder extends DefaultEffect {
    /**
     * Used for both AudioRecord and the AAC format, so the two always match.
     */
    private static final int SAMPLE_RATE = 44100;

    private final String path;
    private final boolean recordAudio;
    /**
     * Once true, the renderer's size calls are ignored.
     */
    private boolean sized;
    /**
     * Volatile because the GL thread and the audio thread both read it.
     */
    private volatile boolean recording;
    /**
     * Index 0 holds the framebuffer and index 1 its colour texture; 0 at index 0 means neither
     * exists yet.
     */
    private final int[] frameBuffer = new int[2];
    /**
     * The size the texture was made for; a different render size makes new ones.
     */
    private int bufferWidth;
    private int bufferHeight;
    private MediaMuxer muxer;
    private MediaCodec videoEncoder;
    private MediaCodec audioEncoder;
    private Thread audioThread;
    /**
     * Both track fields stay -1 until their encoder reports an output format.
     */
    private int videoTrack = -1;
    private int audioTrack = -1;
    private boolean muxerStarted;
    /**
     * The zero point of every timestamp, so the audio and video tracks share one clock.
     */
    private long startNanos;

    public VideoRecorder(String path, boolean recordAudio) {
        this.path = path;
        this.recordAudio = recordAudio;
    }

    /** The size of the recorded video; the pipeline's size does not change it afterwards. */
    public void setSize(int width, int height) {
        // sized is cleared so the override lets this call through.
        sized = false;
        // Rounded down to even because NV12 shares colour over 2x2 blocks; 721x1281 becomes
        // 720x1280.
        setRenderSize(width & ~1, height & ~1);
        sized = true;
    }

    @Override
    public void setRenderSize(int width, int height) {
        if (!sized) {
            super.setRenderSize(width, height);
        }
    }

    /** Opens the encoders and the file; false when the device cannot record. */
    public boolean start() {
        try {
            muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Uses the inherited render size, so the size must be set before start.
            MediaFormat video = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
            // Semi-planar matches the layout toNv12 produces.
            video.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            // About 4 bits per pixel per second; 720x1280 gives 3,686,400 bits/s.
            video.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
            video.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            video.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            videoEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            videoEncoder.configure(video, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            videoEncoder.start();
            if (recordAudio) {
                MediaFormat audio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, 1);
                audio.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                audio.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
                audioEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
                audioEncoder.configure(audio, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                audioEncoder.start();
            }
            // Time zero is set before recording becomes true, so no frame is stamped against an
            // unset start.
            startNanos = System.nanoTime();
            recording = true;
            if (recordAudio) {
                // Started only after recording is true, because the audio loop ends on its first
                // pass when it sees recording false.
                audioThread = new Thread(this::recordMicrophone, "VideoRecorder-audio");
                audioThread.start();
            }
            return true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // release closes whatever was opened before the failure.
            release();
            return false;
        }
    }

    /** Ends both streams and closes the file. */
    public void stop() {
        // A second stop, or a stop without start, does nothing.
        if (!recording) {
            return;
        }
        // Cleared first so drawFrame stops queuing and the audio loop makes its final
        // end-of-stream pass.
        recording = false;
        try {
            if (audioThread != null) {
                // Waiting for the audio thread keeps the muxer from stopping while audio is still
                // being written.
                audioThread.join();
            }
            // Waits up to 10 ms for a buffer to carry the empty end-of-stream marker.
            int index = videoEncoder.dequeueInputBuffer(10_000);
            if (index >= 0) {
                videoEncoder.queueInputBuffer(index, 0, 0, timeUs(), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            }
            drain(videoEncoder, true, true);
            if (muxerStarted) {
                // Stopping a muxer that never started would throw, so it is stopped only once
                // started.
                muxer.stop();
            }
        } catch (InterruptedException | RuntimeException e) {
            e.printStackTrace();
        } finally {
            // Runs after errors too, so the encoders and the file are always let go.
            release();
        }
    }

    private long timeUs() {
        // Microseconds since start; 1.5 s gives 1,500,000.
        return (System.nanoTime() - startNanos) / 1000;
    }

    @Override
    protected void drawFrame() {
        // Outside recording the step draws nothing at all.
        if (!recording) {
            return;
        }
        // Created lazily on the GL thread, on the first frame and again whenever the size changes.
        if (frameBuffer[0] == 0 || bufferWidth != width || bufferHeight != height) {
            GLES20.glGenFramebuffers(1, frameBuffer, 0);
            GLES20.glGenTextures(1, frameBuffer, 1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBuffer[1]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, frameBuffer[1], 0);
            bufferWidth = width;
            bufferHeight = height;
        }
        // Drawing into its own framebuffer, not the screen, reads back exactly this frame at the
        // recorded size.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        super.drawFrame();
        ByteBuffer rgba = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgba);
        // Unbinding sends later steps back to the default framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // the drawing thread never waits for the encoder: a frame with no free buffer is dropped
        int index = videoEncoder.dequeueInputBuffer(0);
        if (index >= 0) {
            ByteBuffer input = videoEncoder.getInputBuffer(index);
            input.clear();
            input.put(toNv12(rgba, width, height));
            // NV12 is 1.5 bytes per pixel, so 720x1280 gives 1,382,400 bytes.
            videoEncoder.queueInputBuffer(index, 0, width * height * 3 / 2, timeUs(), 0);
        }
        // Collects any ready output without waiting.
        drain(videoEncoder, true, false);
    }

    /** RGBA rows, bottom row first (as GL reads them), to NV12, top row first. */
    public static byte[] toNv12(ByteBuffer buffer, int width, int height) {
        byte[] rgba = new byte[width * height * 4];
        buffer.position(0);
        buffer.get(rgba);
        // The Y plane takes the first width*height bytes, followed by interleaved U and V at a
        // quarter resolution each.
        byte[] nv12 = new byte[width * height * 3 / 2];
        int uv = width * height;
        for (int y = 0; y < height; y++) {
            // Reads source row height-1-y, which flips the image so the output starts at the top.
            int row = (height - 1 - y) * width * 4;
            for (int x = 0; x < width; x++) {
                int r = rgba[row + x * 4] & 0xff;
                int g = rgba[row + x * 4 + 1] & 0xff;
                int b = rgba[row + x * 4 + 2] & 0xff;
                // Integer BT.601 luma in the 16 to 235 range; white (255,255,255) gives 56228 >> 8
                // = 219, plus 16, which is 235.
                nv12[y * width + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                // One U,V pair per 2x2 block, taken from the block's top-left pixel.
                if ((y & 1) == 0 && (x & 1) == 0) {
                    // U comes before V, as NV12 requires; for white both work out to 128.
                    nv12[uv++] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    nv12[uv++] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        return nv12;
    }

    @SuppressLint("MissingPermission")
    private void recordMicrophone() {
        // The buffer is at least 4096 bytes even if the device asks for less.
        int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 4096);
        AudioRecord microphone = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        // 2048 bytes is 1024 16-bit mono samples, about 23 ms at 44100 Hz.
        byte[] pcm = new byte[2048];
        try {
            microphone.startRecording();
            boolean last = false;
            while (!last) {
                // The flag is read before the read call, so one last chunk after stop is sent with
                // the end-of-stream flag and then the loop ends.
                last = !recording;
                int read = microphone.read(pcm, 0, pcm.length);
                // Does not wait; without a free input buffer the chunk is dropped.
                int index = audioEncoder.dequeueInputBuffer(0);
                if (index >= 0) {
                    ByteBuffer input = audioEncoder.getInputBuffer(index);
                    input.clear();
                    // A negative read result, an error code, becomes an empty buffer.
                    input.put(pcm, 0, Math.max(read, 0));
                    audioEncoder.queueInputBuffer(index, 0, Math.max(read, 0), timeUs(),
                            last ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                }
                // Waits for the end only on the last pass.
                drain(audioEncoder, false, last);
            }
        } finally {
            // The microphone is stopped even if the encoder throws.
            microphone.stop();
            microphone.release();
        }
    }

    /** Moves the encoder's output into the file; the file starts once every track is known. */
    private void drain(MediaCodec encoder, boolean isVideo, boolean untilEnd) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // At most 200 passes; with untilEnd each can wait 10 ms, capping a drain at about 2 s.
        for (int tries = 0; tries < 200; tries++) {
            int index = encoder.dequeueOutputBuffer(info, untilEnd ? 10_000 : 0);
            // Each encoder reports its format once, before its first data, and a track must be
            // added before the muxer starts.
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The lock is needed because the GL thread and the audio thread both use the muxer
                // and the track fields.
                synchronized (this) {
                    int track = muxer.addTrack(encoder.getOutputFormat());
                    if (isVideo) {
                        videoTrack = track;
                    } else {
                        audioTrack = track;
                    }
                    // Starts only when video is known and audio is known or not being recorded.
                    if (videoTrack >= 0 && (audioTrack >= 0 || !recordAudio)) {
                        muxer.start();
                        muxerStarted = true;
                    }
                }
            } else if (index >= 0) {
                ByteBuffer output = encoder.getOutputBuffer(index);
                synchronized (this) {
                    // Data that arrives before the muxer starts is dropped. Codec-config buffers
                    // are skipped because the track format added above already carries that setup
                    // data.
                    if (muxerStarted && info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                        muxer.writeSampleData(isVideo ? videoTrack : audioTrack, output, info);
                    }
                }
                // The buffer is always returned, so the encoder does not run out of output
                // buffers.
                encoder.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            } else if (!untilEnd) {
                // No output is ready and waiting is not wanted, so control goes back to the
                // caller.
                return;
            }
        }
    }

    /**
     * Nulls each object after releasing it, so a repeated call does nothing; the tracks are reset
     * so the next start begins fresh.
     */
    private void release() {
        recording = false;
        if (videoEncoder != null) {
            videoEncoder.release();
            videoEncoder = null;
        }
        if (audioEncoder != null) {
            audioEncoder.release();
            audioEncoder = null;
        }
        if (muxer != null) {
            muxer.release();
            muxer = null;
        }
        muxerStarted = false;
        videoTrack = -1;
        audioTrack = -1;
    }
}
