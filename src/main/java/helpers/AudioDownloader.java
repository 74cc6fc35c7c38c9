/*
 * Copies a remote track to disk on a background thread and reports progress and the final path on
 * the main thread. The bytes first go to a .part file that is renamed to .m4a only after the whole
 * stream is read. So a .m4a is always complete, and a failed download leaves neither file behind.
 * On failure the listener gets no onComplete call at all.
 */
package helpers;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads a music library track into the app's music folder
 * (<files>/discoVideoAudioLib/music/<name>.m4a), telling the listener the progress (0 to 100) and
 * the file's path when it is done, on the main thread. The library's host is the setting
 * "music.library.host" when it is given (a server on this machine), otherwise the address asked.
 */
public class AudioDownloader extends AsyncTask<String, Integer, String> {

    public interface Listener {
        void onProgress(int percent);

        void onComplete(String path);
    }

    private final File folder;
    private final Listener listener;

    public AudioDownloader(Context context, Listener listener) {
        // Arguments: args[0] is the address and args[1] is the file name without extension.
        this.folder = new File(context.getFilesDir(), "discoVideoAudioLib/music");
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... args) {
        // Creates the folder on the first download, and does nothing when it already exists.
        folder.mkdirs();
        File file = new File(folder, args[1] + ".m4a");
        File partial = new File(folder, args[1] + ".part");
        String host = System.getProperty("music.library.host");
        // With the property set, the scheme and host up to the first slash are swapped for it and
        // the path is kept.
        String address = host == null ? args[0] : args[0].replaceFirst("^https?://[^/]+", host);
        try {
            URLConnection connection = new URL(address).openConnection();
            // The length is -1 when the server does not send it, and then only the final 100 is
            // reported.
            long length = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[16384];
                long done = 0;
                for (int read; (read = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (length > 0) {
                        // For example, 16384 of 65536 bytes gives 25.
                        publishProgress((int) (done * 100 / length));
                    }
                }
            }
            // Renamed only after both streams are closed by the try block, so the file is complete
            // when it appears.
            if (!partial.renameTo(file)) {
                throw new IOException("cannot keep " + file);
            }
            publishProgress(100);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // Removes whatever was partly written; the null result skips onComplete.
            partial.delete();
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        listener.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(String path) {
        if (path != null) {
            listener.onComplete(path);
        }
    }
}
