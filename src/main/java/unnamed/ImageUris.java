package unnamed;

import android.net.Uri;
import android.provider.MediaStore;

public final class ImageUris {
    /** Where the camera's photo is looked up when external storage is not mounted. */
    public static Uri captureUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
}
