/*
 * Shows saved image paths in a grid whose cells are decoded at reduced size. A tap passes the
 * file's path, name and position to FLOWER_CreationActivity.showImage. deleteImage later takes a
 * path and position to remove the file, its list entry and its media store row, and calls back to
 * the activity once the list is empty.
 */
package unnamed;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import information.Management.Dual.photo.frame.FlowerDualPhotoFrames.FLOWER_ui.FLOWER_CreationActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * The album's grid: a cell per saved image; a tap opens it whole on the album screen.
 */
public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.ViewHolder> {
    public final FLOWER_CreationActivity activity;
    public final ArrayList<String> paths;

    /**
     * The activity passed in must be a FLOWER_CreationActivity, or the cast fails.
     */
    public CreationAdapter(Activity activity, ArrayList<String> paths) {
        this.activity = (FLOWER_CreationActivity) activity;
        this.paths = paths;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(activity);
        // Row height is half the parent's width at creation: 540px in a 1080px wide list.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getWidth() / 2);
        params.setMargins(4, 4, 4, 4);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // A quarter of each side is enough for a grid cell.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        holder.imageView.setImageBitmap(BitmapFactory.decodeFile(paths.get(position), options));
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time, so it stays correct after deletions shift the
                // rows.
                int pos = holder.getAdapterPosition();
                String path = paths.get(pos);
                activity.showImage(Uri.parse(path), new File(path).getName(), pos, path);
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    /**
     * Deletes the file, drops it from the grid and from the media store; the last one leaves the
     * empty message and no Delete button.
     */
    public void deleteImage(String path, int position) {
        // position must be the index of path in paths, as showImage received them.
        new File(path).delete();
        paths.remove(position);
        // Removes the media store row whose _data column holds this path.
        activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data = ?", new String[]{path});
        refresh();
        // Only the last deletion shows the empty message and hides Delete by passing 0.
        if (paths.isEmpty()) {
            activity.showEmptyMessage();
            activity.updateDeleteVisibility(0);
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public ViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
