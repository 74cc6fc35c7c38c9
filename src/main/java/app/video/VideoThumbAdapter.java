/*
 * Shows each loaded video as a RecyclerView row with a Glide thumbnail and an mm:ss duration
 * label. Tapping a row looks up the video's file path in the media store. It then opens the editor
 * activity with that path as the "uri" extra, or shows a toast when no path is found. The adapter
 * keeps the caller's list and reads it by position both at bind time and at click time.
 */
package app.video;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.com.balint.discolightvideomaker.R;
import app.com.gradientview.custom.editor.DiscoVideoMaker_MainActivity;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

public class VideoThumbAdapter extends RecyclerView.Adapter<VideoThumbAdapter.VideoThumbHolder> {

    Context context;
    /**
     * The constructor replaces this with the caller's list itself, so later changes to that list
     * change getItemCount.
     */
    List<VideoLoader.VideoItem> videos = new ArrayList<>();

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public VideoThumbAdapter(Context context, List<VideoLoader.VideoItem> videos) {
        this.videos = videos;
        this.context = context;
    }

    /**
     * Returns the DATA column of the first row, or null when the store has no row for the uri. The
     * cursor is closed even when the lookup throws.
     */
    public String getPathFromUri(Context context, Uri uri) {
        String path = null;
        Cursor c = null;
        try {
            // The Images DATA constant names the same _data column that video rows have.
            String[] projection = { MediaStore.Images.Media.DATA };
            c = context.getContentResolver().query(uri, projection, null, null, null);
            int columnIndex = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (c.moveToFirst()) path = c.getString(columnIndex);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return path;
    }

    @Override
    public void onBindViewHolder(VideoThumbHolder holder, int position) {
        Uri uri = this.videos.get(position).getUri();
        Glide.with(context).load(uri).into(holder.thumbnail);

        if(videos != null) {
            // Milliseconds are truncated to whole seconds, so 125900 ms gives 125 s, shown as
            // 02:05; 100 minutes or more shows three minute digits.
            int totalDuration = videos.get(position).getDuration() / 1000;
            int minutes = totalDuration / 60;
            int seconds = totalDuration % 60;
            holder.durationText.setText(String.format("%02d:%02d", minutes, seconds));
        }
        // Reset on each bind because a click turns it off and the holder may be reused.
        holder.itemView.setClickable(true);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The path is looked up at click time, so a video removed after loading gets the
                // toast.
                String path = getPathFromUri(context, videos.get(position).getUri());
                if (path == null) {
                    Toast.makeText(context, "This video is no longer on the device", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(context, DiscoVideoMaker_MainActivity.class);
                intent.putExtra("uri", path);
                context.startActivity(intent);
                holder.itemView.setClickable(false);
            }
        });
    }

    @Override
    public VideoThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new VideoThumbHolder(LayoutInflater.from(context)
                .inflate(R.layout.video_thumb_view_linear, parent, false));
    }

    public class VideoThumbHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView durationText;

        public VideoThumbHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.recycleview_image);
            durationText = itemView.findViewById(R.id.recycleview_text);
        }
    }
}
