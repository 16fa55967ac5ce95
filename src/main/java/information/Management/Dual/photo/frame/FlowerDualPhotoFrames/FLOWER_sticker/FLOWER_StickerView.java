/*
 * Overlays movable stickers on a FrameLayout's children. dispatchDraw paints the children, then
 * every sticker in list order, then the outline and the delete and flip corners of the selected
 * one. onInterceptTouchEvent claims a down on a sticker or a corner, which sends the whole gesture
 * to onTouchEvent. There a down picks the mode, moves drag or pinch the selected sticker's matrix
 * from a copy saved at the start, and onTouchUp deletes, flips, or reports a drag, click or double
 * tap. handlingSticker, mode and downMatrix carry state between events, and
 * onStickerTouchedListener must be set before a sticker is added or touched.
 */
package information.Management.Dual.photo.frame.FlowerDualPhotoFrames.FLOWER_sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.Sticker;

/**
 * Draws its children (the photos and the frame), then the stickers on top. Touches that hit a
 * sticker or a corner of the selected one are taken from the children; others pass through.
 */
public class FLOWER_StickerView extends FrameLayout {

    /**
     * onStickerAdded comes from addSticker; every other callback comes from touch handling.
     */
    public interface OnStickerTouchedListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);
    }

    /**
     * DELETE and FLIP come from a down on a corner, DRAG from a down on a sticker, and ZOOM from a
     * second finger during a drag.
     */
    private static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_ZOOM = 2, MODE_DELETE = 3, MODE_FLIP = 4;

    /** Drawn in this order, so the last one is on top. */
    public final List<Sticker> stickers = new ArrayList<>();
    /** Stickers added before the view had a size; placed in onSizeChanged. */
    private final List<Sticker> unplacedStickers = new ArrayList<>();
    /** The selected (last touched) sticker, or null. */
    public Sticker handlingSticker;
    /**
     * When true, touches go to the children and no outline or corners are drawn, but stickers
     * still draw.
     */
    public boolean locked;
    /**
     * When true, a drag keeps the selected sticker's mapped centre inside the view; zooming is not
     * limited.
     */
    public boolean constrained;
    public OnStickerTouchedListener onStickerTouchedListener;

    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint flipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float cornerRadius;
    private final int touchSlop;
    /**
     * Matrix at the start of a drag or zoom; each move rebuilds the sticker's matrix from it, so
     * rounding does not build up across events.
     */
    private final Matrix downMatrix = new Matrix();
    private int mode = MODE_NONE;
    /**
     * Set once a drag passes touchSlop, and stays set for the rest of the gesture.
     */
    private boolean moved;
    private float downX, downY, oldDistance, oldRotation;
    /**
     * Sticker and up time of the last single tap, kept so a second tap on the same sticker can be
     * spotted.
     */
    private Sticker lastClickedSticker;
    private long lastClickTime;

    public FLOWER_StickerView(Context context) {
        this(context, null);
    }

    public FLOWER_StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        cornerRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStrokeWidth(2 * density);
        deletePaint.setColor(Color.RED);
        flipPaint.setColor(Color.BLUE);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerTouchedListener(OnStickerTouchedListener listener) {
        this.onStickerTouchedListener = listener;
    }

    /**
     * Places the sticker now if the view has been laid out, else queues it for onSizeChanged;
     * either way it is appended, so it draws on top.
     */
    public void addSticker(Sticker sticker) {
        if (getWidth() > 0) {
            place(sticker);
        } else {
            unplacedStickers.add(sticker);
        }
        stickers.add(sticker);
        invalidate();
        onStickerTouchedListener.onStickerAdded(sticker);
    }

    /** Centres the sticker, scaled down if needed to fit inside the view. */
    private void place(Sticker sticker) {
        // Only shrinks: a 2000x1000 sticker in a 1000x800 view gets min(1, min(0.5, 0.8)) = 0.5,
        // while a 300x200 one keeps scale 1.
        float scale = Math.min(1f, Math.min((float) getWidth() / sticker.getWidth(), (float) getHeight() / sticker.getHeight()));
        sticker.matrix.setScale(scale, scale);
        // The translation is added after the scale, so it is in view pixels and is not scaled.
        sticker.matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Queued stickers are placed once, with the first real size; they are then dropped from
        // the queue, so later size changes do not move them.
        for (Sticker sticker : unplacedStickers) {
            place(sticker);
        }
        unplacedStickers.clear();
    }

    /** Puts the sticker in the place (and at the scale and turn) of the handled one; false if none is handled. */
    public boolean replaceSticker(Sticker sticker) {
        if (handlingSticker == null) {
            return false;
        }
        // The new sticker takes the old one's slot, so its draw order is kept; passing the handled
        // sticker itself only redraws.
        if (sticker != handlingSticker) {
            sticker.matrix.set(handlingSticker.matrix);
            stickers.set(stickers.indexOf(handlingSticker), sticker);
            handlingSticker = sticker;
        }
        invalidate();
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children first, so the photos and frame sit under every sticker.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (locked || handlingSticker == null) {
            return;
        }
        // Four mapped corners as x,y pairs; the first pair is the delete corner and the second the
        // flip corner, as findCorner tests them.
        float[] c = handlingSticker.getMappedCorners();
        // The % 8 wraps the last edge: i = 6 joins c[6],c[7] back to c[0],c[1].
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], outlinePaint);
        }
        // Delete corner (top-left): red circle with a white X; flip corner (top-right): blue circle.
        canvas.drawCircle(c[0], c[1], cornerRadius, deletePaint);
        // Each arm ends half a radius from the corner on both axes, which keeps the X inside the
        // circle.
        float arm = cornerRadius / 2;
        canvas.drawLine(c[0] - arm, c[1] - arm, c[0] + arm, c[1] + arm, outlinePaint);
        canvas.drawLine(c[0] - arm, c[1] + arm, c[0] + arm, c[1] - arm, outlinePaint);
        canvas.drawCircle(c[2], c[3], cornerRadius, flipPaint);
    }

    /** MODE_DELETE or MODE_FLIP when the point is on that corner of the selected sticker, else MODE_NONE. */
    private int findCorner(float x, float y) {
        if (handlingSticker == null) {
            return MODE_NONE;
        }
        float[] c = handlingSticker.getMappedCorners();
        // Delete is tested first, so where both circles cover the point on a small sticker, delete
        // wins.
        if (Math.hypot(x - c[0], y - c[1]) <= cornerRadius) {
            return MODE_DELETE;
        }
        return Math.hypot(x - c[2], y - c[3]) <= cornerRadius ? MODE_FLIP : MODE_NONE;
    }

    private Sticker findSticker(float x, float y) {
        // Searches from the end, so the topmost of overlapping stickers is found.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a down is intercepted; once it is, the rest of the gesture goes to onTouchEvent,
        // and otherwise the children keep it.
        if (locked || ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // Corners are tested as well as stickers because the corner circles reach past the
        // sticker's outline.
        if (findCorner(ev.getX(), ev.getY()) != MODE_NONE || findSticker(ev.getX(), ev.getY()) != null) {
            return true;
        }
        // A down on empty space clears the selection even when a child takes the touch.
        handlingSticker = null;
        invalidate();
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            // A corner keeps the current selection; otherwise the touched sticker becomes the
            // selection.
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                mode = findCorner(x, y);
                if (mode == MODE_NONE) {
                    handlingSticker = findSticker(x, y);
                    if (handlingSticker == null) {
                        invalidate();
                        // Returning false gives up the gesture; invalidate removes the old outline
                        // now that the selection is null.
                        return false;
                    }
                    mode = MODE_DRAG;
                    downMatrix.set(handlingSticker.matrix);
                    onStickerTouchedListener.onStickerTouchedDown(handlingSticker);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a second finger during a drag starts a zoom; a corner press or a third
                // finger leaves the mode unchanged.
                if (mode == MODE_DRAG && event.getPointerCount() == 2) {
                    mode = MODE_ZOOM;
                    oldDistance = distance(event);
                    oldRotation = rotation(event);
                    // Restarts from the current matrix, so the zoom builds on any drag already
                    // made.
                    downMatrix.set(handlingSticker.matrix);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // With a 24px slop, a move of (10, 20) is 22.4px and does nothing yet; after the
                // first larger move, moved keeps the drag going for small steps.
                if (mode == MODE_DRAG && (moved || Math.hypot(x - downX, y - downY) > touchSlop)) {
                    moved = true;
                    handlingSticker.matrix.set(downMatrix);
                    // Applies the total offset from the down point, not the step since the last
                    // event.
                    handlingSticker.matrix.postTranslate(x - downX, y - downY);
                    if (constrained) {
                        PointF center = handlingSticker.getMappedCenterPoint();
                        // Pulls the centre back into the view: a centre at x = -30 in a 1080px
                        // view moves by +30.
                        handlingSticker.matrix.postTranslate(clamp(center.x, getWidth()) - center.x, clamp(center.y, getHeight()) - center.y);
                    }
                    invalidate();
                } else if (mode == MODE_ZOOM && event.getPointerCount() >= 2) {
                    // Scales and turns about the sticker's centre, following the two fingers.
                    PointF center = handlingSticker.getMappedCenterPoint();
                    // Current finger spacing over the spacing when the zoom began: 200px at the
                    // start and 300px now gives 1.5.
                    float scale = distance(event) / oldDistance;
                    // Scaling and turning about the centre leave it fixed, so the centre read
                    // before this reset matches the one in downMatrix.
                    handlingSticker.matrix.set(downMatrix);
                    handlingSticker.matrix.postScale(scale, scale, center.x, center.y);
                    handlingSticker.matrix.postRotate(rotation(event) - oldRotation, center.x, center.y);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Any finger lift ends the zoom, and the remaining finger does not resume dragging
                // because mode is no longer DRAG.
                if (mode == MODE_ZOOM) {
                    mode = MODE_NONE;
                    onStickerTouchedListener.onStickerZoomFinished(handlingSticker);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // onTouchUp reads mode, so it must run before mode is reset.
                onTouchUp(event);
                mode = MODE_NONE;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture fires no callback and leaves the sticker where the last move
                // put it.
                mode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }

    private void onTouchUp(MotionEvent event) {
        Sticker sticker = handlingSticker;
        // Delete or flip happens only when the finger lifts on the corner it went down on, so
        // sliding off cancels it.
        if ((mode == MODE_DELETE || mode == MODE_FLIP) && findCorner(event.getX(), event.getY()) == mode) {
            if (mode == MODE_DELETE) {
                stickers.remove(sticker);
                handlingSticker = null;
                onStickerTouchedListener.onStickerDeleted(sticker);
            } else {
                sticker.flipped = !sticker.flipped;
                onStickerTouchedListener.onStickerFlipped(sticker);
            }
        } else if (mode == MODE_DRAG && moved) {
            onStickerTouchedListener.onStickerDragFinished(sticker);
        } else if (mode == MODE_DRAG) {
            onStickerTouchedListener.onStickerClicked(sticker);
            // The double-tap timeout runs from the first tap's up to the second tap's down.
            if (sticker == lastClickedSticker && event.getDownTime() - lastClickTime <= ViewConfiguration.getDoubleTapTimeout()) {
                // With a 300ms timeout, a first up at 1000ms and a second down at 1200ms give 200
                // <= 300, a double tap.
                onStickerTouchedListener.onStickerDoubleTapped(sticker);
                // Cleared so a third tap starts a new pair instead of making another double tap.
                lastClickedSticker = null;
            } else {
                lastClickedSticker = sticker;
                lastClickTime = event.getEventTime();
            }
        }
    }

    private static float clamp(float value, float max) {
        // Limits to [0, max]: -30 becomes 0, and 1100 with max 1080 becomes 1080.
        return Math.max(0, Math.min(max, value));
    }

    private static float distance(MotionEvent event) {
        // Uses pointers 0 and 1 only; any further fingers are ignored.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float rotation(MotionEvent event) {
        // Angle in degrees from pointer 1 to pointer 0; only the difference between two calls is
        // used.
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }
}
