/*
 * Queries the device's external audio in MediaStore, newest first, and turns each row into an
 * immutable MediaStoreItem. Each item holds a content URI built from the row id, plus name,
 * duration, size, artist and title. Any failure during the query or the row loop ends the scan and
 * returns the items collected so far, so callers always get a list, possibly empty.
 */
package app.audio.picker;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MediaStoreQuery {
    public List<MediaStoreItem> queryDeviceAudio(Context context) {
        List<MediaStoreItem> audioItemList = new ArrayList<>();
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            final Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // The selection drops every row whose _data path contains discoVideoAudioLib/music,
            // the folder MusicLibrary.loadLocalTracks lists. DATE_ADDED DESC puts the newest files
            // first.
            cursor = contentResolver.query(uri, new String[]{ MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE }, "_data not like ? ", new String[] { "%discoVideoAudioLib/music%" }, MediaStore.Audio.Media.DATE_ADDED + " DESC");
            // Each index stays -1 when its lookup throws, so an absent column falls back to the
            // per-row defaults set in the loop.
            int idColumn = -1;
            int displayColumn = -1;
            int durationColumn = -1;
            int sizeColumn = -1;
            int artistColumn = -1;
            int titleColumn = -1;

            try {
                idColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);
            } catch (Exception e) {
            }
            try {
                displayColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
            } catch (Exception e) {
            }
            try {
                durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
            } catch (Exception e) {
            }
            try {
                sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);
            } catch (Exception e) {
            }

            try {
                artistColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
            } catch (Exception e) {
            }

            // Unlike the lookups above, a missing TITLE column is not caught here; the exception
            // reaches the outer catch and the method returns an empty list.
            titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);

            while (cursor.moveToNext()) {
                long id = cursor.getLong(idColumn);
                final Uri contentUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
                Log.d("CheckPath_Audio", "" + contentUri);
                String displayName = "<nn>";
                int duration = 0;
                int size = 0;
                String title = "<untitled>";
                String artist = "<unknown>";

                // The tests use > 0 rather than >= 0. Index 0 is _ID, the first projected column,
                // so the other columns in this projection sit at 1 to 5, and -1 marks a missing
                // one.
                if (displayColumn > 0)
                    displayName = cursor.getString(displayColumn);
                if (durationColumn > 0)
                    duration = cursor.getInt(durationColumn);
                if (sizeColumn > 0)
                    size = cursor.getInt(sizeColumn);
                if (artistColumn > 0)
                    artist = cursor.getString(artistColumn);
                if (titleColumn > 0)
                    title = cursor.getString(titleColumn);

                final MediaStoreItem item = new MediaStoreItem(contentUri, displayName, duration, size, artist, title);
                audioItemList.add(item);

            }
            cursor.close();
        } catch (Throwable e) {
            // Any failure returns the items collected so far.
        }
        return audioItemList;
    }

    /**
     * Value holder for one row. Its getters expose only the URI, display name and artist, which
     * MusicLibrary.loadMediaStoreTracks reads to build its tracks.
     */
    class MediaStoreItem {
        private final Uri uri;
        private final String displayName;
        private final int durationMs;
        private final int sizeBytes;
        private final String artist;
        private final String title;

        public MediaStoreItem(Uri uri, String displayName, int durationMs, int sizeBytes, String artist, String title) {
            this.uri = uri;
            this.displayName = displayName;
            this.durationMs = durationMs;
            this.sizeBytes = sizeBytes;
            this.artist = artist;
            this.title = title;
        }

        public String getArtist() {
            return artist;
        }

        public String getDisplayName() {
            return displayName;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
