// Stand-in for simplecropview's CropImageView (library not available here): a small crop view
// written from the app's calls.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap fitted and centred with a crop frame over it. The frame is kept in bitmap
 * coordinates, so getCroppedBitmap cuts full-resolution pixels.
 */
public class CropImageView extends ImageView {
    public enum CropMode { FIT_IMAGE, SQUARE, RATIO_3_4, RATIO_4_3, RATIO_9_16, RATIO_16_9, FREE, CIRCLE }

    public enum RotateDegrees { ROTATE_90D, ROTATE_M90D }

    public Bitmap bitmap;
    public CropMode cropMode = CropMode.FIT_IMAGE;
    /** Width and height of a custom ratio; 0 when the mode's own ratio applies. */
    public int customRatioX;
    public int customRatioY;
    /** The crop frame, in bitmap pixels. */
    public RectF frame = new RectF();
    public Matrix drawMatrix = new Matrix();
    public Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public Paint dimPaint = new Paint();
    public Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float lastX;
    public float lastY;
    public boolean moving;
    /** Corner being dragged in FREE mode: 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left; -1 none. */
    public int corner = -1;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0xAA000000);
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        resetFrame();
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        customRatioX = 0;
        customRatioY = 0;
        resetFrame();
    }

    /** A fixed width:height frame; it can be moved but not resized. */
    public void setCustomRatio(int ratioX, int ratioY) {
        // This stub records a custom ratio under FREE mode, unlike the library, which has its own
        // CUSTOM crop mode for it.
        cropMode = CropMode.FREE;
        customRatioX = ratioX;
        customRatioY = ratioY;
        resetFrame();
    }

    public void rotateImage(RotateDegrees degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix rotation = new Matrix();
        rotation.postRotate(degrees == RotateDegrees.ROTATE_90D ? 90 : -90);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, true));
    }

    /** The frame's pixels of the full bitmap; in CIRCLE mode, transparent outside the inscribed circle. */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        int left = Math.round(frame.left);
        int top = Math.round(frame.top);
        int width = Math.min(Math.round(frame.width()), bitmap.getWidth() - left);
        int height = Math.min(Math.round(frame.height()), bitmap.getHeight() - top);
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, width, height);
        if (cropMode != CropMode.CIRCLE) {
            return cropped;
        }
        Bitmap circle = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(circle).drawOval(new RectF(0, 0, width, height), paint);
        return circle;
    }

    /** Sets the frame to the largest centred one of the current ratio within the bitmap. */
    public void resetFrame() {
        if (bitmap == null) {
            return;
        }
        float imageWidth = bitmap.getWidth();
        float imageHeight = bitmap.getHeight();
        float ratio = imageWidth / imageHeight;
        if (customRatioX > 0) {
            ratio = (float) customRatioX / customRatioY;
        } else {
            switch (cropMode) {
                case SQUARE:
                case CIRCLE:
                    ratio = 1f;
                    break;
                case RATIO_3_4:
                    ratio = 3f / 4f;
                    break;
                case RATIO_4_3:
                    ratio = 4f / 3f;
                    break;
                case RATIO_9_16:
                    ratio = 9f / 16f;
                    break;
                case RATIO_16_9:
                    ratio = 16f / 9f;
                    break;
                default:
                    break;
            }
        }
        float width = Math.min(imageWidth, imageHeight * ratio);
        float height = width / ratio;
        frame.set((imageWidth - width) / 2, (imageHeight - height) / 2, (imageWidth + width) / 2, (imageHeight + height) / 2);
        invalidate();
    }

    /** Maps bitmap pixels to view pixels: fitted and centred within the padding. */
    public void updateDrawMatrix() {
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float scale = Math.min(availableWidth / bitmap.getWidth(), availableHeight / bitmap.getHeight());
        drawMatrix.setScale(scale, scale);
        drawMatrix.postTranslate(getPaddingLeft() + (availableWidth - bitmap.getWidth() * scale) / 2,
                getPaddingTop() + (availableHeight - bitmap.getHeight() * scale) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        updateDrawMatrix();
        canvas.drawBitmap(bitmap, drawMatrix, bitmapPaint);
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF shown = new RectF();
        drawMatrix.mapRect(image);
        drawMatrix.mapRect(shown, frame);
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(image, Path.Direction.CW);
        if (cropMode == CropMode.CIRCLE) {
            outside.addOval(shown, Path.Direction.CW);
            canvas.drawPath(outside, dimPaint);
            canvas.drawOval(shown, outlinePaint);
        } else {
            outside.addRect(shown, Path.Direction.CW);
            canvas.drawPath(outside, dimPaint);
            canvas.drawRect(shown, outlinePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        updateDrawMatrix();
        Matrix toBitmap = new Matrix();
        drawMatrix.invert(toBitmap);
        float[] point = {event.getX(), event.getY()};
        toBitmap.mapPoints(point);
        float x = point[0];
        float y = point[1];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // In this stub a corner can be grabbed only in FREE mode with no custom ratio, so
                // square, fixed-ratio, circle and custom-ratio frames can only be moved; the
                // library also lets those frames be resized from their corners while keeping their
                // ratio.
                corner = cropMode == CropMode.FREE && customRatioX == 0 ? findCorner(x, y, toBitmap.mapRadius(24 * getResources().getDisplayMetrics().density)) : -1;
                moving = corner == -1 && frame.contains(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (corner != -1) {
                    resizeFrame(x, y, toBitmap.mapRadius(32 * getResources().getDisplayMetrics().density));
                } else if (moving) {
                    float dx = Math.max(-frame.left, Math.min(x - lastX, bitmap.getWidth() - frame.right));
                    float dy = Math.max(-frame.top, Math.min(y - lastY, bitmap.getHeight() - frame.bottom));
                    frame.offset(dx, dy);
                }
                invalidate();
                break;
            default:
                corner = -1;
                moving = false;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** The index of the frame corner within reach of (x, y), or -1. */
    public int findCorner(float x, float y, float reach) {
        float[] corners = {frame.left, frame.top, frame.right, frame.top, frame.right, frame.bottom, frame.left, frame.bottom};
        for (int i = 0; i < 4; i++) {
            if (Math.abs(x - corners[2 * i]) <= reach && Math.abs(y - corners[2 * i + 1]) <= reach) {
                return i;
            }
        }
        return -1;
    }

    /** Moves the dragged corner to (x, y), inside the bitmap and keeping at least minSize per side. */
    public void resizeFrame(float x, float y, float minSize) {
        x = Math.max(0, Math.min(x, bitmap.getWidth()));
        y = Math.max(0, Math.min(y, bitmap.getHeight()));
        if (corner == 0 || corner == 3) {
            frame.left = Math.min(x, frame.right - minSize);
        } else {
            frame.right = Math.max(x, frame.left + minSize);
        }
        if (corner == 0 || corner == 1) {
            frame.top = Math.min(y, frame.bottom - minSize);
        } else {
            frame.bottom = Math.max(y, frame.top + minSize);
        }
    }
}
