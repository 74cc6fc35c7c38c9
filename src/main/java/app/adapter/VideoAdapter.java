/*
 * Shows saved videos with a Glide thumbnail and their duration text, using the same tap,
 * long-press and multi-select flow as the photo list. Outside selection mode a tap starts
 * DiscoVideoMakerPlayerActivityAfterSave. Inside it, taps toggle each VideoItem's selected flag
 * and its place in selectedItems, while the static allSelected tracks whether every video is
 * picked. The row menu shares a video, or deletes it after the controller's permission check and a
 * confirmation dialog. The host must be a DiscoVideoMakerMyCreationActivity, since it is cast to
 * one to refresh selection buttons and show an ad.
 */
package app.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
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
import app.com.balint.discolightvideomaker.activity.DiscoVideoMakerPlayerActivityAfterSave;

import app.spinner.VideoFileActions;

import com.bumptech.glide.Glide;

import listener.MediaListController;
import model.VideoItem;

import java.io.File;
import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    /**
     * Static, so one flag is shared by every instance. It is set when the picked count equals the
     * list size, and any deselection clears it.
     */
    public static boolean allSelected = false;

    Activity activity;


    private ArrayList<VideoItem> videos;
    private MediaListController mediaController;
    /**
     * While true, taps toggle selection instead of playing, and rows hide their more button.
     */
    public boolean selectionMode = false;
    private ArrayList<VideoItem> selectedItems = new ArrayList<>();

    public VideoAdapter(Activity activity, ArrayList<VideoItem> items,  MediaListController controller) {
        this.activity = activity;
        this.videos = items;
        this.mediaController = controller;

    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_creation_video, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {

        Glide.with(activity).asBitmap().load(Uri.fromFile(new File(videos.get(position).getPath()))).into(holder.thumbnail);

        holder.selectedOverlay.setVisibility(videos.get(position).isSelected() ?
                View.VISIBLE : View.GONE);

        holder.moreButton.setVisibility(selectionMode ? View.GONE : View.VISIBLE);

        // The text view shows the item's duration string, not its file name.
        holder.nameText.setText(videos.get(position).getDuration());

        holder.thumbnail.setOnClickListener(v -> {
            if (selectionMode) {
                if (videos.get(position).isSelected()) {
                    videos.get(position).setSelected(false);
                    selectedItems.remove(videos.get(position));
                    // Any deselection means not every video is picked, so the flag is cleared
                    // before the empty check.
                    allSelected = false;
                    // Removing the last pick leaves selection mode. The full rebind shows every
                    // more button again, and the early return skips the single-row refresh below.
                    if (selectedItems.size() == 0) {
                        selectionMode = false;
                        ((DiscoVideoMakerMyCreationActivity) activity).updateSelectionButtons();
                        notifyDataSetChanged();
                        return;
                    }
                } else {
                    videos.get(position).setSelected(true);
                    selectedItems.add(videos.get(position));
                    // Example: with 4 videos and 3 picked, picking the fourth gives 4 == 4, so
                    // allSelected becomes true.
                    if(selectedItems.size() == getItemCount()){
                        allSelected = true;
                    }else{
                        allSelected = false;
                    }
                }
                notifyItemChanged(position);
            } else {
                playVideo(videos.get(position).getPath());
            }
        });

        holder.thumbnail.setOnLongClickListener(v -> {
            // A long press enters selection mode only from outside it, with the pressed video as
            // the first pick. Returning true consumes the press so no click follows.
            if (!selectionMode) {
                selectionMode = true;
                videos.get(position).setSelected(true);
                selectedItems.add(videos.get(position));
                if(selectedItems.size() == getItemCount()){
                    allSelected = true;
                }else{
                    allSelected = false;
                }
                notifyDataSetChanged();
                ((DiscoVideoMakerMyCreationActivity) activity).updateSelectionButtons();
            }
            return true;
        });

        holder.moreButton.setOnClickListener(v -> {

            PopupMenu popup = new PopupMenu(activity, v);
            popup.inflate(R.menu.preview_menu);

            popup.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.share_video:
                        VideoFileActions actions = new VideoFileActions(activity);
                        actions.shareVideo(videos.get(position).getPath());
                        return true;

                    case R.id.remove_video:
                        // The permission check gates the whole delete. If handlePath returns
                        // false, the menu item is reported unhandled and no dialog opens.
                        if (mediaController.handlePath(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            new VideoFileActions(activity, isConfirmed -> {
                                if (isConfirmed) {
                                    // After confirmation, the item at the position captured at
                                    // bind time is removed and the controller gets the updated
                                    // list before every row is rebound.
                                    videos.remove(position);
                                    mediaController.onVideosChanged(videos);
                                    notifyDataSetChanged();
                                }
                            }).showDeleteDialog(videos.get(position).getPath(), "Do you want to delete this Video?");

                            return true;
                        }
                        return false;

                    default:
                        return false;
                }
            });
            popup.show();
        });

    }

    private void playVideo(String path) {
        // Clears the static flag that PhotoAdapter raises when it opens a photo. It then starts
        // the player with the path under the videourl extra and asks the host to show its ad.
        PhotoAdapter.previewOpened = false;
        Intent intent = new Intent(activity, DiscoVideoMakerPlayerActivityAfterSave.class);
        intent.putExtra("videourl", path);
        activity.startActivity(intent);
        ((DiscoVideoMakerMyCreationActivity) activity).showInterstitialAd();
    }

    public void selectAll() {
        selectionMode = true;
        // Clearing first keeps each video in selectedItems only once.
        selectedItems.clear();
        for (int i = 0; i < videos.size(); i++) {
            videos.get(i).setSelected(true);
            selectedItems.add(videos.get(i));
        }
        allSelected = true;
        notifyDataSetChanged();
        ((DiscoVideoMakerMyCreationActivity) activity).updateSelectionButtons();
    }

    public void clearSelection() {
        // Resets every flag and the shared list so the next long press starts a fresh selection.
        selectionMode = false;
        for (int i = 0; i < videos.size(); i++) {
            videos.get(i).setSelected(false);
        }
        selectedItems.clear();
        allSelected = false;
        notifyDataSetChanged();
        ((DiscoVideoMakerMyCreationActivity) activity).updateSelectionButtons();
    }


    /**
     * Returns the live list, so callers see later changes.
     */
    public ArrayList<VideoItem> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }


    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail, playIcon, moreButton;
        TextView nameText;
        View selectedOverlay;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.videoitem);
            playIcon = itemView.findViewById(R.id.videoplay);
            nameText = itemView.findViewById(R.id.recycleview_text);
            moreButton = itemView.findViewById(R.id.videomore);
            selectedOverlay = itemView.findViewById(R.id.selected);
        }
    }
}
