/*
 * Drives the sticker view with real touch events on a 400 x 400 view inside a plain activity. A
 * listener records each callback's name in events, so each test checks both the resulting state
 * and the order in which the view reported it. Drawing into a canvas that counts circles shows
 * whether the selection outline with its two corner buttons was drawn.
 */
package information.Management.Dual.photo.frame.FlowerDualPhotoFrames.FLOWER_sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import information.Management.Dual.photo.frame.FlowerDualPhotoFrames.R;
import unnamed.DrawableSticker;
import unnamed.Sticker;
import unnamed.TextSticker;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FLOWER_StickerViewTest {
    private Activity activity;
    private FLOWER_StickerView view;
    /**
     * Callback names in the order they were reported; JUnit builds a new test instance for each
     * test, so every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    /** Counts the circles drawn, i.e. the delete and flip corners of the outline. */
    private static class CornerCountingCanvas extends Canvas {
        int circles;

        CornerCountingCanvas() {
            // The canvas needs a bitmap behind it, sized here to match the view.
            super(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            // super is not called, so circles are counted but never painted.
            circles++;
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new FLOWER_StickerView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(400, 400));
        // The view is measured and laid out by hand, so it has its 400 x 400 size before any
        // sticker is added and the stickers can be centred at (200, 200).
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        view.setOnStickerTouchedListener(new FLOWER_StickerView.OnStickerTouchedListener() {
            public void onStickerAdded(Sticker sticker) { events.add("added"); }
            public void onStickerClicked(Sticker sticker) { events.add("clicked"); }
            public void onStickerDeleted(Sticker sticker) { events.add("deleted"); }
            public void onStickerDragFinished(Sticker sticker) { events.add("dragFinished"); }
            public void onStickerTouchedDown(Sticker sticker) { events.add("touchedDown"); }
            public void onStickerZoomFinished(Sticker sticker) { events.add("zoomFinished"); }
            public void onStickerFlipped(Sticker sticker) { events.add("flipped"); }
            public void onStickerDoubleTapped(Sticker sticker) { events.add("doubleTapped"); }
        });
    }

    /** A 100 x 100 sticker, placed by the view with its centre at (200, 200). */
    private DrawableSticker addSquareSticker() {
        DrawableSticker sticker = new DrawableSticker(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        view.addSticker(sticker);
        return sticker;
    }

    private TextSticker textSticker(String text) {
        TextSticker sticker = new TextSticker(activity);
        // The background's intrinsic size is the sticker's size, so the drawable and the text must
        // both be set before resizeText lays the text out.
        sticker.setDrawable(activity.getDrawable(R.drawable.flower_xml_sticker_background));
        sticker.setText(text);
        sticker.resizeText();
        return sticker;
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single pointer at (x, y), with its down time and event time the same and no meta keys.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        // A single move jumps straight to the target point.
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    private int cornersDrawn() {
        CornerCountingCanvas canvas = new CornerCountingCanvas();
        view.draw(canvas);
        return canvas.circles;
    }

    @Test
    public void lockedViewIgnoresTouchesAndDrawsNoOutline() {
        addSquareSticker();
        view.setLocked(true);
        // While locked, a tap selects nothing and reports nothing, and no corner circles are
        // drawn.
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        touch(MotionEvent.ACTION_UP, 200, 200);
        assertNull(view.handlingSticker);
        assertEquals(0, cornersDrawn());

        view.setLocked(false);
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        touch(MotionEvent.ACTION_UP, 200, 200);
        // After a tap on the unlocked view, the outline draws its two corners, delete and flip.
        assertEquals(2, cornersDrawn());
        view.setLocked(true);
        // Locking once a sticker is selected hides the outline right away, and the events show
        // that the locked taps were never reported.
        assertEquals(0, cornersDrawn());
        assertEquals(Arrays.asList("added", "touchedDown", "clicked"), events);
    }

    @Test
    public void constrainedDragKeepsCentreInsideView() {
        Sticker sticker = addSquareSticker();
        view.setConstrained(true);
        // The drag aims the centre at (3000, -900), and the constraint holds it to the nearest
        // point of the view, (400, 0).
        drag(200, 200, 3000, -900);
        PointF center = sticker.getMappedCenterPoint();
        assertEquals(400, center.x, 0.01);
        assertEquals(0, center.y, 0.01);
        assertEquals(Arrays.asList("added", "touchedDown", "dragFinished"), events);
    }

    @Test
    public void cornersFlipAndDeleteTheSelectedSticker() {
        Sticker sticker = addSquareSticker();
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        touch(MotionEvent.ACTION_UP, 200, 200);
        // Flip corner at the top-right (250, 150), delete corner at the top-left (150, 150).
        touch(MotionEvent.ACTION_DOWN, 250, 150);
        touch(MotionEvent.ACTION_UP, 250, 150);
        assertTrue(sticker.flipped);
        // The flip is only applied in applyTransform when drawing and the matrix is left alone, so
        // the mapped corners do not move and (150, 150) still hits delete.
        touch(MotionEvent.ACTION_DOWN, 150, 150);
        touch(MotionEvent.ACTION_UP, 150, 150);
        assertTrue(view.stickers.isEmpty());
        // touchedDown and clicked come only from the first tap; the taps on the corners report
        // only what each corner does.
        assertEquals(Arrays.asList("added", "touchedDown", "clicked", "flipped", "deleted"), events);
    }

    @Test
    public void replaceKeepsPositionOfHandledSticker() {
        TextSticker text = textSticker("Hello");
        view.addSticker(text);
        // Dragging from the centre by (-80, +60) moves the centre to (120, 260).
        drag(200, 200, 120, 260);
        // The same sticker with a new text stays where it was.
        text.setText("A longer text that changes the layout");
        text.resizeText();
        // The text sticker's size comes from its background and not from its text, so it keeps its
        // size, and the matrix still puts its centre at (120, 260).
        assertTrue(view.replaceSticker(text));
        assertEquals(new PointF(120, 260), text.getMappedCenterPoint());

        // Another sticker takes its place in the list and on the view.
        Sticker square = new DrawableSticker(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888)));
        // A 30 x 50 sticker takes the centre of the sticker being handled and becomes the only
        // list entry and the handled sticker.
        view.replaceSticker(square);
        assertEquals(Arrays.asList(square), view.stickers);
        assertSame(square, view.handlingSticker);
        assertEquals(new PointF(120, 260), square.getMappedCenterPoint());
    }

    @Test
    public void resizeTextShrinksLongTextToFitTheBackground() {
        TextSticker shortText = textSticker("Hi");
        // "Hi" fits at once, so resizeText stops on its first pass at the largest size.
        assertEquals(shortText.maxTextSize, shortText.textPaint.getTextSize(), 0.01);

        TextSticker longText = textSticker("A rather long line of words that cannot fit in one line at the largest size");
        // At 40 sp the long text wraps too tall, so the size drops by 1 px per pass; the next
        // assert holds only if it fit above the 6 sp floor.
        assertTrue(longText.textPaint.getTextSize() < longText.maxTextSize);
        assertTrue(longText.staticLayout.getHeight() <= longText.getHeight() - 2 * longText.padding);
    }
}
