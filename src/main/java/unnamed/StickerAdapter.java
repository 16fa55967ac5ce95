/*
 * Each cell is an ImageView built once at 80 dp square and then reused when the grid passes it
 * back as convertView. The image is decoded from the asset stream every time a cell is bound, and
 * getItem hands back the path itself.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Grid cells showing each sticker image, given by its path under assets.
 */
public class StickerAdapter extends BaseAdapter {
    public final ArrayList<String> assetPaths;
    public final Context context;

    /**
     * The list is held as given, not copied, so its later changes are what getCount and getView
     * read.
     */
    public StickerAdapter(ArrayList<String> assetPaths, Context context) {
        this.assetPaths = assetPaths;
        this.context = context;
    }

    @Override
    public int getCount() {
        return assetPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return assetPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids follow the order of the list rather than the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // 80 dp turned into pixels: at a density of 2.0 this gives a 160 x 160 cell.
            int size = (int) (80 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        try {
            InputStream input = context.getAssets().open(assetPaths.get(position));
            // BitmapFactory.decodeStream gives null for data it can't decode, which leaves the
            // cell blank.
            imageView.setImageBitmap(BitmapFactory.decodeStream(input));
            input.close();
        } catch (IOException e) {
            // A missing asset clears the image so that a reused cell does not go on showing the
            // previous picture.
            imageView.setImageDrawable(null);
        }
        return imageView;
    }
}
