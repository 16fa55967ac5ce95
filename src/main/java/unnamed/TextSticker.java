package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A sticker showing text centred on a background drawable, whose intrinsic size is the sticker's
 * size. resizeText must run after the text or typeface changes and before drawing.
 */
public class TextSticker extends Sticker {
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final float maxTextSize;
    public final float minTextSize;
    /** Space kept free on each side between the background's edge and the text. */
    public final int padding;
    public String text;
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    public StaticLayout staticLayout;

    public TextSticker(Context context) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        maxTextSize = 40 * scaledDensity;
        minTextSize = 6 * scaledDensity;
        padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textPaint.setTextSize(maxTextSize);
    }

    public TextSticker setDrawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
    }

    public Typeface getTypeface() {
        return textPaint.getTypeface();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public int getTextColor() {
        return textPaint.getColor();
    }

    /** Lays the text out at the largest size, from maxTextSize down to minTextSize, that fits the inner area. */
    public void resizeText() {
        int innerWidth = getWidth() - 2 * padding;
        int innerHeight = getHeight() - 2 * padding;
        float size = maxTextSize;
        while (true) {
            textPaint.setTextSize(size);
            staticLayout = new StaticLayout(text, textPaint, innerWidth, alignment, 1f, 0f, false);
            if (staticLayout.getHeight() <= innerHeight || size <= minTextSize) {
                return;
            }
            size = Math.max(minTextSize, size - 1);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        applyTransform(canvas);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.translate(padding, (getHeight() - staticLayout.getHeight()) / 2f);
        staticLayout.draw(canvas);
        canvas.restore();
    }
}
