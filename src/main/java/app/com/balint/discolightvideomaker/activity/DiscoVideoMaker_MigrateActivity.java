/*
 * Runs a one-time restore screen that copies the app's old folder on shared external storage into
 * an app-specific folder of the same name supplied by StorageDirs. On open, FolderSizeTask shows
 * the old folder's size and countFiles sets the progress total. Restore checks read permission,
 * swaps the info panel for the progress panel and starts RestoreTask, which copies the folder tree
 * recursively while copyDirectoryContents posts counts to progressText. A successful restore or
 * Skip stores FIRST_TIME as false through the preference store. The back key is ignored, so the
 * screen is left by Skip or by the close control shown when the restore ends.
 */
package app.com.balint.discolightvideomaker.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.com.balint.discolightvideomaker.R;

import app.spinner.StorageDirs;
import app.spinner.StorageMigrationChecker;

import com.airbnb.lottie.LottieAnimationView;

import permissions.PermissionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayDeque;

public class DiscoVideoMaker_MigrateActivity extends AppCompatActivity {

    LinearLayout closeLayout;
    StorageDirs storageDirProvider;
    StorageMigrationChecker.PreferenceStore preferenceStore;
    LottieAnimationView animationView;

    TextView txtRestoreView, txtSkipView;
    ScrollView scrollViewInfo, scrollViewProgress;
    TextView infoText1, infoText2,infoText3,infoText4,infoText5, sizeText,sizeTextAfter, progressText;
    /**
     * Filled in by FolderSizeTask on its worker thread and read in its onPostExecute, which runs
     * after the background step.
     */
    long totalBytes = 0;
    /**
     * Denominator of the progress text, counted in onCreate; restoredFiles is the numerator,
     * raised once per copied file.
     */
    int totalFiles = 0;
    int restoredFiles = 0;

    /**
     * Units for formatSize, one step per division by 1024; index 0 means the value stayed under
     * 1024 bytes.
     */
    String sizeUnits[] = {"bytes", "KB", "MB", "GB", "TB", "PB", "EB", "ZB", "YB"};




    /**
     * Left empty so the back key cannot interrupt the screen, including while RestoreTask copies.
     */
    @Override
    public void onBackPressed() {
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_migrate);

        infoText1 =findViewById(R.id.tvInfo1);
        infoText2= findViewById(R.id.tvInfo2);
        infoText3=findViewById(R.id.tvInfo3);
        infoText4=findViewById(R.id.tvInfo4);
        infoText5= findViewById(R.id.tvInfo5);
        sizeText = findViewById(R.id.tvSize);
        sizeTextAfter=findViewById(R.id.tvSize1);
        txtRestoreView = findViewById(R.id.txtRestore);
        txtSkipView = findViewById(R.id.txtSkip);
        scrollViewInfo = findViewById(R.id.sv1);
        scrollViewProgress = findViewById(R.id.sv2);



        progressText = findViewById(R.id.tvProgress);
        closeLayout = findViewById(R.id.llClose);
        animationView = findViewById(R.id.lav);
        storageDirProvider = new StorageDirs(DiscoVideoMaker_MigrateActivity.this);
        preferenceStore = new StorageMigrationChecker.PreferenceStore(DiscoVideoMaker_MigrateActivity.this);

        infoText1.setText(Html.fromHtml("Restore your previously created videos/images/photos from <b>INTERNAL STORAGE</b> to application storage."));
        infoText2.setText(Html.fromHtml("As per the android 11 guideline, we have no more access to previous created videos/images/photos inside <b>INTERNAL STORAGE.<b>"));
        infoText3.setText(Html.fromHtml("After completion of the restore process, you can remove\n" +
                "data from <b>\"STORAGE PATH\"<b> or Gallery. But previously\n" +
                "created videos/images/photos will still be accessible from\n" +
                "application storage.\n"));
        infoText4.setText(Html.fromHtml(" \n" +
                "If you do not restore data now then your previously created\n" +
                "videos/images/photos using this application are not shown\n" +
                "but you can still access it from <b>INTERNAL STORAGE.</b>\n"));


        infoText5.setText(Html.fromHtml(
                "\n" +
                        "Newly created videos/images/photos you can access from\n" +
                        "the application storage only as per android 11 guidelines."));

        // Sizing runs off the UI thread behind a non-cancelable dialog, and it fills views bound
        // above, so it must start after the findViewById calls.
        new FolderSizeTask().execute();

