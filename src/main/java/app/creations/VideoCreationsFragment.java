/*
 * Lists the app's saved ".mp4" videos in a spaced two-column grid, newest first, each labelled
 * with its length as "mm:ss", and shows an empty-state panel when there are none. onCreateView
 * makes sure the video folder exists and gathers files through collectVideos. It sorts them with
 * NewestFirstComparator and reads each file's duration with MediaMetadataRetriever before passing
 * the resulting VideoItems to VideoAdapter. VideoListCallback keeps the empty panel and the hint
 * in step with later list changes. The public selection methods only act once onCreateView has
 * created the adapter.
 */
package app.creations;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.VideoAdapter;
import app.com.balint.discolightvideomaker.R;
import listener.MediaListController;
import model.PhotoItem;
import model.VideoItem;
import app.spinner.SpacingItemDecoration;
import app.spinner.StorageDirs;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

@SuppressLint("ValidFragment")
public class VideoCreationsFragment extends Fragment {
    /**
     * Set in onCreateView to a timestamped ".mp4" path in the video folder; building a File only
     * forms the path and creates nothing.
     */
    File outputFile;
    /**
     * Set by collectVideos to the last match; a non-null, non-empty value tells onCreateView that
     * at least one video was found.
     */
    String lastFilePath;
    private RecyclerView recyclerView;
    Activity activity;
    private FragmentManager fragmentManager;
    private VideoAdapter videoAdapter;
    private ConstraintLayout emptyLayout;
    private TextView emptyTitle;
    private ImageView emptyIcon;

    /**
     * Filled by collectVideos, then sorted newest first; its order becomes the grid order.
     */
    private ArrayList<File> files = new ArrayList<>();
    private ArrayList<String> filePaths = new ArrayList<>();
    /**
     * The list given to VideoAdapter; deleteSelected removes entries from it.
     */
    private ArrayList<VideoItem> videoItems;
    TextView hintText;
    StorageDirs fileStorage;

    /* Sorts files newest first */
    class NewestFirstComparator implements Comparator<File> {
        NewestFirstComparator() {
        }

        public int compare(File f1, File f2) {
            long difference = f1.lastModified() - f2.lastModified();
            if (difference < 0) {
                return 1;
            }
            return difference == 0 ? 0 : -1;
        }
    }

    /**
     * Receives list changes from VideoAdapter. Only the video callback does work: it resets the
     * empty-state title and icon, then shows the panel for an empty list and the hint for a
     * non-empty one. handlePath accepts every path by returning true.
     */
    class VideoListCallback implements MediaListController {
        VideoListCallback() {
        }

        public boolean handlePath(String path) {
            return true;
        }

        public void onPhotosChanged(ArrayList<PhotoItem> photoItems) {
        }

