/*
 * Lists the app's saved ".jpg" photos in a two-column grid, newest first, and shows an empty-state
 * panel when there are none. onCreateView makes sure the photo folder exists, walks it recursively
 * with collectPhotos, sorts the matches by modification time and wraps each path in a PhotoItem
 * for PhotoAdapter. The adapter's callback keeps the empty panel and the "Long press to select"
 * hint in step with the list. The public selection methods only act on the adapter once
 * onCreateView has created it.
 */
package app.creations;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PhotoAdapter;
import app.com.balint.discolightvideomaker.R;
import listener.MediaListController;
import model.PhotoItem;
import model.VideoItem;
import app.spinner.StorageDirs;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

@SuppressLint("ValidFragment")
public class PhotoCreationsFragment extends Fragment {
    /**
     * Set in onCreateView to a timestamped ".jpg" path in the photo folder; building a File only
     * forms the path and writes nothing to disk.
     */
    File outputFile;
    /**
     * Set by collectPhotos to the last match; onCreateView treats a non-null, non-empty value as
     * proof that at least one photo was found.
     */
    String lastFilePath;
    private RecyclerView recyclerView;
    Activity activity;
    private PhotoAdapter photoAdapter;
    private ConstraintLayout emptyLayout;
    private TextView emptyTitle;
    private ImageView emptyIcon;

    /**
     * Filled by collectPhotos, then sorted newest first and turned into photoItems, so its order
     * becomes the grid order.
     */
    private ArrayList<File> files = new ArrayList<>();
    private ArrayList<String> filePaths = new ArrayList<>();
    /**
     * The list handed to PhotoAdapter; deleteSelected removes entries from it.
     */
    private ArrayList<PhotoItem> photoItems;
    TextView hintText;
    public PhotoCreationsFragment() {
        activity = getActivity();
    }

    /**
     * Recurses into subdirectories and keeps only names ending in ".jpg", case-sensitive, so
     * ".JPG" is skipped. Matches are appended to the files and filePaths fields, which
     * onCreateView clears before each listing. lastFilePath ends as the last match in listing
     * order.
     */
    private ArrayList<File> collectPhotos(File directory) {
        ArrayList<File> photoFiles = new ArrayList<>();
        for (File each : directory.listFiles()) {
            if (each.isDirectory()) {
                // The recursive call has already appended its matches to the shared fields, so the
                // returned list only feeds this level's result.
                photoFiles.addAll(collectPhotos(each));
            } else {
                if (each.getName().endsWith(".jpg")) {
                    photoFiles.add(each);
                    files.add(each); // Add all photo files to the files list for sorting
                    filePaths.add(each.getAbsolutePath());
                    lastFilePath = each.getAbsolutePath();
                }
            }
        }

        return photoFiles;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Does nothing before onCreateView has built the adapter, or when no selection is active.
     */
    public void stopSelection() {
        if (photoAdapter != null && photoAdapter.selectionMode) {
            photoAdapter.clearSelection();
        }
    }

    /**
     * Removes the selected entries from photoItems only; the shown code deletes nothing on disk.
     * The empty panel appears once the last item is gone.
     */
    public void deleteSelected() {
        if (photoAdapter != null) {
            photoItems.removeAll(photoAdapter.getSelectedItems());
            photoAdapter.clearSelection();
            emptyLayout.setVisibility(photoItems.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns a new empty list before the adapter exists, so callers can iterate without a null
     * check.
     */
    public ArrayList<PhotoItem> getSelectedItems() {
        if (photoAdapter != null) {
            return photoAdapter.getSelectedItems();
        }
        return new ArrayList<>();
    }

    public void clearHint() {
        if (hintText != null) {
            hintText.setText("");
        }
    }

    public boolean isSelectionMode() {
        return photoAdapter != null && photoAdapter.selectionMode;
    }

    /**
     * The first back press with a partial or empty selection selects everything and reports the
     * press as handled (true). A press when all items are already selected clears the selection
     * and returns false.
     */
    public boolean handleBack() {
        if (photoAdapter != null) {
            // allSelected is read through the class, so it is one flag shared by every
            // PhotoAdapter instance.
            if (!PhotoAdapter.allSelected) {
                photoAdapter.selectAll();
                return true;
            }
            photoAdapter.clearSelection();
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.disco_video_fragment_video, container, false);
        recyclerView = view.findViewById(R.id.recyclevideo);
        hintText = view.findViewById(R.id.long_to_select);

        StorageDirs fileStorage = new StorageDirs(getContext());
        File video_file = null;
        File videoDirectory = null;
        // The folder is the folder_name resource plus "/photo". It is created when missing so the
        // listing below has a directory to walk.
        videoDirectory = fileStorage.getAppDir(getResources().getString(R.string.folder_name)+"/photo");
        if (!videoDirectory.exists()) {
            videoDirectory.mkdirs();
        }
        video_file = new File(videoDirectory, getResources().getString(R.string.namevideo)+ System.currentTimeMillis() + ".jpg");

        outputFile = video_file;

        emptyLayout = view.findViewById(R.id.NocreationText);
        emptyTitle = view.findViewById(R.id.emptyState_title);
        emptyIcon = view.findViewById(R.id.emptyState_icon);

        hintText.setText("Long press to select");
        emptyTitle.setText("No photos created!");
        emptyIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_empty_creation));

        // Collect photos
        files.clear();
        filePaths.clear();
        if (videoDirectory.exists()) {
            collectPhotos(videoDirectory);
        }
        photoItems = new ArrayList<>();
        photoItems.clear();

        if (this.lastFilePath != null && !this.lastFilePath.isEmpty()) {
            // Newest first
            Collections.sort(this.files, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    long difference = f1.lastModified() - f2.lastModified();
                    if (difference < 0) return 1;
                    return difference == 0 ? 0 : -1;
                }
            });
            // Reverses filePaths in place. This is separate from the sort above, so the two lists
            // need not share an order.
            Collections.reverse(filePaths);
            for (int i = 0; i < this.files.size(); i++) {
                PhotoItem photoItem = new PhotoItem();
                String filePath = this.files.get(i).getAbsolutePath();
                photoItem.setPath(filePath);
                photoItems.add(photoItem);
            }
        }
        Log.e("Mycreation", "tempfile" + files.size());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The callback shows the empty panel and hides the hint when the adapter reports an empty
        // list. Otherwise it restores the hint and hides the panel.
        photoAdapter = new PhotoAdapter(getActivity(), photoItems, new MediaListController() {
            @Override
            public void onPhotosChanged(ArrayList<PhotoItem> updatedList) {
                emptyTitle.setText("No photos created!");
                hintText.setText("");
                emptyIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_empty_creation));
                if (updatedList.size() <= 0) {
                    emptyLayout.setVisibility(view.VISIBLE);
                    hintText.setText("");
                } else {
                    hintText.setText("Long press to select");
                    emptyLayout.setVisibility(view.INVISIBLE);
                }
            }

            @Override
            public void onVideosChanged(ArrayList<VideoItem> videoItems) {
            }

            @Override
            public boolean handlePath(String path) {
                return true;
            }
        });
        photoAdapter.notifyDataSetChanged();
        // The adapter is attached to the RecyclerView only when there is at least one photo; with
        // none, only the empty panel is shown.
        if (photoItems.size() <= 0) {
            emptyLayout.setVisibility(view.VISIBLE);
            hintText.setText("");
        } else {
            emptyLayout.setVisibility(view.INVISIBLE);
            hintText.setText("Long press to select");
            recyclerView.setAdapter(photoAdapter);
        }
        return view;
    }
}
