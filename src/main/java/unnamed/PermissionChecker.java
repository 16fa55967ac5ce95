package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * ContextCompat's checkSelfPermission and getDrawable; checkPermission is the same check.
 */
public class PermissionChecker extends ContextCompat {

    public static int checkPermission(Context context, String permission) {
        return checkSelfPermission(context, permission);
    }
}
