package unnamed;

import android.graphics.Bitmap;

/**
 * Values the screens hand to each other.
 */
public final class AppConstants {
    public static final String storagePermission = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static final String[] storagePermissions = {storagePermission};

    /** The image the crop screen opens, and the file the editor last saved. */
    public static String imagePath = "";
    public static String savedImagePath = "";
    public static Bitmap croppedBitmap;
    /** The frame picked on the frame chooser, which the editor opens on. */
    public static int frameIndex = 0;
    public static int editCount = 0;
}
