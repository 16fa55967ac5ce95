package unnamed;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * ActivityCompat's requestPermissions; shouldShowRationale is its shouldShowRequestPermissionRationale.
 */
public class PermissionHelper extends ActivityCompat {

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return shouldShowRequestPermissionRationale(activity, permission);
    }
}
