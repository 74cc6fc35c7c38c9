// Stand-in for ijkplayer's IMediaPlayer (not served): the one interface the video viewer's prepared
// callback receives, with the video size.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    int getVideoWidth();

    int getVideoHeight();
}
