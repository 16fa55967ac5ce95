/*
 * Exercises the photo-frame editor under Robolectric: the image-source dialog, the gallery and
 * camera paths that end in a crop request, the frame, sticker and text tabs, and the back button.
 * Cropped images reach the editor through the static AppConstants.croppedBitmap followed by
 * onActivityResult with request code 4, the code the editor itself uses to start cropping. The
 * helpers pop queued for-result intents from the activity shadow, so each call consumes one entry
 * and tests must drain intents in the order the editor started them, including the entry
 * Robolectric records for a permission request.
 */
package information.Management.Dual.photo.frame.FlowerDualPhotoFrames.FLOWER_ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import information.Management.Dual.photo.frame.FlowerDualPhotoFrames.R;
import unnamed.AppConstants;
import unnamed.PhotoFrameMaker;
import unnamed.TextSticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageMakerActivityTest {
    /**
     * Rebuilt before every test by open(), so no test sees another's views or stickers.
     */
    FLOWER_ImageMakerActivity editor;

    @Before
    public void open() {
        // Set before setup() so storage already reads as mounted during the activity's first
        // lifecycle callbacks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // frameIndex is static and StartScreenTest sets it to 1 by tapping a frame, so it is reset
        // here to keep the starting frame fixed at index 0.
        AppConstants.frameIndex = 0;
        editor = Robolectric.buildActivity(FLOWER_ImageMakerActivity.class).setup().get();
    }

    /**
     * Feeds one 60x40 crop; -1 is Activity.RESULT_OK, and the data intent can be null because the
     * bitmap travels through the static field rather than the intent.
     */
    void addCroppedImage() {
        AppConstants.croppedBitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        editor.onActivityResult(4, -1, null);
    }

    /**
     * Removes and returns the oldest recorded for-result start, or null when none is queued, which
     * stickerTextAndSaveNeedTwoImages relies on.
     */
    ShadowActivity.IntentForResult next() {
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    /**
     * Opens the source dialog and taps entry item; the tests use 0 for the camera and 1 for the
     * gallery, passing the index as both position and id.
     */
    void chooseSource(int item) {
        editor.findViewById(R.id.layPickImage).performClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Checked on every use, so any change to the dialog's option count fails both source tests
        // here.
        assertEquals(3, options.getCount());
        options.performItemClick(options.getChildAt(item), item, item);
    }

    @Test
    public void galleryPickIsCopiedAndCropped() throws Exception {
        chooseSource(1);
        ShadowActivity.IntentForResult pick = next();
        assertEquals(2, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Four known bytes let the test prove the picked image was copied in full by comparing the
        // copy's length.
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        // Returning the file URI with RESULT_OK makes the editor copy it into tempPhotoFile and
        // then start cropping under code 4.
        editor.onActivityResult(2, -1, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(4, next().requestCode);
        // The path handed on for cropping is the copy, not the picked original.
        assertEquals(editor.tempPhotoFile.getPath(), AppConstants.imagePath);
        assertEquals(4, editor.tempPhotoFile.length());
    }

    @Test
    public void cameraOpensOnceGrantedAndItsPhotoIsCropped() {
        chooseSource(0);
        // Choosing the camera asks for the CAMERA permission before any camera intent is started.
        assertEquals("android.permission.CAMERA", shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the permission request as a started activity, so it is drained here
        // or the next call would return it instead of the camera intent.
        next();
        // 102 is the editor's request code and 0 is PackageManager.PERMISSION_GRANTED, so this
        // grant is what finally starts the camera.
        editor.onRequestPermissionsResult(102, new String[]{"android.permission.CAMERA"}, new int[]{0});
        ShadowActivity.IntentForResult camera = next();
        assertEquals(3, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture target must be a content URI served by the app's own provider, whose
        // authority is the package name plus a fixed suffix.
        assertEquals(editor.getPackageName() + ".my.package.name.provider", output.getAuthority());
        // The camera writes to EXTRA_OUTPUT, so null data is enough for the editor to move on to
        // cropping.
        editor.onActivityResult(3, -1, null);
        assertEquals(4, next().requestCode);
    }

    @Test
    public void croppedImagesFillTheFrameAndRemoveTakesOneOut() {
        addCroppedImage();
        addCroppedImage();
        assertEquals(2, PhotoFrameMaker.images.size());
        // Each remove click takes exactly one image out: 2 becomes 1.
        editor.findViewById(R.id.layRemove).performClick();
        assertEquals(1, PhotoFrameMaker.images.size());
        // Result code 0 is RESULT_CANCELED, so a cancelled crop adds nothing even though a bitmap
        // is still left in AppConstants.croppedBitmap.
        editor.onActivityResult(4, 0, null);
        assertEquals(1, PhotoFrameMaker.images.size());
    }

    @Test
    public void themeTabShowsTheFrameTapped() {
        editor.findViewById(R.id.layTheme).performClick();
        // Runs work posted to the main looper, such as laying out the frame list, before the tab
        // and its children are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, editor.llThemeTab.getVisibility());
        RecyclerView frames = editor.findViewById(R.id.recyclerViewFrame);
        // Position n shows frame resource n + 1: child 0 gives flower_frame_1 and child 2 gives
        // flower_frame_3, checked through the resource the drawable was created from.
        frames.getChildAt(0).performClick();
        assertEquals(R.drawable.flower_frame_1, shadowOf(editor.previewImage.getDrawable()).getCreatedFromResId());
        frames.getChildAt(2).performClick();
        assertEquals(R.drawable.flower_frame_3, shadowOf(editor.previewImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void stickerTextAndSaveNeedTwoImages() {
        // With only one image, each of the sticker, text and save buttons must refuse with the
        // same toast.
        addCroppedImage();
        for (int id : new int[]{R.id.laySticker, R.id.layText, R.id.laySaveImage}) {
            editor.findViewById(id).performClick();
            assertEquals("Choose at least 2 images.", ShadowToast.getTextOfLatestToast());
        }
        // None of the three refused tools started anything, so the sticker picker was never
        // launched.
        assertNull(next());
        assertEquals(View.GONE, editor.llTextTab.getVisibility());
    }

    @Test
    public void backClosesTextTabThenFrameTabThenScreen() {
        addCroppedImage();
        addCroppedImage();
        editor.findViewById(R.id.layTheme).performClick();
        editor.findViewById(R.id.layText).performClick();
        // The tabs close in reverse order: the text tab opened last closes first while the frame
        // tab stays visible.
        editor.onBackPressed();
        assertEquals(View.GONE, editor.llTextTab.getVisibility());
        assertEquals(View.VISIBLE, editor.llThemeTab.getVisibility());
        editor.onBackPressed();
        assertEquals(View.GONE, editor.llThemeTab.getVisibility());
        // Closing the last tab consumes the back press; only a press with no tab open finishes the
        // screen.
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void pickedStickerIsAddedOnTop() {
        addCroppedImage();
        addCroppedImage();
        editor.findViewById(R.id.laySticker).performClick();
        ShadowActivity.IntentForResult picker = next();
        // The sticker picker is started for result under code 1000 with an explicit component.
        assertEquals(1000, picker.requestCode);
        assertEquals(FLOWER_Stickermain_activity.class.getName(), picker.intent.getComponent().getClassName());
        // The picker hands its choice back through the static sharedBitmap, so the test sets it
        // directly and reports RESULT_OK.
        FLOWER_Stickermain_activity.sharedBitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        editor.onActivityResult(1000, -1, null);
        assertEquals(1, editor.stickerView.stickers.size());
    }

    @Test
    public void textToolAddsATextStickerAndEditsTheTouchedOne() {
        addCroppedImage();
        addCroppedImage();
        editor.findViewById(R.id.layText).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, editor.llTextTab.getVisibility());
        // With the text field empty a font tap only shows a toast and leaves typeface null.
        editor.onFontClick(1);
        assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());
        assertNull(editor.typeface);
        editor.editText.setText("Hello");
        editor.onFontClick(1);
        editor.onColorClick(0xFFE53935);
        assertNotNull(editor.typeface);
        // Done builds a TextSticker from the field's text, the chosen colour and the same Typeface
        // instance, then hides the text tab.
        editor.doneButton.performClick();
        assertEquals(1, editor.stickerView.stickers.size());
        TextSticker sticker = (TextSticker) editor.stickerView.stickers.get(0);
        assertEquals("Hello", sticker.getText());
        assertEquals(0xFFE53935, sticker.getTextColor());
        assertSame(editor.typeface, sticker.getTypeface());
        assertEquals(View.GONE, editor.llTextTab.getVisibility());

        // No real touch is dispatched, so the handled sticker is set by hand before calling the
        // listener the touch would call.
        editor.stickerView.handlingSticker = sticker;
        // Touching a text sticker loads its text into the field and puts the text tool into edit
        // mode for that sticker.
        editor.stickerView.onStickerTouchedListener.onStickerTouchedDown(sticker);
        assertEquals("Hello", editor.editText.getText().toString());
        editor.editText.setText("Bye");
        // In edit mode done rewrites the touched sticker instead of adding one, so the count stays
        // at 1.
        editor.doneButton.performClick();
        assertEquals(1, editor.stickerView.stickers.size());
        assertEquals("Bye", ((TextSticker) editor.stickerView.stickers.get(0)).getText());

        editor.stickerView.onStickerTouchedListener.onStickerTouchedDown(sticker);
        // Back after touching leaves edit mode, so the following done adds a second sticker and
        // the first keeps "Bye".
        editor.onBackPressed();
        editor.findViewById(R.id.layText).performClick();
        editor.editText.setText("Second");
        editor.doneButton.performClick();
        assertEquals(2, editor.stickerView.stickers.size());
        assertEquals("Bye", ((TextSticker) editor.stickerView.stickers.get(0)).getText());
    }
}
