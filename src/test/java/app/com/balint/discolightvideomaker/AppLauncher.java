/*
 * Drives the app from the command line inside a Robolectric test. It stages media and folders on
 * the emulated device, starts one activity, applies typed text and clicks from system properties,
 * and records each step. follow() keeps the current activity in step with the app: it pushes the
 * caller on a stack when a screen starts, answers implicit picker intents with staged files, and
 * pops back with the result when a screen finishes. find, save and dump work on whichever window
 * is in front, and a showing dialog takes priority. launch.media is read twice: once to stage
 * files and once by pick.
 */
package app.com.balint.discolightvideomaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric: mvn -q test -Dtest=AppLauncher [-Dlaunch.activity=CLASS]
 * [-Dlaunch.extras=key=value,key:int=1] [-Dlaunch.type=id=text] [-Dlaunch.click=id1,list_id[row],id2].
 * Without launch.activity it starts the manifest's launcher activity. Each click that starts another
 * screen moves on to it. Writes target/screens/launch-N.png for each step and prints the view tree.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    /**
     * Activities waiting for a result, most recent on top. requests holds the intent each one
     * started and is popped in step, so each result goes back under its own intent.
     */
    private final Deque<Activity> stack = new ArrayDeque<>();
    private final Deque<Intent> requests = new ArrayDeque<>();
    /**
     * Maps each host path, as given in launch.media, to the MediaStore Uri of its staged copy;
     * these Uris are handed back as picker results.
     */
    private final Map<String, Uri> media = new HashMap<>();
    private Activity activity;

    @Test
    public void launch() throws Exception {
        Device.grantManifestPermissions();
        // A comma list of host files. Blank entries, such as the single one an empty property
        // yields, are skipped.
        for (String path : System.getProperty("launch.media", "").split(",")) {
            if (path.isBlank()) continue;
            if (path.endsWith(".ttf")) {
                // a font the editor's text stickers offer
                File fonts = new File(RuntimeEnvironment.getApplication().getFilesDir(), "discoVideoAudioLib/fonts");
                fonts.mkdirs();
                Files.copy(new File(path).toPath(), new File(fonts, new File(path).getName()).toPath());
                continue;
            }
            // on the device's shared storage, where the user's media are
            File copy = new File(Environment.getExternalStorageDirectory(), "DCIM/" + new File(path).getName());
            copy.getParentFile().mkdirs();
            Files.copy(new File(path).toPath(), copy.toPath());
            // Registering the copy gives it a content Uri like the ones a media picker returns.
            media.put(path, DeviceMediaStore.add(copy));
        }
        String updatedFrom = System.getProperty("launch.updatedFrom", "");
        if (!updatedFrom.isBlank()) {
            // An older install's folder tree is copied into shared storage under the app's folder
            // name, after the device is marked as updated.
            Device.markUpdated();
            Application app = RuntimeEnvironment.getApplication();
            copy(new File(updatedFrom), new File(Environment.getExternalStorageDirectory(), app.getString(R.string.folder_name)));
        }
        String creations = System.getProperty("launch.creations", "");
        if (!creations.isBlank()) {
            Application app = RuntimeEnvironment.getApplication();
            copy(new File(creations), new File(app.getExternalMediaDirs()[0], app.getString(R.string.folder_name)));
        }
        String name = System.getProperty("launch.activity", "");
        Intent intent;
        if (name.isBlank()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
            name = found.get(0).activityInfo.name;
        } else {
            // A bare class name is taken from the app's activity package, e.g. Foo becomes
            // app.com.balint.discolightvideomaker.activity.Foo.
            if (!name.contains(".")) name = "app.com.balint.discolightvideomaker.activity." + name;
            intent = new Intent();
        }
        intent.setClassName(RuntimeEnvironment.getApplication(), name);
        for (String pair : System.getProperty("launch.extras", "").split(",")) {
            if (pair.isBlank()) continue;
            // Splits at the first '=' only, so values may contain '='. A key ending in :int, as in
            // count:int=3, stores the int 3 under count.
            String[] kv = pair.split("=", 2);
            if (kv[0].endsWith(":int")) intent.putExtra(kv[0].substring(0, kv[0].length() - 4), Integer.parseInt(kv[1]));
            else intent.putExtra(kv[0], kv[1]);
        }
        activity = start(intent);
        follow();
        int n = 0;
        save(activity, n);
        for (String pair : System.getProperty("launch.type", "").split(",")) {
            if (pair.isBlank()) continue;
            String[] kv = pair.split("=", 2);
            ((TextView) find(activity, kv[0])).setText(kv[1]);
            System.out.println("LAUNCH type " + kv[0] + " <- " + kv[1]);
        }
        for (String id : System.getProperty("launch.click", "").split(",")) {
            if (id.isBlank()) continue;
            View v = find(activity, id.trim());
            // When no view has that id, the click goes to the options-menu item with that id
            // instead.
            boolean clicked = v != null ? v.performClick()
                    : shadowOf(activity).clickMenuItem(activity.getResources().getIdentifier(id.trim(), "id", activity.getPackageName()));
            System.out.println("LAUNCH click " + id + " -> " + clicked);
            follow();
            // Each non-blank click gets the next picture number, so launch-0 is the start screen
            // and launch-k shows the screen after the k-th click.
            save(activity, ++n);
        }
        dump(activity.getWindow().getDecorView(), "");
    }

    /** Moves on to started screens, answers pickers and hands results back until nothing is left to do. */
    private void follow() throws Exception {
        while (true) {
            Device.settle();
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            // An intent with no component is an implicit one, such as a file picker. No screen is
            // started; the result is a staged file of the requested MIME kind, or a cancel when
            // none fits.
            if (next != null && next.intent.getComponent() == null) {
                File file = pick(next.intent.getType());
                System.out.println("LAUNCH picker " + next.intent.getAction() + " " + next.intent.getType() + " -> " + file);
                shadowOf(activity).receiveResult(next.intent, file == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                        file == null ? null : new Intent().setData(media.get(file.getPath())));
            } else if (next != null) {
                // Explicit start: the caller waits on the stack and the new screen becomes
                // current.
                stack.push(activity);
                requests.push(next.intent);
                activity = start(next.intent);
            } else if (activity.isFinishing() && !stack.isEmpty()) {
                ShadowActivity finished = shadowOf(activity);
                System.out.println("LAUNCH finished " + activity.getClass().getName() + " result=" + finished.getResultCode()
                        + " " + (finished.getResultIntent() == null ? null : finished.getResultIntent().getExtras()));
                activity = stack.pop();
                shadowOf(activity).receiveResult(requests.pop(), finished.getResultCode(), finished.getResultIntent());
            } else {
                return;
            }
        }
    }

    private File pick(String type) {
        String kind = type == null ? "" : type.substring(0, type.indexOf('/') + 1);
        for (String path : System.getProperty("launch.media", "").split(",")) {
            if (path.isBlank()) continue;
            String mime = URLConnection.guessContentTypeFromName(path);
            // An m4a name with no guessed type still counts as audio.
            if (mime == null && path.endsWith(".m4a")) mime = "audio/mp4";
            if (mime != null && mime.startsWith(kind)) return new File(path);
        }
        return null;
    }

    private static void copy(File from, File to) throws IOException {
        to.mkdirs();
        // Recursive copy that keeps relative paths. Files.copy refuses an existing target, so the
        // destination must not already hold these files.
        for (File f : from.listFiles()) {
            if (f.isDirectory()) copy(f, new File(to, f.getName()));
            else Files.copy(f.toPath(), new File(to, f.getName()).toPath());
        }
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible, as a
        // real launch would.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        System.out.println("LAUNCH started " + cls.getName() + " extras=" + intent.getExtras());
        return activity;
    }

    /** The view with the id; "id[N]" is row N of the list with the id. */
    private static View find(Activity activity, String id) {
        if (id.endsWith("]")) {
            // In id[N], the part before the bracket names the RecyclerView and N is the adapter
            // position, e.g. video_list[2] is the third row. Only rows the list has bound have a
            // view holder.
            RecyclerView list = (RecyclerView) find(activity, id.substring(0, id.indexOf('[')));
            return list.findViewHolderForAdapterPosition(Integer.parseInt(id.substring(id.indexOf('[') + 1, id.length() - 1))).itemView;
        }
        int resId = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
        View v = activity.findViewById(resId);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Ids missing from the activity's layout are looked up in the latest dialog while it is
        // showing.
        if (v == null && dialog != null && dialog.isShowing()) v = dialog.findViewById(resId);
        return v;
    }

    private static void save(Activity activity, int n) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        // Measures and lays out the tree again at its current size with exact specs before
        // drawing, so the picture uses a fresh layout.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        // Math.max(1, ...) keeps a window that is not yet sized from asking for a zero-size
        // bitmap, which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screens", "launch-" + n + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("LAUNCH screen " + png);
    }

    private static void dump(View v, String indent) {
        String id = "";
        try {
            // A view whose id has no resource entry name, such as an id made at run time, is
            // printed without one.
            if (v.getId() != View.NO_ID) id = " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (Exception ignored) {
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // A view that is not VISIBLE is left out together with everything under it.
        if (v.getVisibility() != View.VISIBLE) return;
        {
            System.out.println("VIEW " + indent + v.getClass().getSimpleName() + id + text
                    + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
