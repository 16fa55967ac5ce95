package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Decodes an image file at no more than the screen's size, so a camera photo fits in memory.
 */
public class BitmapLoader {
    public final Activity activity;

    public BitmapLoader(Activity activity) {
        this.activity = activity;
    }

    public Bitmap load(File file) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new FileNotFoundException("Cannot read image " + file);
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int screenSize = Math.max(metrics.widthPixels, metrics.heightPixels);
        int sampleSize = 1;
        // Halves until both sides fit the screen's longer side: 4000x3000 on a 1080x1920 screen gives 4.
        while (options.outWidth / sampleSize > screenSize || options.outHeight / sampleSize > screenSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }
}
