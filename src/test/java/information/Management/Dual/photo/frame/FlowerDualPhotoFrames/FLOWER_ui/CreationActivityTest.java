package information.Management.Dual.photo.frame.FlowerDualPhotoFrames.FLOWER_ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import information.Management.Dual.photo.frame.FlowerDualPhotoFrames.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreationActivityTest {

    /** Stands in for the device's media store: rows of (bucket, path). */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider instance and the test can only reach it
         * this way; each row is {bucket, path}.
         */
        static final ArrayList<String[]> rows = new ArrayList<>();

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns are named by the caller's projection, but the values come in a fixed
            // order: id, bucket, file name, path. The projection must therefore list four columns
            // in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                // args[0] is taken as the bucket, so only rows from the bucket asked for are
                // returned; the "Camera" row is left out.
                if (row[0].equals(args[0])) {
                    // The row's index in the list serves as its id.
                    cursor.addRow(new Object[]{rows.indexOf(row), row[0], new File(row[1]).getName(), row[1]});
                }
            }
            return cursor;
        }

        /**
         * Matches by path in args[0] and removes the first match. Returning right after remove
         * keeps the loop from going on over the changed list.
         */
        public int delete(Uri uri, String selection, String[] args) {
            for (String[] row : rows) {
                if (row[1].equals(args[0])) {
                    rows.remove(row);
                    return 1;
                }
            }
            return 0;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    File folder;

    @Before
    public void mediaStore() {
        MediaProvider.rows.clear();
        // "media" is the authority used by MediaStore URIs, so the activity's queries and deletes
        // come to this provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // The album folder the app's bucket stands for; the tests that delete check that files in
        // it are gone.
        folder = new File(Environment.getExternalStorageDirectory(), "Flower Dual Photo Frames");
        folder.mkdirs();
    }

    String image(String bucket, String name) throws Exception {
        // Images in the app's bucket go in the album folder, and any other bucket's images go in
        // its parent.
        File file = new File(bucket.equals("Flower Dual Photo Frames") ? folder : folder.getParentFile(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 20 x 20 blank PNG, enough for the activity to decode and show.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The row is what the activity finds; the file is what a delete must remove.
        MediaProvider.rows.add(new String[]{bucket, file.getPath()});
        return file.getPath();
    }

    FLOWER_CreationActivity album() {
        // setup runs through resume, so the grid is filled from the provider before the test
        // looks.
        return Robolectric.buildActivity(FLOWER_CreationActivity.class).setup().get();
    }

    void clickYes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the positive button before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheAppsImagesOrTheEmptyMessage() throws Exception {
        // With no rows the empty message shows and the delete button is hidden.
        FLOWER_CreationActivity empty = album();
        assertEquals(View.VISIBLE, empty.emptyText.getVisibility());
        assertEquals(View.INVISIBLE, empty.deleteLayout.getVisibility());
        image("Flower Dual Photo Frames", "a.png");
        image("Flower Dual Photo Frames", "b.png");
        image("Camera", "c.png");
        FLOWER_CreationActivity activity = album();
        // Only the two images in the app's bucket are listed; c.png is in "Camera".
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.emptyText.getVisibility());
    }

    @Test
    public void tappedImageShowsWholeAndBackReturnsToTheGridThenLeaves() throws Exception {
        image("Flower Dual Photo Frames", "a.png");
        FLOWER_CreationActivity activity = album();
        activity.recyclerView.getChildAt(0).performClick();
        assertEquals("a.png", activity.titleText.getText().toString());
        assertEquals(View.VISIBLE, activity.bottomLayout.getVisibility());
        assertNotNull(activity.fullImageView.getDrawable());
        // Back from the full image returns to the grid without finishing, and the system back from
        // the grid then finishes.
        activity.backLayout.performClick();
        assertEquals(View.GONE, activity.bottomLayout.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteRemovesTheOpenImage() throws Exception {
        String a = image("Flower Dual Photo Frames", "a.png");
        image("Flower Dual Photo Frames", "b.png");
        FLOWER_CreationActivity activity = album();
        activity.recyclerView.getChildAt(0).performClick();
        // Delete with an image open asks first; yes removes the file, its row and its list entry,
        // and the title goes back to Album.
        activity.deleteLayout.performClick();
        clickYes();
        assertFalse(new File(a).exists());
        assertEquals(1, activity.imagePaths.size());
        assertEquals(1, MediaProvider.rows.size());
        assertEquals(activity.getString(R.string.Album), activity.titleText.getText().toString());
    }

    @Test
    public void deleteFromTheGridRemovesAllAfterYes() throws Exception {
        String a = image("Flower Dual Photo Frames", "a.png");
        String b = image("Flower Dual Photo Frames", "b.png");
        FLOWER_CreationActivity activity = album();
        // Delete from the grid, with no image open, removes every listed image once yes is
        // pressed.
        activity.deleteLayout.performClick();
        clickYes();
        assertFalse(new File(a).exists() || new File(b).exists());
        assertEquals(0, activity.recyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.emptyText.getVisibility());
    }

    @Test
    public void shareBarSharesTheOpenImage() throws Exception {
        String a = image("Flower Dual Photo Frames", "a.png");
        FLOWER_CreationActivity activity = album();
        activity.recyclerView.getChildAt(0).performClick();
        activity.shareButton.performClick();
        // The share button starts a chooser; the send intent it wraps sits in EXTRA_INTENT and
        // carries the image path as EXTRA_STREAM.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse(a), send.getParcelableExtra(Intent.EXTRA_STREAM));
        activity.facebookButton.performClick();
        // With the app not installed, the button shows a toast instead of starting anything.
        assertEquals("Facebook is not installed in device.", ShadowToast.getTextOfLatestToast());
        // Once the apps are installed, each button targets the package at the same index of
        // SHARING_APPS, so the order of buttons must match that array.
        ImageSaveActivityTest.installSharingApps();
        View[] buttons = {activity.facebookButton, activity.instagramButton, activity.whatsappButton};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].performClick();
            send = shadowOf(activity).getNextStartedActivity();
            assertEquals(ImageSaveActivityTest.SHARING_APPS[i], send.getPackage());
            assertEquals(Uri.parse(a), send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }
}
