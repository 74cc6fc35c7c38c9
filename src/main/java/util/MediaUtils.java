/*
 * Finds a file's first video and audio tracks through a MediaExtractor and builds the H.264 and
 * AAC output formats for a transcode. The methods share no state.
 */
package util;

import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;

/**
 * The tracks of a media file, and the formats a transcode writes.
 */
public class MediaUtils {

    /** The file's first video and first audio track; -1 and null where it has none. */
    public static class TrackInfo {
        public int videoTrack = -1;
        public int audioTrack = -1;
        public MediaFormat videoFormat;
        public MediaFormat audioFormat;
    }

    public static TrackInfo probe(MediaExtractor extractor) {
        TrackInfo info = new TrackInfo();
        // Scans every track once. A later track of a kind already found is skipped because its
        // format field is set, e.g. tracks video, audio, video give videoTrack 0 and audioTrack 1.
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video/") && info.videoFormat == null) {
                info.videoTrack = i;
                info.videoFormat = format;
            } else if (mime.startsWith("audio/") && info.audioFormat == null) {
                info.audioTrack = i;
                info.audioFormat = format;
            }
        }
        return info;
    }

    /** H.264 at 30 frames a second, fed with NV12 frames. */
    public static MediaFormat createVideoFormat(int width, int height) {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        // The bit rate is 4 bits per pixel per second whatever the frame rate: 1280x720 gives
        // 3,686,400 bit/s.
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        // The I-frame interval is in seconds, so at 30 frames a second a key frame comes about
        // every 30 frames.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        return format;
    }

    /** AAC-LC at the given rate and channels. */
    public static MediaFormat createAudioFormat(int sampleRate, int channelMask, int channelCount) {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelCount);
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, channelMask);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        // Fixed at 128 kbit/s, whatever the sample rate or channel count.
        format.setInteger(MediaFormat.KEY_BIT_RATE, 128000);
        return format;
    }
}
