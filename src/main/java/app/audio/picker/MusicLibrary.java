/*
 * Holds the track list the picker shows, filled either from the app's private music folder
 * together with the bundled JSON catalogue, or from device audio returned by MediaStoreQuery.
 * Catalogue entries carry vid, title, artist and len. A local file whose name before the first dot
 * matches a vid takes that entry's title, artist and duration. Both loaders clear tracks and
 * refill it through addTrack, which also records each track in tracksById.
 */
package app.audio.picker;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicLibrary {
    public Map<String, Track> tracksById = new HashMap<>();
    public List<Track> tracks = new ArrayList<>();

    /**
     * A repeated id replaces the map entry, while the list keeps both tracks.
     */
    private void addTrack(Track track) {
        tracks.add(track);
        tracksById.put(track.id, track);
    }

    /**
     * Parses the whole catalogue on each call and returns a new Track for the first entry whose
     * vid equals id. It returns null when no entry matches or the catalogue cannot be read, and
     * skips any malformed entry.
     */
    public Track findTrackById(String id, Context context) {
        try {
            final AudioLibraryLoader audioLibraryLoader = new AudioLibraryLoader();
            final JSONArray audioLib = audioLibraryLoader.loadAudioLibrary(context);
            for (int i = 0; i< audioLib.length(); i++) {
                try {
                    JSONObject currentMusic = audioLib.getJSONObject(i);
                    if (id.equals(currentMusic.getString("vid"))) {
                        Track track = new Track(currentMusic.getString("vid"), currentMusic.getString("title"), currentMusic.getString("artist"), "library", null);
                        // len is cast to int before dividing, so 185.7 seconds gives 185/60 = 3
                        // and 185%60 = 5, formatted as (3:05).
                        track.duration = "(" + ((int) currentMusic.getDouble("len")/60) + ":" + String.format("%02d", (int)currentMusic.getDouble("len")%60) + ")";
                        return track;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public void loadLocalTracks(int libID, Context context) {
        tracks.clear();
        String filePath = context.getFilesDir() + "/discoVideoAudioLib";
        File tempFile = new File(filePath + "/music");
        // mkdirs makes sure the folder exists, so listFiles returns an empty array instead of null
        // on the first run.
        tempFile.mkdirs();
        File[] list = tempFile.listFiles();

        for (int i = 0; i < list.length; i++) {
            // The catalogue key is the file name up to the first dot, so abc.m4a looks up abc. A
            // match keeps the catalogue title and artist but takes the file's path, URI and local
            // source.
            Track track = findTrackById(list[i].getName().split("\\.")[0], context);
            if (track != null) {
                track.id = list[i].getAbsolutePath();
                Log.d("TestMusicTest", "" + track.id);
                track.uri = Uri.fromFile(list[i]);
                track.source = "local";
            } else {
                track = new Track(list[i].getAbsolutePath(), list[i].getName(), "", "local", Uri.fromFile(list[i]));
            }

            addTrack(track);
        }
        // The catalogue's tracks that are not downloaded yet are offered for download.
        try {
            JSONArray catalogue = new AudioLibraryLoader().loadAudioLibrary(context);
            for (int i = 0; i < catalogue.length(); i++) {
                String vid = catalogue.getJSONObject(i).getString("vid");
                // A catalogue entry counts as downloaded only if a file named exactly vid.m4a
                // exists in the folder.
                if (!new File(tempFile, vid + ".m4a").exists()) {
                    addTrack(findTrackById(vid, context));
                }
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    public void loadMediaStoreTracks(int libID, Context context) {
        // The query runs before tracks is cleared, and each track uses its content URI string as
        // its id.
        List<MediaStoreQuery.MediaStoreItem> mediaStoreItems = new MediaStoreQuery().queryDeviceAudio(context);
        tracks.clear();
        for (MediaStoreQuery.MediaStoreItem item : mediaStoreItems) {
            Uri trackUri = item.getUri();
            addTrack(new Track(trackUri.toString(), item.getDisplayName(), item.getArtist(), "local", trackUri));
        }
    }

    public class Track {
        public String id;
        public String title;
        public String artist;
        public String source;
        public String duration = "";
        public Uri uri;

        public Track(String id, String title, String artist, String source, Uri uri) {
            this.id = id;
            this.title = title;
            this.artist = artist;
            this.source = source;
            this.uri = uri;
        }

        @Override
        public String toString() {
            return title;
        }
    }
}
