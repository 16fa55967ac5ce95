/*
 * Starts the splash screen from a launcher intent, then runs the main looper forward so the splash
 * starts its next screen. It reads that started intent, builds the activity it names, draws the
 * window's decor view into a bitmap and saves it as a PNG under target, printing the path.
 */
package information.Management.Dual.photo.frame.FlowerDualPhotoFrames;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import information.Management.Dual.photo.frame.FlowerDualPhotoFrames.FLOWER_ui.FLOWER_SplashActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the launcher's part on the Robolectric host and writes a picture of the screen
 * the splash opens. Run it with the README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("information.Management.Dual.photo.frame.FlowerDualPhotoFrames", FLOWER_SplashActivity.class.getName());
        // setup takes the activity through create, start and resume, so its views exist before the
        // clock is moved.
        Activity splash = Robolectric.buildActivity(FLOWER_SplashActivity.class, launcher).setup().get();
        // Moves the main looper's clock on by 1.5 s, so posted tasks due within that time run; a
        // later start would leave next null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class is read from the intent's component, so whichever screen the splash chose is
        // opened with that same intent and its extras.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode makes draw put
        // real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory and is made absolute so that the printed
        // line shows where the file is.
        File file = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start screen: " + file);
    }
}
