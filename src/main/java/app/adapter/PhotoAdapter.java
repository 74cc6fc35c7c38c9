/*
 * Shows saved photos and runs a multi-select mode over them. Outside that mode a tap opens
 * GalleryVideoCutImagePreviewActivity, and a long press enters the mode. Inside it, taps toggle
 * each PhotoItem's selected flag and its place in selectedItems, and keep the static allSelected
 * and the activity's selectAllText label in step. The row menu shares a photo, or removes it after
 * a permission check and a confirmation dialog and then reports the list to the
 * MediaListController. The host must be a DiscoVideoMakerMyCreationActivity, since several paths
 * cast the activity to it.
 */
package app.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.com.balint.discolightvideomaker.R;
import app.com.balint.discolightvideomaker.activity.DiscoVideoMakerMyCreationActivity;
import app.com.balint.discolightvideomaker.activity.GalleryVideoCutImagePreviewActivity;

import app.spinner.VideoFileActions;

import com.bumptech.glide.Glide;

import listener.MediaListController;
import model.PhotoItem;

import java.io.File;
import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    Activity activity;
    Typeface typeface;

    /**
     * Stored by reference, so removals made here also change the list the caller passed in.
     */
    private ArrayList<PhotoItem> photos;
    private MediaListController mediaController;

    /**
     * While true, taps toggle selection instead of opening a preview, and each row's more button
     * is hidden.
     */
    public boolean selectionMode = false;
    /**
     * These flags are static, so they are shared beyond one adapter. previewOpened is set when a
     * preview starts, and allSelected records whether every photo is picked.
     */
    public static boolean previewOpened = false , allSelected = false;

    /**
     * Holds the photos picked so far. Each added photo has its selected flag set, and each removed
     * one has it cleared.
     */
    private ArrayList<PhotoItem> selectedItems = new ArrayList<>();

    public PhotoAdapter(Activity activity, ArrayList<PhotoItem> photos, MediaListController mediaController) {
        this.activity = activity;
        this.photos = photos;
        this.mediaController = mediaController;
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_creation_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {

        PhotoItem photo = photos.get(position);
        final String path = photo.getPath();

        holder.selectedOverlay.setVisibility(photo.isSelected() ?
                View.VISIBLE : View.GONE);

        holder.moreButton.setVisibility(selectionMode ?
                View.GONE : View.VISIBLE);

        holder.nameText.setTypeface(typeface);

        // Shows the text after the last slash, so /storage/Pictures/a.jpg becomes a.jpg. A path
        // with no slash gives lastIndexOf -1, so the whole path is shown.
        holder.nameText.setText(path.substring(path.lastIndexOf("/") + 1));

        holder.moreButton.setOnClickListener(v -> {

            PopupMenu popup = new PopupMenu(activity, v);
            popup.inflate(R.menu.preview_menu);

            popup.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.share_video:
                        VideoFileActions actions = new VideoFileActions(activity);
                        actions.shareVideo(path);
                        return true;

                    case R.id.remove_video:
                        // Deletion only proceeds when the controller's handlePath returns true for
                        // the write-storage permission. Otherwise the menu item is reported as not
                        // handled.
                        if (mediaController.handlePath(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                           new VideoFileActions(activity, isConfirmed -> {
                                if (isConfirmed) {
                                    // This runs only after the dialog is confirmed. It removes the
                                    // item at the position captured when this row was bound,
                                    // rebinds every row, then passes the updated list to the
                                    // controller.
                                    photos.remove(position);
                                    notifyDataSetChanged();
                                    mediaController.onPhotosChanged(photos);
                                }
                            }).showDeleteDialog(path, "Do you want to delete this Photo?");

                            return true;
                        }
                        return false;
                    default:
                        return false;
                }
            });
            popup.show();
        });


        Glide.with(activity).asBitmap().load(Uri.fromFile(new File(path))).into(holder.thumbnail);

        holder.thumbnail.setOnClickListener(v -> {

            if (selectionMode) {
                if (photo.isSelected()) {
                    photo.setSelected(false);
                    selectedItems.remove(photo);
                    // Unselecting the last picked photo leaves selection mode. That case needs a
                    // full rebind so every row's more button reappears; other toggles refresh only
                    // this row.
                    if (selectedItems.size() == 0) {
                        selectionMode = false;
                        ((DiscoVideoMakerMyCreationActivity) activity).updateSelectionButtons();
                        notifyDataSetChanged();
                    } else {
                        notifyItemChanged(position);
                    }
                } else {
                    photo.setSelected(true);
                    selectedItems.add(photo);
                    notifyItemChanged(position);
                }

                // Example: with 3 photos and 2 picked, picking the third makes the count 3, so
                // allSelected becomes true and the label reads Unselect All.
                if (selectedItems.size() == getItemCount()) {
                    allSelected = true;
                    if (DiscoVideoMakerMyCreationActivity.selectAllText != null) {
                        DiscoVideoMakerMyCreationActivity.selectAllText.setText("Unselect All");
                    }
                } else {
                    allSelected = false;
                    if (DiscoVideoMakerMyCreationActivity.selectAllText != null) {
                        DiscoVideoMakerMyCreationActivity.selectAllText.setText("Select All");
                    }
                }

            } else {

                // The flag is raised before the preview starts. The path travels under the
                // photourl extra, and the ad request follows the launch.
                previewOpened = true;
                Intent intent = new Intent(activity, GalleryVideoCutImagePreviewActivity.class);
                intent.putExtra("photourl", path);
                activity.startActivity(intent);
                ((DiscoVideoMakerMyCreationActivity) activity).showInterstitialAd();
            }
        });


        holder.thumbnail.setOnLongClickListener(v -> {
            // A long press acts only outside selection mode. It enters the mode with this photo
            // picked, and the full rebind hides every more button.
            if (!selectionMode) {
                selectionMode = true;
                photo.setSelected(true);
                selectedItems.add(photo);

                if (selectedItems.size() == getItemCount()) {
                    allSelected = true;
                    if (DiscoVideoMakerMyCreationActivity.selectAllText != null) {
                        DiscoVideoMakerMyCreationActivity.selectAllText.setText("Unselect All");
                    }
                } else {
                    allSelected = false;
                    if (DiscoVideoMakerMyCreationActivity.selectAllText != null) {
                        DiscoVideoMakerMyCreationActivity.selectAllText.setText("Select All");
                    }
                }

                notifyDataSetChanged();
                ((DiscoVideoMakerMyCreationActivity) activity).updateSelectionButtons();
            }
            // Returning true consumes the long press so no click follows it.
            return true;
        });

    }

    public void selectAll() {
        selectionMode = true;
        // Cleared first so photos picked earlier are not added twice. Afterwards selectedItems
        // holds every photo in list order.
        selectedItems.clear();
        for (int i = 0; i < photos.size(); i++) {
            photos.get(i).setSelected(true);
            selectedItems.add(photos.get(i));
        }
        allSelected = true;
        if (DiscoVideoMakerMyCreationActivity.selectAllText != null) {
            DiscoVideoMakerMyCreationActivity.selectAllText.setText("Unselect All");
        }
        notifyDataSetChanged();
        ((DiscoVideoMakerMyCreationActivity) activity).updateSelectionButtons();
    }

    public void clearSelection() {
        selectionMode = false;
        for (int i = 0; i < photos.size(); i++) {
            photos.get(i).setSelected(false);
        }
        selectedItems.clear();
        allSelected = false;
        if (DiscoVideoMakerMyCreationActivity.selectAllText != null) {
            DiscoVideoMakerMyCreationActivity.selectAllText.setText("Select All");
        }
        notifyDataSetChanged();
        ((DiscoVideoMakerMyCreationActivity) activity).updateSelectionButtons();
    }


    /**
     * Returns the live list itself, not a copy, so later selection changes show through it.
     */
    public ArrayList<PhotoItem> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail, moreButton;
        TextView nameText;
        View selectedOverlay;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.photoitem);
            moreButton = itemView.findViewById(R.id.photomore);
            nameText = itemView.findViewById(R.id.photoname);
            selectedOverlay = itemView.findViewById(R.id.selected);
        }
    }
}
