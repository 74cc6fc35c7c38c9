/*
 * Gathers track formats and samples from the video and audio pipelines and feeds one MediaMuxer,
 * which takes no samples before it starts. setMode must come before the formats arrive, because
 * setOutputFormat uses it to decide whether to wait for audio. Once the needed formats are in, the
 * tracks are added, the muxer starts and the queued samples are written in the order they came.
 * Both public methods are synchronized, so pipelines on different threads can share one writer.
 */
package codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the pipelines' samples into the muxer. The muxer starts once every expected track's format
 * is known (mode 0: video and audio, mode 1: video only); samples that come before are kept until then.
 */
public class MuxerWriter {
    public static final int VIDEO = 0;
    public static final int AUDIO = 1;

    private final MediaMuxer muxer;
    private int mode;
    private final MediaFormat[] formats = new MediaFormat[2];
    /**
     * Muxer track indexes for the VIDEO and AUDIO slots; each stays -1 until the muxer starts.
     */
    private final int[] tracks = {-1, -1};
    private boolean started;
    private final List<Object[]> pending = new ArrayList<>();

    public MuxerWriter(MediaMuxer muxer) {
        this.muxer = muxer;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public synchronized void setOutputFormat(int type, MediaFormat format) {
        formats[type] = format;
        // Mode 1 starts on the video format alone, while mode 0 also waits for audio: in mode 0 a
        // video format that arrives first is only stored.
        if (formats[VIDEO] == null || (mode == 0 && formats[AUDIO] == null)) {
            return;
        }
        tracks[VIDEO] = muxer.addTrack(formats[VIDEO]);
        if (mode == 0) {
            tracks[AUDIO] = muxer.addTrack(formats[AUDIO]);
        }
        muxer.start();
        started = true;
        for (Object[] sample : pending) {
            muxer.writeSampleData(tracks[(Integer) sample[0]], (ByteBuffer) sample[1], (MediaCodec.BufferInfo) sample[2]);
        }
        pending.clear();
    }

    public synchronized void writeSampleData(int type, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (started) {
            muxer.writeSampleData(tracks[type], buffer, info);
            return;
        }
        // Before start, the caller's buffer may be reused, so the sample's bytes go into a new
        // heap buffer and its info is rebased to offset 0.
        ByteBuffer copy = ByteBuffer.allocate(info.size);
        buffer.position(info.offset);
        buffer.limit(info.offset + info.size);
        copy.put(buffer).flip();
        MediaCodec.BufferInfo copyInfo = new MediaCodec.BufferInfo();
        copyInfo.set(0, info.size, info.presentationTimeUs, info.flags);
        pending.add(new Object[]{type, copy, copyInfo});
    }
}
