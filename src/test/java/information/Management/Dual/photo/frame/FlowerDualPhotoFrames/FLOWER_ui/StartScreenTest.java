/*
 * Covers the entry screens: the splash delay, the start screen's buttons gated by the storage
 * permission, the two denial paths, the store link, the double back to exit, and the frame chooser
 * that opens the editor. The permission comes from AppConstants.storagePermission and is requested
 * under code 102, whose result the tests deliver by calling onRequestPermissionsResult directly.
 * Helpers pop the next started activity, so tests drain Robolectric's recorded permission intent
 * before reading the screen that follows.
 */
package information.Management.Dual.photo.frame.FlowerDualPhotoFrames.FLOWER_ui;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import information.Management.Dual.photo.frame.FlowerDualPhotoFrames.R;
import unnamed.AppConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    /**
     * The tests follow whatever permission the app constant names.
     */
    static final String STORAGE = AppConstants.storagePermission;

    FLOWER_StartActivity start() {
        return Robolectric.buildActivity(FLOWER_StartActivity.class).setup().get();
    }

    /**
     * Pops the next started activity; it throws if nothing was started.
     */
    String nextScreen(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * The positive button's handler may post work, so the main looper is idled before the outcome
     * is read.
     */
    void clickYes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashOpensStartAfterItsDelayAndLeaves() {
        FLOWER_SplashActivity splash = Robolectric.buildActivity(FLOWER_SplashActivity.class).setup().get();
        // Nothing starts by 1400 ms but the start screen has by 1500 ms, so the splash delay is
        // over 1400 and at most 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(FLOWER_StartActivity.class.getName(), nextScreen(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startAndCreationOpenTheirScreensOnceStorageIsGranted() {
        // Granted before the activity exists, so both buttons open their screens with no request.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        FLOWER_StartActivity activity = start();
        activity.findViewById(R.id.start).performClick();
        assertEquals(FLOWER_ImageThemeActivity.class.getName(), nextScreen(activity));
        activity.findViewById(R.id.creation).performClick();
        assertEquals(FLOWER_CreationActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void storageIsAskedForAndTheScreenOpensWhenGranted() {
        FLOWER_StartActivity activity = start();
        activity.findViewById(R.id.creation).performClick();
        assertEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the permission request as a started activity with this action; it is
        // popped here so nextScreen later sees the real screen.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        // 0 is PERMISSION_GRANTED, and the grant opens the screen of the button that asked, here
        // the creation screen.
        activity.onRequestPermissionsResult(102, new String[]{STORAGE}, new int[]{0});
        assertEquals(FLOWER_CreationActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void denialWithRationaleShowsTheDialogWhoseYesAsksAgain() {
        FLOWER_StartActivity activity = start();
        // With the rationale flag set, a denial (-1) leads to a dialog whose yes asks again under
        // 102.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        activity.onRequestPermissionsResult(102, new String[]{STORAGE}, new int[]{-1});
        clickYes();
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void denialForGoodOffersTheSettings() {
        FLOWER_StartActivity activity = start();
        // The rationale flag is unset here, so the denial counts as permanent and yes opens the
        // app's details settings.
        activity.onRequestPermissionsResult(102, new String[]{STORAGE}, new int[]{-1});
        clickYes();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void rateOpensThisAppsStorePage() {
        FLOWER_StartActivity activity = start();
        activity.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backTwiceExits() {
        FLOWER_StartActivity activity = start();
        // The first back press only arms the exit; the second finishes.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void frameChooserOpensTheEditorOnTheFrameTapped() {
        FLOWER_ImageThemeActivity chooser = Robolectric.buildActivity(FLOWER_ImageThemeActivity.class).setup().get();
        RecyclerView frames = chooser.findViewById(R.id.recyclerViewFrame);
        // The chooser lists four frames, and the tapped position is stored as
        // AppConstants.frameIndex before the editor starts.
        assertEquals(4, frames.getAdapter().getItemCount());
        frames.getChildAt(1).performClick();
        assertEquals(1, AppConstants.frameIndex);
        assertEquals(FLOWER_ImageMakerActivity.class.getName(), nextScreen(chooser));
    }
}
