package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Draws the frame's photos, each clipped to the area of its border view (first photo in border1,
 * second in border2, any further one in border3). A drag moves the touched photo, a pinch scales it.
 */
public class PhotoFrameMaker extends View {
    /** A photo and where it sits: centre and scale in this view's pixels, area index 0..2. */
    public static class Photo {
        public Drawable drawable;
        public int area;
        public boolean placed;
        public float centerX;
        public float centerY;
        public float scale;

        public RectF getBounds() {
            float halfWidth = drawable.getIntrinsicWidth() * scale / 2;
            float halfHeight = drawable.getIntrinsicHeight() * scale / 2;
            return new RectF(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
        }
    }

    public static ArrayList<Photo> images = new ArrayList<>();
    /** Set while the editor captures the frame, so no selection mark is drawn. */
    public static boolean isSaving;

    public RelativeLayout[] borders;
    public int frameResource;
    public Photo selected;
    public float lastX;
    public float lastY;
    public Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ScaleGestureDetector scaleDetector;

    public PhotoFrameMaker(Context context, AttributeSet attrs, RelativeLayout border1, RelativeLayout border2, RelativeLayout border3, int frameResource) {
        super(context, attrs);
        this.borders = new RelativeLayout[]{border1, border2, border3};
        this.frameResource = frameResource;
        images.clear();
        selectionPaint.setColor(Color.WHITE);
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (selected != null) {
                    selected.scale *= detector.getScaleFactor();
                    invalidate();
                }
                return true;
            }
        });
    }

    /** Adds a photo into the first free of border1 and border2, else into border3. */
    public void addImage(Context context, Drawable drawable) {
        Photo photo = new Photo();
        photo.drawable = drawable;
        while (photo.area < 2 && isAreaUsed(photo.area)) {
            photo.area++;
        }
        images.add(photo);
        if (getWidth() > 0) {
            place(photo);
        }
        invalidate();
    }

    public boolean isAreaUsed(int area) {
        for (Photo photo : images) {
            if (photo.area == area) {
                return true;
            }
        }
        return false;
    }

    /** Removes the selected photo, else the last one. */
    public void removeImage() {
        if (images.isEmpty()) {
            return;
        }
        images.remove(selected != null ? selected : images.get(images.size() - 1));
        selected = null;
        invalidate();
    }

    /** The border view's rectangle in this view's coordinates. */
    public RectF getAreaRect(int area) {
        int[] borderLocation = new int[2];
        int[] ownLocation = new int[2];
        borders[area].getLocationInWindow(borderLocation);
        getLocationInWindow(ownLocation);
        float left = borderLocation[0] - ownLocation[0];
        float top = borderLocation[1] - ownLocation[1];
        return new RectF(left, top, left + borders[area].getWidth(), top + borders[area].getHeight());
    }

    /** Centres the photo on its area, scaled so it fills the area. */
    public void place(Photo photo) {
        RectF area = getAreaRect(photo.area);
        photo.centerX = area.centerX();
        photo.centerY = area.centerY();
        photo.scale = Math.max(area.width() / photo.drawable.getIntrinsicWidth(), area.height() / photo.drawable.getIntrinsicHeight());
        photo.placed = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Photo photo : images) {
            if (!photo.placed) {
                place(photo);
            }
            RectF area = getAreaRect(photo.area);
            canvas.save();
            canvas.clipRect(area);
            canvas.translate(photo.centerX, photo.centerY);
            canvas.scale(photo.scale, photo.scale);
            int width = photo.drawable.getIntrinsicWidth();
            int height = photo.drawable.getIntrinsicHeight();
            photo.drawable.setBounds(-width / 2, -height / 2, width - width / 2, height - height / 2);
            photo.drawable.draw(canvas);
            canvas.restore();
            RectF visible = photo.getBounds();
            if (photo == selected && !isSaving && visible.intersect(area)) {
                float inset = selectionPaint.getStrokeWidth() / 2;
                visible.inset(inset, inset);
                canvas.drawRect(visible, selectionPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        int index = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                selected = findPhotoAt(event.getX(), event.getY());
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (selected != null && event.getPointerCount() == 1) {
                    selected.centerX += event.getX() - lastX;
                    selected.centerY += event.getY() - lastY;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Continue the drag from the finger that stays down.
                index = index == 0 ? 1 : 0;
                break;
            default:
                break;
        }
        lastX = event.getX(index);
        lastY = event.getY(index);
        return true;
    }

    /** The topmost photo whose area and bounds both contain the point, or null. */
    public Photo findPhotoAt(float x, float y) {
        for (int i = images.size() - 1; i >= 0; i--) {
            Photo photo = images.get(i);
            if (photo.placed && getAreaRect(photo.area).contains(x, y) && photo.getBounds().contains(x, y)) {
                return photo;
            }
        }
        return null;
    }
}
