/*
 * Opens the crop screen on a 200 x 100 red PNG, whose path is passed in through the static
 * AppConstants.imagePath. The result comes back through AppConstants.croppedBitmap. crop clicks
 * the given buttons and then Done, checks that the activity finished with RESULT_OK and returns
 * the crop, so each test asserts only on its size and pixels.
 */
package information.Management.Dual.photo.frame.FlowerDualPhotoFrames.FLOWER_ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import information.Management.Dual.photo.frame.FlowerDualPhotoFrames.R;
import unnamed.AppConstants;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCutActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FLOWER_ImageCutActivity open(boolean readable) throws Exception {
        File file = folder.newFile();
        Bitmap image = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The unreadable case points at a second file that newFile leaves empty, so decoding it
        // fails.
        AppConstants.imagePath = readable ? file.getPath() : folder.newFile().getPath();
        // Cleared so that a crop left by an earlier test cannot satisfy the asserts.
        AppConstants.croppedBitmap = null;
        return Robolectric.buildActivity(FLOWER_ImageCutActivity.class).setup().get();
    }

    private Bitmap crop(int... buttons) throws Exception {
        Activity activity = open(true);
        for (int id : buttons) {
            activity.findViewById(id).performClick();
        }
        activity.findViewById(R.id.buttonDone).performClick();
        // Idling lets the work posted by Done finish before the result code and the crop are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        return AppConstants.croppedBitmap;
    }

    @Test
    public void opensOnTheImageAtImagePath() throws Exception {
        // (150, 50) lies in the right half of the image, so the loaded bitmap has the image's full
        // width.
        assertEquals(Color.RED, open(true).cropView.bitmap.getPixel(150, 50));
    }

    @Test
    public void doneHandsTheCropBack() throws Exception {
        // With no ratio button pressed, the frame covers the whole 200 px width.
        assertEquals(200, crop().getWidth());
    }

    @Test
    public void ratioButtonsSetTheCropFrame() throws Exception {
        Bitmap square = crop(R.id.button1_1);
        // On a 200 x 100 image a 1:1 frame is bounded by the shorter side: 100 x 100.
        assertEquals(100, square.getWidth());
        assertEquals(100, square.getHeight());
        Bitmap circle = crop(R.id.buttonCircle);
        // The circle crop leaves its corner transparent and keeps the red at its centre.
        assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
        assertEquals(Color.RED, circle.getPixel(50, 50));
    }

    @Test
    public void rotateTurnsTheImage() throws Exception {
        // Rotating right turns 200 x 100 into 100 x 200, and fitting the image makes the frame
        // cover all of it.
        Bitmap turned = crop(R.id.buttonRotateRight, R.id.buttonFitImage);
        assertEquals(100, turned.getWidth());
        assertEquals(200, turned.getHeight());
    }

    @Test
    public void cancelBackAndUpLeaveWithoutResult() throws Exception {
        // The three ways out: the cancel button, system back and the up item.
        for (int way = 0; way < 3; way++) {
            FLOWER_ImageCutActivity activity = open(true);
            if (way == 0) {
                activity.findViewById(R.id.buttonCancel).performClick();
            } else if (way == 1) {
                activity.onBackPressed();
            } else {
                activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            }
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        }
    }

    @Test
    public void unreadableFileLeavesWithoutResult() throws Exception {
        FLOWER_ImageCutActivity activity = open(false);
        // An image that can't be read leaves no bitmap, finishes the activity at once with
        // RESULT_CANCELED and shows a toast.
        assertNull(activity.cropView.bitmap);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("Image could not be opened.", ShadowToast.getTextOfLatestToast());
    }
}
