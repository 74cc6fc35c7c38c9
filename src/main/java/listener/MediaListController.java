/*
 * Callback a My Creations list uses to report changed lists and to ask whether a path may be acted
 * on.
 */
package listener;

import java.util.ArrayList;

import model.PhotoItem;
import model.VideoItem;

/**
 * What a My Creations list tells its fragment: the list after a change, and whether an action on a
 * file may go ahead.
 */
public interface MediaListController {
    boolean handlePath(String path);

    void onPhotosChanged(ArrayList<PhotoItem> photoItems);

    void onVideosChanged(ArrayList<VideoItem> videoItems);
}
