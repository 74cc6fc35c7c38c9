/*
 * Wires the home buttons and routes picker results. Some buttons start a screen directly, and
 * others open the system picker for a video or image, with onActivityResult sending the picked
 * item on. A picked photo goes through two steps: the crop screen first (CROP_PHOTO), then the
 * image filter editor with the crop's results. A picked video is turned into a file path by pathOf
 * before it goes to the viewer or the cutter. The video list is rebuilt on every resume.
 */
package app.com.balint.discolightvideomaker.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.balint.discolightvideomaker.R;
import app.spinner.StorageMigrationChecker;
import app.video.VideoLoader;
import app.video.VideoThumbAdapter;

/**
 * Home screen: starts each screen that nothing else starts, and lists the device's videos for the editor.
 */
public class MainActivityDiscoVideoMaker extends AppCompatActivity {
    /**
     * Request codes that tell onActivityResult which picker or screen a result comes from; they
     * must stay distinct, since the branches below compare against each one.
     */
    static final int PICK_PHOTO = 1;
    static final int CROP_PHOTO = 2;
    static final int PICK_VIDEO_TO_VIEW = 3;
    static final int PICK_VIDEO_TO_CUT = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_disco_video_maker);
        findViewById(R.id.btn_creations).setOnClickListener(v ->
                startActivity(new Intent(this, DiscoVideoMakerMyCreationActivity.class).putExtra("fromMain", "yes")));
        findViewById(R.id.btn_camera).setOnClickListener(v ->
                startActivity(new Intent(this, EditFilterActivityDiscoActivity.class)));
        findViewById(R.id.btn_photo_camera).setOnClickListener(v ->
                startActivity(new Intent(this, DiscoVideoMakerEditFilterImageActivityDisco.class)));
        findViewById(R.id.btn_video_effects).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("video/*"), PICK_VIDEO_TO_CUT));
        findViewById(R.id.btn_viewer).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("video/*"), PICK_VIDEO_TO_VIEW));
        findViewById(R.id.btn_photo).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK_PHOTO));
        findViewById(R.id.btn_privacy).setOnClickListener(v ->
                startActivity(new Intent(this, DiscoVideoMaker_Privacypolicy.class)));
        new StorageMigrationChecker(this).checkMigration();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Built in onResume rather than onCreate, so the list matches the videos present each time
        // this screen comes back to the front.
        RecyclerView videos = findViewById(R.id.video_list);
        videos.setLayoutManager(new LinearLayoutManager(this));
        videos.setAdapter(new VideoThumbAdapter(this, new VideoLoader().loadVideos(this)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop, or one that returns no intent, does nothing; every branch
        // below reads data.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == PICK_PHOTO) {
            Uri picture = data.getData();
            // The crop screen gets the picked URI under "imageurikey" and answers as CROP_PHOTO,
            // which continues the chain in the next branch.
            startActivityForResult(new Intent(this, DiscoVideoMaker_CropImageActivity.class)
                    .putExtra("imageurikey", picture), CROP_PHOTO);
        } else if (requestCode == CROP_PHOTO) {
            // The crop's result carries "skip" (0 when absent) and the image location under
            // "imguri"; both are passed to the editor, the latter under the key "image_file".
            startActivity(new Intent(this, DiscoVideoMaker_EditFilterImageActivity.class)
                    .putExtra("skip", data.getIntExtra("skip", 0))
                    .putExtra("image_file", data.getStringExtra("imguri")));
        } else if (requestCode == PICK_VIDEO_TO_VIEW) {
            startActivity(new Intent(this, DiscoVideoMakerVideoViewActivity.class)
                    .putExtra("videourl", pathOf(data.getData())));
        } else if (requestCode == PICK_VIDEO_TO_CUT) {
            startActivity(new Intent(this, GalleryVideoCutTest.class)
                    .putExtra("videopath", pathOf(data.getData())));
        }
    }

    /** The file behind a picked item: a media store row's _data, or a file URI's path. */
    private String pathOf(Uri uri) {
        // Asks the content resolver for the DATA column of the picked row. Try-with-resources
        // closes the cursor on every path, including the early return. A null cursor or an empty
        // one falls through to the fallback below.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        // Fallback when the media store gives no row: the URI's own path, which is the file path
        // for a file URI.
        return uri.getPath();
    }
}
