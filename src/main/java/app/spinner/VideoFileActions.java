/*
 * Handles two user actions on a video file path. The first is a confirmation dialog that deletes
 * the file, asks the media scanner to rescan it and reports the outcome through ResultCallback.
 * The second is a share chooser that exposes the file through a FileProvider content URI. The
 * delete action reports through the callback, which only the two-argument constructor sets.
 */
package app.spinner;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import app.com.balint.discolightvideomaker.R;

import java.io.File;

public class VideoFileActions {
    private ResultCallback callback;
    private Context context;

    public VideoFileActions(Context context) {
        this.context = context;
    }

    public VideoFileActions(Context context, ResultCallback resultCallback) {
        this.context = context;
        this.callback = resultCallback;
    }

    /**
     * path is the file to delete; the message is not shown.
     */
    public void showDeleteDialog(String path, String message) {
        // Built from the delete_dailog layout: exit_btn confirms the deletion and cancel_btn only
        // dismisses the dialog.
        Dialog dialog = new Dialog(this.context);
        dialog.setContentView(R.layout.delete_dailog);
        View cancelButton = dialog.findViewById(R.id.cancel_btn);
        dialog.findViewById(R.id.exit_btn).setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {
                try {
                    // The dialog closes before the delete is tried, so it is gone whatever the
                    // outcome.
                    dialog.dismiss();
                    File file = new File(path);
                    if (file.delete()) {
                        // The media scanner broadcast lets the media library drop its entry for
                        // the removed file.
                        VideoFileActions.this.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        Log.e("Delete File", "onClick path : " + path);
                        // Returning here keeps the false report below from also firing.
                        VideoFileActions.this.callback.onResult(true);
                        return;
                    }
                    Log.e("Delete File", "onClick path : " + path);
                    VideoFileActions.this.callback.onResult(false);
                } catch (Exception e) {
                    // An exception is only logged, and no callback fires in that case.
                    Log.e("Delete File", "onClick: " + e.getMessage());
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void shareVideo(String path) {
        String appName = this.context.getResources().getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        // The authority string must match a FileProvider declared for the app, and getUriForFile
        // throws if the path lies outside that provider's configured roots.
        Uri uri = FileProvider.getUriForFile(this.context, "app.com.balint.discolightvideomaker.fileprovider", new File(path));
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Wrapping the intent in a chooser shows the app picker each time instead of using a
        // remembered default.
        this.context.startActivity(Intent.createChooser(intent, "Share Video"));
    }
}