        // Counted here so the total is known before any restore starts; a missing folder gives 0,
        // because listFiles returns null and countFiles skips it.
        totalFiles = countFiles(new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.folder_name)));


        txtRestoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 below is the case onRequestPermissionsResult handles, and it
                // starts the same restore once granted.
                if (PermissionUtils.hasPermissions(DiscoVideoMaker_MigrateActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // We already have permission, so handle as normal
                    scrollViewProgress.setVisibility(View.VISIBLE);
                    scrollViewInfo.setVisibility(View.GONE);
                    new RestoreTask().execute();

                } else {
                    // Handle permission requests
                    PermissionUtils.requestPermissions(DiscoVideoMaker_MigrateActivity.this, "", 1, Manifest.permission.READ_EXTERNAL_STORAGE);
                }

            }
        });

        txtSkipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping stores the same flag value as a successful restore.
                preferenceStore.putFlag("FIRST_TIME", false);
                finish();
            }
        });

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Creates the target tree if needed, then requires an existing source and that neither path is
     * a plain file, raising IllegalArgumentException otherwise; it and copyDirectoryContents call
     * each other to walk nested folders depth first.
     */
    public void copyDirectory(File sourceLocation, File targetLocation)
            throws IOException {

        if (!targetLocation.exists()) {
            targetLocation.mkdirs();
        }

        if (!sourceLocation.exists()) {
            throw new IllegalArgumentException("sourceDir does not exist");
        }

        if (sourceLocation.isFile() || targetLocation.isFile()) {
            throw new IllegalArgumentException(
                    "Either sourceDir or destDir is not a directory");
        }
        copyDirectoryContents(sourceLocation, targetLocation);
    }

    private void copyDirectoryContents(File fromDir, File toDir) throws IOException {
        File[] files = fromDir.listFiles();
        // A null list (unreadable or not a directory) and an empty folder both end this level with
        // nothing copied.
        if (files == null || files.length <= 0) return;
        for (File innerFile : files) {
            if (innerFile.isDirectory()) {
                File destDir = new File(toDir, innerFile.getName());
                System.out.println("CREATED DIR: " + destDir.getAbsolutePath());
                // The folder is created here and checked again by copyDirectory, whose mkdirs also
                // covers a failed mkdir.
                destDir.mkdir();
                copyDirectory(innerFile, destDir);
            } else {
                copyFile(innerFile, new File(toDir, innerFile.getName()));
                // Counted only for files, matching countFiles, which also skips directories.
                restoredFiles++;
            }

            // This runs on the worker thread, so the text change is posted to the UI thread; it is
            // posted after every entry, folders included, so a folder repeats the last count.
            DiscoVideoMaker_MigrateActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressText.setText("Restoring Data (" + restoredFiles + "/" + totalFiles + ")");
                }
            });
        }
    }

    /**
     * Copies one file's bytes through NIO channels in a single transferTo call; the output stream
     * truncates an existing destination, so an older copy is overwritten, and the finally block
     * closes whichever channels were opened.
     */
    private static void copyFile(File sourceFile, File destFile) throws IOException {
        System.out.println("COPY FILE: " + sourceFile.getAbsolutePath() + " TO: " + destFile.getAbsolutePath());
        if (!destFile.exists()) {
            destFile.createNewFile();
        }
        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            source.transferTo(0, source.size(), destination);
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, DiscoVideoMaker_MigrateActivity.this);
        // Only request code 1, the restore request, is acted on; the grant check mirrors the
        // direct path in the Restore listener.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    scrollViewProgress.setVisibility(View.VISIBLE);
                    scrollViewInfo.setVisibility(View.GONE);
                    new RestoreTask().execute();
                }
                break;
        }
    }


    /**
     * Copies the old shared-storage folder into the app folder of the same name off the UI thread
     * and reports the outcome in onPostExecute.
     */
    private class RestoreTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... voids) {
            //copy data
            String path = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.folder_name);
            File sourceDir = new File(path);
            File targetDir = storageDirProvider.getAppDir(getResources().getString(R.string.folder_name));
            try {
                // An IOException is printed and marks the restore failed for onPostExecute.
                copyDirectory(sourceDir, targetDir);
            } catch (IOException e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        boolean failed;

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // A failed copy leaves the flag set, so the restore is offered again.
            if (failed) {
                closeLayout.setVisibility(View.VISIBLE);
                progressText.setText("Data Restore Failed");
                return;
            }
            animationView.playAnimation();
            closeLayout.setVisibility(View.VISIBLE);
            preferenceStore.putFlag("FIRST_TIME", false);
            progressText.setText("Data Restored Successfully");


        }
    }


    /**
     * Breadth-first count of plain files under a folder, using a queue instead of recursion;
     * directories are queued, not counted, and unreadable ones return null and are skipped. A
     * folder holding a.mp4 and a subfolder with two images gives 3.
     */
    public static int countFiles(File file) {
        int count = 0;
        ArrayDeque<File> deque = new ArrayDeque<>();
        deque.add(file);
        while (!deque.isEmpty()) {
            File[] files = deque.poll().listFiles();
            if (files == null) continue;
            for (File subFile : files) {
                if (subFile.isDirectory()) {
                    deque.add(subFile);
                } else count++;
            }
        }
        return count;
    }

    /**
     * Shows a blocking wait dialog while adding up the old folder's size, then writes the
     * formatted total into both size views.
     */
    private class FolderSizeTask extends AsyncTask<Void, Void, Void> {
      ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(DiscoVideoMaker_MigrateActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // sum the sizes of the files one level inside each sub folder

            String path = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.folder_name);
            File targetDir = new File(path);


            if (targetDir.exists()) {
                // Only the direct entries of each top-level subfolder are added; entries placed
                // straight in the top folder and anything two levels down are not counted.
                File[] files = targetDir.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        File f = files[i];
                        if (f.isDirectory()) {

                            File[] subfiles = f.listFiles();
                            if (subfiles == null) continue;
                            for (int j = 0; j < subfiles.length; j++) {
                                totalBytes += subfiles[j].length();

                            }

                        }


                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            sizeText.setText(formatSize(totalBytes));
            sizeTextAfter.setText(formatSize(totalBytes));
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

     /**
      * Divides by 1024 while the value is at least 1024, one unit step each time, then rounds to
      * two decimals. For 1,572,864 bytes: 1536, then 1.5, giving "1.5 MB"; for 1500 bytes,
      * 1.46484375 rounds to "1.46 KB". The largest long is 8 EB, so the index stops at 6.
      */
     public  String formatSize(long size) {
        int i = 0;
        double d = (double) size;
        for (; i < sizeUnits.length && !(d < 1024d); i++) {
            d /= 1024d;
        }
        return (Math.round(d * 100) / 100d)+" "+sizeUnits[i];
    }
}