        public void onVideosChanged(ArrayList<VideoItem> updatedList) {
            emptyTitle.setText("No videos created!");
            hintText.setText("");
            emptyIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_empty_creation));
            if (updatedList.size() <= 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                hintText.setText("");
            } else {
                hintText.setText("Long press to select");
                emptyLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    public VideoCreationsFragment() {
        activity = getActivity();
    }

    /**
     * Whole minutes, then the leftover seconds. 125000 ms gives 2 minutes and 125 - 120 = 5
     * seconds, so "02:05". The minutes field is not capped, so 6000000 ms prints as "100:00".
     */
    public static String formatDuration(long milliseconds) {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(milliseconds), TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds)));
    }

    /**
     * Recurses into subdirectories and keeps only names ending in ".mp4", case-sensitive. Matches
     * are appended to the files and filePaths fields, which onCreateView clears before each
     * listing. lastFilePath ends as the last match in listing order.
     */
    private ArrayList<File> collectVideos(File directory) {
        ArrayList<File> videoFiles = new ArrayList<>();
        for (File each : directory.listFiles()) {
            if (each.isDirectory()) {
                // The recursive call has already appended its matches to the shared fields, so the
                // returned list only feeds this level's result.
                videoFiles.addAll(collectVideos(each));
            } else {
                if (each.getName().endsWith(".mp4")) {
                    videoFiles.add(each);
                    files.add(each);
                    filePaths.add(each.getAbsolutePath());
                    lastFilePath = each.getAbsolutePath();
                }
            }
        }

        return videoFiles;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void stopSelection() {
        if (videoAdapter != null && videoAdapter.selectionMode) {
            videoAdapter.clearSelection();
        }
    }

    /**
     * Removes the selected entries from videoItems only; the shown code deletes no files. The
     * empty panel appears once the list is empty.
     */
    public void deleteSelected() {
        if (videoAdapter != null) {
            videoItems.removeAll(videoAdapter.getSelectedItems());
            videoAdapter.clearSelection();
            emptyLayout.setVisibility(videoItems.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns a new empty list before the adapter exists, so callers never receive null.
     */
    public ArrayList<VideoItem> getSelectedItems() {
        if (videoAdapter != null) {
            return videoAdapter.getSelectedItems();
        }
        return new ArrayList<>();
    }

    public void clearHint() {
        if (hintText != null) {
            hintText.setText("");
        }
    }

    public boolean isSelectionMode() {
        return videoAdapter != null && videoAdapter.selectionMode;
    }

    /**
     * The first back press with a partial or empty selection selects all and returns true. When
     * everything is already selected, the press clears the selection and returns false.
     */
    public boolean handleBack() {
        if (videoAdapter != null) {
            // allSelected is read through the class, so it is one flag shared by all VideoAdapter
            // instances.
            if (!VideoAdapter.allSelected) {
                videoAdapter.selectAll();
                return true;
            }
            videoAdapter.clearSelection();
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentManager = getParentFragmentManager();
        fileStorage = new StorageDirs(getContext());

        View view = inflater.inflate(R.layout.disco_video_fragment_video, container, false);
        recyclerView = view.findViewById(R.id.recyclevideo);
        hintText = view.findViewById(R.id.long_to_select);

        File video_file = null;
        File videoDirectory = null;
        // Unlike the photo folder, this argument starts with "/" and ends with "/Video". The
        // folder is created when missing so it can be walked below.
        videoDirectory = fileStorage.getAppDir("/"+getResources().getString(R.string.folder_name)+"/Video");
        if (!videoDirectory.exists()) {
            videoDirectory.mkdirs();
        }
        video_file = new File(videoDirectory, getResources().getString(R.string.namevideo)+ System.currentTimeMillis() + ".mp4");

        outputFile = video_file;

        emptyLayout = view.findViewById(R.id.NocreationText);
        emptyTitle = view.findViewById(R.id.emptyState_title);
        emptyIcon = view.findViewById(R.id.emptyState_icon);

        hintText.setText("Long press to select");
        emptyTitle.setText("No videos created!");
        emptyIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_empty_creation));


        // Collect videos
        files.clear();
        filePaths.clear();
        if (videoDirectory.exists()) {
            collectVideos(videoDirectory);
        }
        videoItems = new ArrayList<>();
        videoItems.clear();

        if (this.lastFilePath != null && !this.lastFilePath.isEmpty()) {
            Collections.sort(this.files, new NewestFirstComparator());
            // Reverses filePaths in place, separately from the sort of files, so the two lists
            // need not share an order.
            Collections.reverse(filePaths);
            for (int i = 0; i < this.files.size(); i++) {
                VideoItem videoItem = new VideoItem();
                String filePath = this.files.get(i).getAbsolutePath();
                videoItem.setPath(filePath);
                // The retriever is closed when the block ends. Any failure, such as an unreadable
                // file or metadata that Long.parseLong cannot parse, is caught and printed, and
                // the item is still added without a duration.
                try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
                    retriever.setDataSource(activity, Uri.parse(this.files.get(i).getAbsolutePath()));
                    // The extracted string is parsed as milliseconds and formatted, so 61000
                    // becomes "01:01".
                    long durationMillis = Long.parseLong(retriever.extractMetadata(9));
                    videoItem.setDuration(formatDuration(durationMillis));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                videoItems.add(videoItem);
            }
        }
        Log.e("Mycreation", "tempfile" + files.size());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Adds spacing from the rec_dimen dimension resource between grid cells.
        recyclerView.addItemDecoration(new SpacingItemDecoration(getContext(), R.dimen.rec_dimen));
        videoAdapter = new VideoAdapter(getActivity(), videoItems, new VideoListCallback());
        videoAdapter.notifyDataSetChanged();
        // The adapter is attached only when at least one video exists; with none, only the empty
        // panel and a blank hint are shown.
        if (videoItems.size() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            hintText.setText("");
        } else {
            Log.e("VideoFragment", "onCreateView: myvideoModal : " + videoItems.size());
            emptyLayout.setVisibility(View.INVISIBLE);
            hintText.setText("Long press to select");
            recyclerView.setAdapter(videoAdapter);
        }
        return view;
    }
}
