package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

/**
 * A picture placed on the sticker view. The matrix maps the sticker's own coordinates, whose origin
 * is the sticker's centre, to the view, so a sticker whose content changes size keeps its centre.
 */
public abstract class Sticker {
    public Drawable drawable;
    public final Matrix matrix = new Matrix();
    /** Mirrored horizontally when drawn. */
    public boolean flipped;

    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    public abstract void draw(Canvas canvas);

    /** Saves the canvas and moves it so the sticker draws from (0, 0) at its own size; the caller restores. */
    protected void applyTransform(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (flipped) {
            canvas.scale(-1, 1);
        }
        canvas.translate(-getWidth() / 2f, -getHeight() / 2f);
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return Math.abs(point[0]) <= getWidth() / 2f && Math.abs(point[1]) <= getHeight() / 2f;
    }

    /** Corners in view coordinates as x, y pairs: top-left, top-right, bottom-right, bottom-left. */
    public float[] getMappedCorners() {
        float w = getWidth() / 2f, h = getHeight() / 2f;
        float[] corners = {-w, -h, w, -h, w, h, -w, h};
        matrix.mapPoints(corners);
        return corners;
    }

    public PointF getMappedCenterPoint() {
        float[] center = {0, 0};
        matrix.mapPoints(center);
        return new PointF(center[0], center[1]);
    }
}
