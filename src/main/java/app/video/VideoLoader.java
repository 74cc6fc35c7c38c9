/*
 * Queries the external video store for clips longer than four seconds, newest first, and turns
 * each row into a VideoItem with a content uri built from the row id. Any failure ends the scan
 * and returns the list built so far.
 */
package app.video;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoLoader {

    /**
     * Holds one row's values; duration is in milliseconds, and only uri and duration have getters.
     */
    class VideoItem {
        private final Uri uri;

        private final String displayName;

        private final int duration;

        private final int size;

        public VideoItem(Uri uri, String displayName, int duration, int size) {
            this.uri = uri;
            this.displayName = displayName;
            this.duration = duration;
            this.size = size;
        }

        public int getDuration() {
            return duration;
        }

        public Uri getUri() {
            return uri;
        }
    }

    public List<VideoItem> loadVideos(Context context) {
        List<VideoItem> videos = new ArrayList<>();

        String[] projection = new String[] {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE
        };

        // 4 seconds becomes 4000 ms, the unit of DURATION, so the filter keeps DURATION > 4000 and
        // drops a clip of exactly 4000 ms.
        long thresholdDuration= TimeUnit.SECONDS.toMillis(4);
        String selection = MediaStore.Video.Media.DURATION +
                "> ?";
        // The threshold is passed as a bound argument for the ? placeholder.
        String[] selectionArgs = new String[] {
                String.valueOf(thresholdDuration)
        };

        String sortOrder = MediaStore.Video.Media.DATE_ADDED + " DESC";

        try {
            Cursor cursor = context.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder
            );
            // Indexes are found once before the loop; a missing column or a null cursor throws
            // here, and the catch then returns an empty list.
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
            int nameColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
            int durationColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
            int sizeColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);

            while (cursor.moveToNext()) {
                // Here we'll use the column indexs that we found above.
                long id = cursor.getLong(idColumn);
                String name = cursor.getString(nameColumn);
                int duration = cursor.getInt(durationColumn);
                int size = cursor.getInt(sizeColumn);

                // Appending the id gives a per-video uri; for example, id 42 yields
                // EXTERNAL_CONTENT_URI with /42 added.
                Uri contentUri = ContentUris.withAppendedId(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                videos.add(new VideoItem(contentUri,name,duration,size));
            }
            cursor.close();
        } catch (Throwable e) {
            // A failed query leaves the videos read so far
        }
        return videos;
    }
}
