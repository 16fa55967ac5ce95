/*
 * Creates a fixed 90x120dp ImageView for each frame and, on bind, shows that frame's drawable
 * stretched to fill it. A tap reports the cell's position, which is an index into the same frame
 * list.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * One cell per frame, showing it; a tap tells the activity, which implements OnFrameClickListener.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.ViewHolder> {

    public interface OnFrameClickListener {
        void onFrameClick(int pos);
    }

    public final Activity activity;
    public final ArrayList<FrameItem> frames;

    public FrameAdapter(Activity activity, ArrayList<FrameItem> frames) {
        this.activity = activity;
        this.frames = frames;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = activity.getResources().getDisplayMetrics().density;
        ImageView imageView = new ImageView(activity);
        // At density 3 a cell is 270x360px; the margins are raw pixels.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams((int) (90 * density), (int) (120 * density));
        params.setMargins(4, 4, 4, 4);
        imageView.setLayoutParams(params);
        // FIT_XY stretches the frame to the cell and ignores its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The light grey shows through transparent parts of the frame.
        imageView.setBackgroundColor(0xFFEEEEEE);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.imageView.setImageResource(frames.get(position).getResourceId());
        // Reads the position at tap time; the activity must implement OnFrameClickListener, or the
        // cast fails.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnFrameClickListener) activity).onFrameClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public ViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
