package app.com.balint.discolightvideomaker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

import org.robolectric.Robolectric;

/**
 * The device's media store for the host (test scope): the videos, pictures and songs given to the
 * start command or a test are rows of MediaStore's Video, Images and Audio tables (_id, _data, names,
 * artist, duration, size, date added), queried with the app's own selections, and their content://
 * URIs open as the files. HostApplication installs a new one for each process.
 */
public class DeviceMediaStore extends ContentProvider {
    /**
     * Set by install(); add() writes into its database.
     */
    private static DeviceMediaStore current;
    private SQLiteDatabase db;

    static void install() {
        // Registers the provider under MediaStore.AUTHORITY, replacing the earlier instance
        // together with its rows.
        current = Robolectric.buildContentProvider(DeviceMediaStore.class).create(MediaStore.AUTHORITY).get();
    }

    /** Registers a file, probed by ffprobe; returns its content URI. */
    public static Uri add(File file) throws IOException {
        DeviceMedia.Info info = DeviceMedia.probe(file.getPath());
        String name = file.getName();
        // The file name's extension decides first, e.g. photo.jpg gives image/jpeg; only an
        // unknown extension falls back to the probed mime.
        String mime = URLConnection.guessContentTypeFromName(name) != null ? URLConnection.guessContentTypeFromName(name) : info.mime;
        // Anything that is neither video nor audio, including a raw format name from ffprobe, goes
        // to images.
        String table = mime.startsWith("video/") ? "video" : mime.startsWith("audio/") ? "audio" : "images";
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        // Strips only the last extension: holiday.final.mp4 gets the title holiday.final.
        row.put(MediaStore.MediaColumns.TITLE, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        // Seconds, as MediaStore stores date_added.
        row.put(MediaStore.MediaColumns.DATE_ADDED, file.lastModified() / 1000);
        row.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        row.put(MediaStore.MediaColumns.DURATION, info.durationMs);
        // The new row's AUTOINCREMENT _id becomes the last URI segment.
        long id = current.db.insert(table, null, row);
        return Uri.parse("content://" + MediaStore.AUTHORITY + "/external/" + table + "/media/" + id);
    }

    @Override
    public boolean onCreate() {
        // create(null) opens an in-memory database, so rows last only as long as this provider.
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"video", "images", "audio"}) {
            // Column names match MediaStore's column constants, so the app's projections and
            // selections work unchanged; artist defaults to '<unknown>' because add() never sets
            // it.
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                    + " title TEXT, artist TEXT DEFAULT '<unknown>', duration INTEGER, _size INTEGER, date_added INTEGER,"
                    + " mime_type TEXT)");
        }
        return true;
    }

    /** content://media/external/{video|images|audio}/media[/id]; the device keeps no thumbnails. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = uri.getPathSegments().get(1);
        // A thumbnails URI gives an empty cursor with the requested columns.
        if ("thumbnails".equals(uri.getPathSegments().get(2))) {
            return new MatrixCursor(projection);
        }
        if (uri.getPathSegments().size() > 3) {
            // The caller's selection is parenthesised so an OR inside it cannot widen the id
            // match; a non-numeric id throws NumberFormatException.
            selection = "_id = " + Long.parseLong(uri.getLastPathSegment()) + (selection == null ? "" : " AND (" + selection + ")");
        }
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor row = query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (!row.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            // Always opened read-only, whatever mode is asked for.
            return ParcelFileDescriptor.open(new File(row.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor row = query(uri, new String[]{MediaStore.MediaColumns.MIME_TYPE}, null, null, null)) {
            return row.moveToFirst() ? row.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Rows are added only through add(); inserts through a resolver change nothing.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes by the last segment only and ignores the caller's selection; a table URI ending
        // in media matches no _id and deletes 0 rows.
        return db.delete(uri.getPathSegments().get(1), "_id = ?", new String[]{uri.getLastPathSegment()});
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates are not applied; always 0 rows.
        return 0;
    }
}
