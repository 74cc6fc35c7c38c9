/*
 * Covers the storage-migration and photo-crop flows. Migration tests set up an old folder in
 * shared storage, combine granted permissions, Device.markUpdated and the FIRST_TIME flag in
 * StorageMigrationChecker.PreferenceStore, and check what the home screen offers and what
 * DiscoVideoMaker_MigrateActivity copies into the app's external media folder. Crop tests check
 * the home photo entry's pick and hand-off, and that the crop screen rotates, writes a timestamped
 * PNG and returns its path, or cancels with a toast when it can't write.
 */
package app.com.balint.discolightvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import app.com.balint.discolightvideomaker.activity.DiscoVideoMaker_CropImageActivity;
import app.com.balint.discolightvideomaker.activity.DiscoVideoMaker_MigrateActivity;
import app.com.balint.discolightvideomaker.activity.MainActivityDiscoVideoMaker;
import app.spinner.StorageMigrationChecker;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MigrationAndCropTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private File oldFolder() {
        // HostApplication gives each test new shared storage, so this folder starts missing.
        return new File(Environment.getExternalStorageDirectory(), app.getString(R.string.folder_name));
    }

    private static File write(File file, int bytes) throws Exception {
        // Parents are made first so nested paths work. The bytes are zeros, since only sizes are
        // compared.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    @Test
    public void updatedInstallWithAnOldFolderIsOfferedAndRestored() throws Exception {
        Device.grantManifestPermissions();
        Device.markUpdated();
        // 1024 + 512 + 10 = 1546 bytes, shown as 1546 / 1024 ≈ 1.5 KB. Nested and top-level files
        // together mean the copy must walk subfolders.
        write(new File(oldFolder(), "video/a.mp4"), 1024);
        write(new File(oldFolder(), "photo/b.jpg"), 512);
        write(new File(oldFolder(), "top.txt"), 10);

        Activity home = Robolectric.buildActivity(MainActivityDiscoVideoMaker.class).setup().get();
        // The home screen starts the migration screen on its own during setup.
        Intent offered = shadowOf(home).getNextStartedActivity();
        assertEquals(DiscoVideoMaker_MigrateActivity.class.getName(), offered.getComponent().getClassName());

        Activity migrate = Robolectric.buildActivity(DiscoVideoMaker_MigrateActivity.class, offered).setup().get();
        Device.settle();
        assertEquals("1.5 KB", ((TextView) migrate.findViewById(R.id.tvSize)).getText().toString());
        migrate.findViewById(R.id.txtRestore).performClick();
        Device.settle();

        File appFolder = new File(app.getExternalMediaDirs()[0], app.getString(R.string.folder_name));
        // Each copy keeps its original size and relative path.
        assertEquals(1024, new File(appFolder, "video/a.mp4").length());
        assertEquals(512, new File(appFolder, "photo/b.jpg").length());
        assertEquals(10, new File(appFolder, "top.txt").length());
        assertEquals("Data Restored Successfully", ((TextView) migrate.findViewById(R.id.tvProgress)).getText().toString());
        // Reading with a default of true proves the flag was written false, so the offer won't
        // come back.
        assertFalse(new StorageMigrationChecker.PreferenceStore(app).getFlag("FIRST_TIME", true));
        migrate.findViewById(R.id.llClose).performClick();
        assertTrue(migrate.isFinishing());
    }

    @Test
    public void aRestoreThatCannotCopyEveryFileSaysSoAndIsOfferedAgain() throws Exception {
        Device.grantManifestPermissions();
        write(new File(oldFolder(), "video/a.mp4"), 1024);
        // the app folder already holds a folder where the file should go
        new File(app.getExternalMediaDirs()[0], app.getString(R.string.folder_name) + "/video/a.mp4").mkdirs();
        // The flag is set first so the test can see a failure leaves it set. Reading it back with
        // a default of false proves it is still stored true.
        new StorageMigrationChecker.PreferenceStore(app).putFlag("FIRST_TIME", true);
        Activity migrate = Robolectric.buildActivity(DiscoVideoMaker_MigrateActivity.class).setup().get();
        migrate.findViewById(R.id.txtRestore).performClick();
        Device.settle();
        assertEquals("Data Restore Failed", ((TextView) migrate.findViewById(R.id.tvProgress)).getText().toString());
        assertTrue(new StorageMigrationChecker.PreferenceStore(app).getFlag("FIRST_TIME", false));
    }

    @Test
    public void skipClosesTheMigrationForGood() {
        // No permissions are granted, so skipping does not depend on them.
        Activity migrate = Robolectric.buildActivity(DiscoVideoMaker_MigrateActivity.class).setup().get();
        migrate.findViewById(R.id.txtSkip).performClick();
        assertTrue(migrate.isFinishing());
        assertFalse(new StorageMigrationChecker.PreferenceStore(app).getFlag("FIRST_TIME", true));
    }

    @Test
    public void checkMigrationRules() throws Exception {
        Activity home = Robolectric.buildActivity(MainActivityDiscoVideoMaker.class).setup().get();
        StorageMigrationChecker checker = new StorageMigrationChecker(home);
        // -2 without permissions, -1 with permissions on an install not marked updated, and 0 once
        // updated with an empty old folder.
        assertEquals(-2, checker.checkMigration());
        Device.grantManifestPermissions();
        assertEquals(-1, checker.checkMigration());
        Device.markUpdated();
        assertEquals(0, checker.checkMigration());
        // nothing to move: the flag is cleared, so it is not asked again even once files appear
        write(new File(oldFolder(), "a.mp4"), 1);
        assertEquals(-1, checker.checkMigration());
        new StorageMigrationChecker.PreferenceStore(app).putFlag("FIRST_TIME", true);
        // With the flag set again and a file present, the result is 1.
        assertEquals(1, checker.checkMigration());
    }

    @Test
    public void homePhotoEntryPicksAPictureAndOpensTheCropScreenWithIt() {
        Activity home = Robolectric.buildActivity(MainActivityDiscoVideoMaker.class).setup().get();
        home.findViewById(R.id.btn_photo).performClick();
        // The pick is started for a result, so the intent comes with its request.
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        // The uri need not exist. Home only passes it on as "imageurikey", as the equality check
        // shows.
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals(DiscoVideoMaker_CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(picture, crop.getParcelableExtra("imageurikey"));
    }

    @Test
    public void cropRotatesSavesAPngAndHandsItBack() throws Exception {
        Device.grantManifestPermissions();
        // A 40x20 red picture saved as a JPEG and passed as a file uri.
        Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFFFF0000);
        File jpg = new File(app.getCacheDir(), "pic.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(app, DiscoVideoMaker_CropImageActivity.class).putExtra("imageurikey", Uri.fromFile(jpg));
        Activity crop = Robolectric.buildActivity(DiscoVideoMaker_CropImageActivity.class, intent).setup().get();
        Device.settle();

        // One rotation then done. The saved PNG is 20x40, so the turn swapped width and height.
        assertTrue(shadowOf(crop).clickMenuItem(R.id.rotate_icon));
        assertTrue(shadowOf(crop).clickMenuItem(R.id.done_icon));
        Device.settle();

        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent result = shadowOf(crop).getResultIntent();
        // A "skip" of 0 comes back with the saved path under "imguri".
        assertEquals(0, result.getIntExtra("skip", -1));
        File saved = new File(result.getStringExtra("imguri"));
        assertEquals(new File(app.getFilesDir(), app.getString(R.string.folder_name)), saved.getParentFile());
        // Two-digit fields and a four-digit year, separated by "-" and "_".
        assertTrue(saved.getName().matches("IMG_\\d\\d-\\d\\d-\\d{4}_\\d\\d_\\d\\d_\\d\\d\\.png"));
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(20, png.getWidth());
        assertEquals(40, png.getHeight());

        // when the picture cannot be written, the screen says so and hands nothing back
        new File(app.getFilesDir(), app.getString(R.string.folder_name)).delete();
        for (File old : saved.getParentFile().listFiles()) old.delete();
        saved.getParentFile().delete();
        // A plain file with the folder's name now blocks the folder from being made, so the next
        // save fails.
        new FileOutputStream(saved.getParentFile()).close();
        crop = Robolectric.buildActivity(DiscoVideoMaker_CropImageActivity.class, intent).setup().get();
        Device.settle();
        assertTrue(shadowOf(crop).clickMenuItem(R.id.done_icon));
        Device.settle();
        // On failure nothing is handed back and a toast explains why.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertEquals("Can't save the picture", ShadowToast.getTextOfLatestToast());
    }
}
