/*
 * Creates a TextView for each font and, on each bind, shows the same sample text in the typeface
 * loaded from that font's asset file. A tap reports the row's position, which indexes the fonts
 * list passed in.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

/**
 * One row per font, showing a sample in that font; a tap tells the activity, which implements
 * OnFontClickListener.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.ViewHolder> {

    public interface OnFontClickListener {
        void onFontClick(int pos);
    }

    public final Activity activity;
    public final ArrayList<FontItem> fonts;

    public FontAdapter(Activity activity, ArrayList<FontItem> fonts) {
        this.activity = activity;
        this.fonts = fonts;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(activity);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Padding values are raw pixels; setTextSize(20) is in sp.
        textView.setPadding(24, 16, 24, 16);
        textView.setTextSize(20);
        textView.setTextColor(0xFF000000);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.textView.setText("Sample Text");
        // Loads assets/font/<name> again on every bind, so each name must match a file there.
        holder.textView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "font" + File.separator + fonts.get(position).getFileName()));
        // Reads the position at tap time; the activity must implement OnFontClickListener, or the
        // cast fails.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnFontClickListener) activity).onFontClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public ViewHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
