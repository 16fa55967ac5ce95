/*
 * Builds a plain View for each palette entry, sized when created and coloured when bound. Its
 * click listener passes that colour value, not its position, to the activity.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One swatch per colour of the palette; a tap hands the colour itself to the activity, which
 * implements OnColorClickListener.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {

    public interface OnColorClickListener {
        void onColorClick(int color);
    }

    public final Activity activity;
    public final ColorPalette palette;

    public ColorAdapter(Activity activity, ColorPalette palette) {
        this.activity = activity;
        this.palette = palette;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View swatch = new View(activity);
        // Full width and 40dp tall; the 4 margins are raw pixels.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * activity.getResources().getDisplayMetrics().density));
        params.setMargins(4, 4, 4, 4);
        swatch.setLayoutParams(params);
        return new ViewHolder(swatch);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured at bind time, so a tap reports the colour this cell shows.
        final int color = palette.colors[position];
        holder.itemView.setBackgroundColor(color);
        // The activity must implement OnColorClickListener, or the cast in the click fails.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnColorClickListener) activity).onColorClick(color);
            }
        });
    }

    @Override
    public int getItemCount() {
        return palette.colors.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
