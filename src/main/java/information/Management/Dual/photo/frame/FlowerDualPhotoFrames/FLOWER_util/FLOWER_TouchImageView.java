/*
 * Keeps one Matrix that fitImage rebuilds whenever the image or the view size changes, and that
 * pinches and drags then change in place. Each change ends in keepInBounds, which maps the image's
 * rectangle through the matrix and shifts it on each axis by correction. The zoom field tracks the
 * matrix's scale relative to the fit, so onScale can clamp the total and apply only the ratio.
 */
package information.Management.Dual.photo.frame.FlowerDualPhotoFrames.FLOWER_util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows its image fitted and centred; a pinch zooms between 1x and MAX_ZOOM of the fitted size
 * around the fingers, and a drag pans the zoomed image without showing space past its edges.
 */
public class FLOWER_TouchImageView extends ImageView {
    public static final float MAX_ZOOM = 4f;

    public Matrix imageMatrix = new Matrix();
    /** Current zoom relative to the fitted size. */
    public float zoom = 1f;
    public float lastX;
    public float lastY;
    public ScaleGestureDetector scaleDetector;

    public FLOWER_TouchImageView(Context context) {
        this(context, null);
    }

    public FLOWER_TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type is what makes setImageMatrix take effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the total, then applies only the ratio: zoom 3.5 with factor 1.5 gives
                // 5.25, clamped to 4, so the matrix scales by 4/3.5 about the fingers' focus.
                float newZoom = Math.max(1f, Math.min(zoom * detector.getScaleFactor(), MAX_ZOOM));
                imageMatrix.postScale(newZoom / zoom, newZoom / zoom, detector.getFocusX(), detector.getFocusY());
                zoom = newZoom;
                keepInBounds();
                return true;
            }
        });
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        fitImage();
    }

    /** Scales the image to fit the view and centres it, resetting the zoom. */
    public void fitImage() {
        Drawable drawable = getDrawable();
        // There is nothing to fit before an image is set or before layout; onSizeChanged calls
        // this again once the view has a size.
        if (drawable == null || getWidth() == 0) {
            return;
        }
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        // A 2000x1000 image in a 1000x1000 view gets 0.5, shows at 1000x500, and is moved down by
        // 250.
        float scale = Math.min(getWidth() / width, getHeight() / height);
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate((getWidth() - width * scale) / 2, (getHeight() - height * scale) / 2);
        zoom = 1f;
        setImageMatrix(imageMatrix);
    }

    /** Centres the image along an axis where it is smaller than the view, else closes any gap at its edges. */
    public void keepInBounds() {
        Drawable drawable = getDrawable();
        // The image's on-screen rectangle under the current matrix.
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageMatrix.mapRect(bounds);
        imageMatrix.postTranslate(correction(bounds.left, bounds.right, getWidth()), correction(bounds.top, bounds.bottom, getHeight()));
        setImageMatrix(imageMatrix);
        invalidate();
    }

    public static float correction(float start, float end, float viewSize) {
        // When the image is smaller than the view, the gap is split evenly: start 100, end 500,
        // view 1000 gives 200, moving the image to 300..700.
        if (end - start <= viewSize) {
            return (viewSize - end - start) / 2;
        }
        // When it is larger, a gap at the start is closed first, else one at the end: start -50,
        // end 950, view 1000 gives +50.
        if (start > 0) {
            return -start;
        }
        return end < viewSize ? viewSize - end : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        int index = event.getActionIndex();
        // Pans only with one finger and only when zoomed in; at zoom 1 the fitted image stays put.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && zoom > 1f) {
            imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            keepInBounds();
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // When a finger lifts, this follows another pointer (1 if pointer 0 lifts, else 0), so
            // the next move's step does not jump.
            index = index == 0 ? 1 : 0;
        }
        // The next single-finger move pans by the step from this position.
        lastX = event.getX(index);
        lastY = event.getY(index);
        return true;
    }
}
