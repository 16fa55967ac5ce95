/*
 * Covers saving the framed image and the share screen that shows the saved file. Saving is driven
 * in the editor and awaited by polling PhotoFrameMaker.isSaving while idling the main looper; the
 * saved file must land in a folder named after the app under external storage and match the
 * capture layout's size. The share screen reads its file from AppConstants.savedImagePath, which
 * shareScreen fills with a fresh 40x30 PNG before building the activity. NATIVE graphics mode
 * makes bitmaps really encode and decode, so dimensions read back from disk are meaningful.
 */
package information.Management.Dual.photo.frame.FlowerDualPhotoFrames.FLOWER_ui;

import android.app.Application;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import information.Management.Dual.photo.frame.FlowerDualPhotoFrames.R;
import unnamed.AppConstants;
import unnamed.PhotoFrameMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSaveActivityTest {

    /**
     * Order matches the button array in appSharesNeedTheirApp: the facebook, instagram and
     * whatsapp buttons at indexes 0, 1 and 2.
     */
    static final String[] SHARING_APPS = {"com.facebook.katana", "com.instagram.android", "com.whatsapp"};

    /** Installs Facebook, Instagram and WhatsApp, each answering ACTION_SEND of any type. */
    static void installSharingApps() throws Exception {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String app : SHARING_APPS) {
            // Each app gets one activity, named its package plus ".Share", whose filter takes
            // ACTION_SEND of any MIME type; CATEGORY_DEFAULT is needed for implicit starts to
            // match.
            ComponentName share = new ComponentName(app, app + ".Share");
            packages.addActivityIfNotPresent(share);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "*/*");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            packages.addIntentFilterForActivity(share, filter);
        }
        // Makes startActivity resolve intents against the shadow package manager and throw when
        // nothing matches, instead of recording every intent.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    FLOWER_ImageSaveActivity shareScreen() throws Exception {
        File file = File.createTempFile("saved", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Must be set before the activity is built, since the screen reads the path during setup.
        AppConstants.savedImagePath = file.getPath();
        return Robolectric.buildActivity(FLOWER_ImageSaveActivity.class).setup().get();
    }

    /**
     * Returns null when the click started nothing.
     */
    Intent clickAndGetIntent(FLOWER_ImageSaveActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    Intent save(FLOWER_ImageMakerActivity editor) throws Exception {
        editor.findViewById(R.id.laySaveImage).performClick();
        // Polls up to 200 times at 20 ms, about 4 seconds, stopping once isSaving clears; idling
        // the looper lets the save's posted completion run on the main thread.
        for (int i = 0; i < 200 && PhotoFrameMaker.isSaving; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(editor).getNextStartedActivity();
    }

    @Test
    public void saveWritesTheFrameAndOpensTheShareScreenOnIt() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FLOWER_ImageMakerActivity editor = Robolectric.buildActivity(FLOWER_ImageMakerActivity.class).setup().get();
        for (int i = 0; i < 2; i++) {
            AppConstants.croppedBitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            editor.onActivityResult(4, -1, null);
        }
        // A plain file under the folder's name blocks creating the directory, so the first save
        // must fail with a toast and start nothing.
        File folder = new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name));
        assertTrue(folder.createNewFile());
        assertNull(save(editor));
        assertEquals("Image could not be saved.", ShadowToast.getTextOfLatestToast());
        // Removing the blocker lets the second save create the folder and succeed.
        assertTrue(folder.delete());
        Intent next = save(editor);
        assertEquals(FLOWER_ImageSaveActivity.class.getName(), next.getComponent().getClassName());
        File saved = new File(AppConstants.savedImagePath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name)), saved.getParentFile());
        Bitmap bitmap = BitmapFactory.decodeFile(saved.getPath());
        // The saved bitmap is the capture layout at its laid-out size, with no scaling.
        assertEquals(editor.captureLayout.getWidth(), bitmap.getWidth());
        assertEquals(editor.captureLayout.getHeight(), bitmap.getHeight());

        // Built from the intent the editor started, so the share screen is tested with exactly
        // what the save produced.
        FLOWER_ImageSaveActivity share = Robolectric.buildActivity(FLOWER_ImageSaveActivity.class, next).setup().get();
        assertEquals(saved.getPath(), share.pathText.getText().toString());
        assertNotNull(share.shareImage.getDrawable());
        // Both the image and its blurred background get a drawable from the saved file.
        assertNotNull(share.blurImage.getDrawable());
    }

    @Test
    public void undecodableImageStillOpensTheShareScreen() throws Exception {
        // An empty file cannot be decoded, yet the screen must still open and show the path.
        AppConstants.savedImagePath = File.createTempFile("empty", ".png").getPath();
        FLOWER_ImageSaveActivity activity = Robolectric.buildActivity(FLOWER_ImageSaveActivity.class).setup().get();
        assertEquals(AppConstants.savedImagePath, activity.pathText.getText().toString());
    }

    @Test
    public void shareOpensAChooserCarryingTheImage() throws Exception {
        FLOWER_ImageSaveActivity activity = shareScreen();
        Intent chooser = clickAndGetIntent(activity, R.id.sharebtn);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The stream extra is Uri.parse of the raw file path, not a content URI.
        assertEquals(Uri.parse(AppConstants.savedImagePath), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // With checking on and no sharing app installed, the app-specific share fails to resolve
        // and the screen falls back to a toast.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.whatsapp_btn).performClick();
        assertEquals("WhatsApp is not installed in device.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appSharesNeedTheirApp() throws Exception {
        FLOWER_ImageSaveActivity activity = shareScreen();
        // Before installSharingApps runs, both buttons report their app as missing.
        activity.findViewById(R.id.fb_btn).performClick();
        assertEquals("Facebook is not installed in device.", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.instagram_btn).performClick();
        assertEquals("Instagram is not installed in device.", ShadowToast.getTextOfLatestToast());

        installSharingApps();
        int[] buttons = {R.id.fb_btn, R.id.instagram_btn, R.id.whatsapp_btn};
        for (int i = 0; i < buttons.length; i++) {
            Intent send = clickAndGetIntent(activity, buttons[i]);
            // Once installed, each button targets its app by package and carries the same stream
            // URI as the chooser.
            assertEquals(SHARING_APPS[i], send.getPackage());
            assertEquals(Uri.parse(AppConstants.savedImagePath), send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void homeReturnsToTheStartScreenAndBackCloses() throws Exception {
        FLOWER_ImageSaveActivity activity = shareScreen();
        Intent home = clickAndGetIntent(activity, R.id.imgHome);
        assertEquals(FLOWER_StartActivity.class.getName(), home.getComponent().getClassName());
        // Home returns to the start screen with FLAG_ACTIVITY_CLEAR_TOP and finishes this one.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
        // A second screen is built because the first is already finishing.
        FLOWER_ImageSaveActivity other = shareScreen();
        other.findViewById(R.id.imgBack).performClick();
        assertTrue(other.isFinishing());
    }
}
