package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public final class AlertDialogHelper {

    /**
     * androidx's AlertDialog.Builder under the name the screens use.
     */
    public static class AlertDialogBuilder extends AlertDialog.Builder {
        public AlertDialogBuilder(Context context) {
            super(context);
        }
    }
}
