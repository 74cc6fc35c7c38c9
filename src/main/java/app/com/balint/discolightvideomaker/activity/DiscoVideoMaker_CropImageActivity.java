/*
 * Loads the image named by the "imageurikey" extra into a crop view, lets the user rotate it and
 * crop a rectangle, and saves the result as a PNG in the app's folder. The done menu item first
 * checks write-storage permission. If granted, it runs SaveCroppedImageTask. Otherwise it requests
 * the permission, and nothing is saved until done is pressed again. The task writes the file
 * through saveBitmapToFile off the UI thread, stores its path as "imguri" in the activity result,
 * and finishes the activity while its progress dialog is still showing. Permission results are
 * forwarded to PermissionUtils, and a permanent denial opens the app settings dialog.
 */
package app.com.balint.discolightvideomaker.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.com.balint.discolightvideomaker.R;

import com.google.android.gms.ads.AdView;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.spinner.StorageDirs;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.AppSettingsDialog;

import com.google.android.gms.ads.AdRequest;

import permissions.PermissionUtils;

public class DiscoVideoMaker_CropImageActivity extends AppCompatActivity implements PermissionUtils.PermissionCallback {
    /**
     * Static, so it is shared by every instance of this activity. The save task sets it to false.
     */
    public static boolean isSaving;
    CropImageView cropView;
    Bitmap croppedBitmap;
    ProgressDialog progressDialog;
    Uri imageUri;


    private int storagePermissionRequest = 111;

    /**
     * Delegates the check to PermissionUtils and returns its answer for all of the given
     * permissions.
     */
    private boolean hasStoragePermissions(String... perms) {


        boolean flag = PermissionUtils.hasPermissions(this, perms);


        return flag;
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial leads anywhere: it sends the user to the app settings. Any other
        // denial leaves the screen unchanged.
        if (PermissionUtils.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }


    /**
     * Writes the bitmap into the app folder, creating the folder first if needed. The file name
     * carries the time to the second, so two saves within the same second share one name. The
     * older file is deleted and overwritten. Any exception makes the method return null.
     */
    public File saveBitmapToFile(Bitmap bitmap) {
        File mediaFile = null;
        try {
            StorageDirs storageDirs = new StorageDirs(this);
            File dir = storageDirs.getInternalDir(getResources().getString(R.string.folder_name) + "/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy_HH_mm_ss", Locale.US);
            String format = dateFormat.format(new Date());
            mediaFile = new File(dir, ("IMG_" + format + ".png"));

            if(mediaFile.exists())
            {
                mediaFile.delete();
            }

            FileOutputStream fos = new FileOutputStream(mediaFile);
            // PNG is lossless, so the quality value of 50 is ignored by Bitmap.compress.
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
            fos.close();
            // Registers the new file with the media store. The scan callbacks perform no work.
            MediaScannerConnection.scanFile(this, new String[]{mediaFile.getAbsolutePath()}, null,
                    new MediaScannerConnection.MediaScannerConnectionClient() {

                        @Override
                        public void onMediaScannerConnected() {

                        }

                        @Override
                        public void onScanCompleted(final String path, final Uri uri) {
                            DiscoVideoMaker_CropImageActivity.this.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                }
                            });
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            mediaFile = null;
        }
        return mediaFile;
    }

    /**
     * Hands the permissions to Permissions.check without a rationale or options. Because onGranted
     * is empty, granting does not start the save.
     */
    public void requestStoragePermissions(int PermissionsCode, final String... perms) {
        Permissions.check(this, perms, null, null, new PermissionHandler() {

            @Override
            public void onGranted() {

            }
        });
    }






    /**
     * Saves the cropped bitmap on a background thread while a blocking progress dialog is shown,
     * then reports the outcome on the UI thread.
     */
    private class SaveCroppedImageTask extends AsyncTask<Bitmap, Integer, String> {
        Bitmap bitpm;
        private Context context;

        public SaveCroppedImageTask(Context context) {
            this.context = context;
        }

        protected String doInBackground(Bitmap... params) {
            this.bitpm = params[0];
            DiscoVideoMaker_CropImageActivity.isSaving = false;
            DiscoVideoMaker_CropImageActivity.this.croppedBitmap = this.bitpm;
            File imageFile = saveBitmapToFile(this.bitpm);
            // A failed save returns null, which onPostExecute turns into a toast. No result is set
            // in that case.
            if (imageFile == null) return null;
            String filePath = imageFile.getAbsolutePath();
            Bundle bdl = new Bundle();
            bdl.putString("imguri", filePath);
            bdl.putInt("skip", 0);
            Intent data = new Intent();
            data.putExtras(bdl);
            // -1 is Activity.RESULT_OK. The caller receives the saved path under "imguri" and a
            // "skip" of 0.
            setResult(-1, data);
            return imageFile.getAbsolutePath();
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(true);
            // The dialog cannot be cancelled, so the user cannot interact with the screen until
            // the task completes.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected void onPostExecute(String filePath) {
            if (filePath == null) {
                Toast.makeText(DiscoVideoMaker_CropImageActivity.this, "Can't save the picture", Toast.LENGTH_LONG).show();
            }
            // The activity finishes whenever the dialog is showing, including after a failure. In
            // that case the caller gets the default cancelled result.
            if (progressDialog.isShowing()) {
                DiscoVideoMaker_CropImageActivity.this.finish();
                progressDialog.dismiss();
            }
        }
    }

    @SuppressLint({"ResourceAsColor"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.imagecrop);
        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        getSupportActionBar().setHomeButtonEnabled(true);
        this.progressDialog = new ProgressDialog(this);
        this.cropView = findViewById(R.id.cropImageView1);
        // The URI is loaded asynchronously by the crop view, so the image appears after onCreate
        // returns.
        this.imageUri = (Uri) getIntent().getParcelableExtra("imageurikey");
        Log.e("FILEPATHSS", ">>>>>imageUri   " + this.imageUri);
        this.cropView.setImageUriAsync(this.imageUri);
        this.cropView.setCropShape(CropImageView.CropShape.RECTANGLE);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.comman_menu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.done_icon:
                if (hasStoragePermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // The crop is taken on the UI thread and passed to the task as its single
                    // parameter.
                    new SaveCroppedImageTask(this).execute(this.cropView.getCroppedImage());
                } else {
                    requestStoragePermissions(storagePermissionRequest, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                return true;

            case R.id.rotate_icon:
                // Each tap turns the image another 90 degrees, so four taps return it to its
                // starting orientation.
                this.cropView.rotateImage(90);
                return true;
            default:
                return false;
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results to PermissionUtils with this activity as the callback, which is how
        // onPermissionsDenied and onPermissionsGranted get called.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }
}
