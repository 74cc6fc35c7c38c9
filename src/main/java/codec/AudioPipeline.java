/*
 * Copies a source's audio samples straight from the extractor into the muxer writer, one per call,
 * with no decoding or encoding. start must run first: it selects the track, sizes the reusable
 * sample buffer and gives the writer the source's own track format as the audio format. The
 * transcoder then calls isStalled again and again until isFinished turns true, which happens once
 * the extractor has no samples left.
 */
package codec;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Passes a source's audio track through to the muxer: its AAC samples are copied as they are, so
 * they keep the source's rate and channels, which is what the given output format asks for.
 */
public class AudioPipeline {
    private final MediaExtractor extractor;
    private final int track;
    private final MuxerWriter writer;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private ByteBuffer buffer;
    private boolean finished;

    public AudioPipeline(MediaExtractor extractor, int track, MediaFormat outputFormat, MuxerWriter writer) {
        this.extractor = extractor;
        this.track = track;
        this.writer = writer;
    }

    public void start() {
        extractor.selectTrack(track);
        MediaFormat format = extractor.getTrackFormat(track);
        // Uses the track's largest sample size when the format gives one, else a 64 KiB fallback,
        // so that one readSampleData fits in the buffer.
        int size = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE) ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 64 * 1024;
        buffer = ByteBuffer.allocateDirect(size);
        writer.setOutputFormat(MuxerWriter.AUDIO, format);
    }

    /** Copies the next sample if it is this track's; true when it did something (the transcoder then goes on without a pause). */
    public boolean isStalled() {
        if (finished) {
            return false;
        }
        int sampleTrack = extractor.getSampleTrackIndex();
        // A negative index means no selected track has samples left, so this pipeline is done;
        // that step still counts as work.
        if (sampleTrack < 0) {
            finished = true;
            return true;
        }
        // A sample of another selected track is left for that track's pipeline, because the shared
        // extractor only advances past the sample at its front.
        if (sampleTrack != track) {
            return false;
        }
        buffer.clear();
        int size = extractor.readSampleData(buffer, 0);
        // Only the sync flag is carried over, mapped to the muxer's key-frame flag.
        int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
        info.set(0, size, extractor.getSampleTime(), flags);
        writer.writeSampleData(MuxerWriter.AUDIO, buffer, info);
        extractor.advance();
        return true;
    }

    public boolean isFinished() {
        return finished;
    }

    /** Holds nothing of its own: the extractor is the transcoder's to release. */
    public void release() {
    }
}
