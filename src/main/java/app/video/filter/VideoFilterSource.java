/*
 * Builds the video source of a filter pipeline from a URI. The fluent setters store playback
 * options and listeners, which are handed to a VideoTextureInput when the pipeline calls
 * createFilter. That input plays the video through this builder's own DefaultVideoPlayer instance.
 * getVideoAspectRatio reads the video's size from its metadata so the view can fit it. exportTo
 * replays the filters added through addEffect onto the file behind the URI with a Transcoder.
 */
package app.video.filter;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import app.transcode.Transcoder;

import cn.ezandroid.ezfilter.core.environment.IFitView;

import source.BaseVideoSource;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;

import gl.GlFilter;
import filter.GlTextureSource;

import util.NumberParser;

import media.DefaultVideoPlayer;
import media.VideoPlayer;

public class VideoFilterSource extends BaseVideoSource.Builder {

    private Uri uri;
    /**
     * Defaults are looping playback and full volume; createFilter applies the volume to both
     * channels.
     */
    private boolean looping = true;
    private float volume = 1;
    private VideoPlayer.VideoPlayerPreparedListener preparedListener;
    private VideoPlayer.VideoPlayerCompletionListener completionListener;
    private VideoPlayer.VideoPlayerErrorListener errorListener;
    private VideoPlayer player = new DefaultVideoPlayer();

    public VideoFilterSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    protected float getVideoAspectRatio(IFitView environment) {
        // Falls back to a 1:1 ratio when the metadata cannot be read; the finally block releases
        // the retriever whether or not reading succeeded.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        float width = 1.0f;
        float height = 1.0f;
        try {
            Uri uri = this.uri;
            String scheme = uri.getScheme();
            // Web URIs are opened as a URL string with no extra headers; every other scheme is
            // opened through the view's context.
            if (scheme != null && (scheme.equals("http") || scheme.equals("https"))) {
                retriever.setDataSource(uri.toString(), new HashMap<String, String>());
            } else {
                retriever.setDataSource(environment.getContext(), uri);
            }
            String width_s = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height_s = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotation_s = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // Rotation is counted in quarter turns, and an odd count means the stored frame is
            // sideways, so width and height swap. Example: 1920 by 1080 with rotation 90 gives one
            // quarter turn, width 1080, height 1920 and ratio 0.5625. Rotation 180 gives two turns
            // and keeps 1920 by 1080.
            int rotation = NumberParser.parseInt(rotation_s) / 90;
            if (rotation % 2 != 0) {
                width = NumberParser.parseInt(height_s);
                height = NumberParser.parseInt(width_s);
            } else {
                width = NumberParser.parseInt(width_s);
                height = NumberParser.parseInt(height_s);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
        float aspectRatio = width / height;
        return aspectRatio;
    }

    @Override
    protected GlTextureSource createFilter(final IFitView environment) {
        // Each call builds a new input around the same player field; here, before the player is
        // prepared, play() only sets the start-when-ready flag.
        VideoTextureInput input = new VideoTextureInput(environment.getContext(),environment, uri,player);
        input.setLooping(looping);

        input.setVolume(volume, volume);
        input.setOnPreparedListener(preparedListener);
        input.setOnCompletionListener(completionListener);
        input.setOnErrorListener(errorListener);
        input.play();

        return input;
    }
    public VideoFilterSource addEffect(GlFilter filter) {
        // The cast holds only while addFilter returns this same builder.
        return (VideoFilterSource) super.addFilter(filter);
    }

    public void exportTo(String outputFile) {
        Transcoder transcoder = new Transcoder(uri.getPath());
        try {
            // Filters are handed to the transcoder in list order, the order in which they were
            // added.
            for (int i = 0; i < filters.size(); i++) {
                GlFilter filter = filters.get(i);
                transcoder.addOp(filter);
            }
            transcoder.transcode(outputFile);
        } catch (IOException e) {
            e.printStackTrace();
            // The caller's failure path deletes the partial output and tells the user.
            throw new UncheckedIOException(e);
        }
    }
    public VideoFilterSource setOnCompletionListener(VideoPlayer.VideoPlayerCompletionListener completionListener) {
        this.completionListener = completionListener;
        return this;
    }

    public VideoFilterSource setOnErrorListener(VideoPlayer.VideoPlayerErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public VideoFilterSource setLooping(boolean looping) {
        this.looping = looping;
        return this;
    }

    public VideoFilterSource setOnPreparedListener(VideoPlayer.VideoPlayerPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
        return this;
    }

}
