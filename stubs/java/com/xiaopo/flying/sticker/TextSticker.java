package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

// Stands in for the sticker library's TextSticker (written from the app's calls): text fitted into
// a box, drawn over an optional drawable. Without a drawable the box is 240sp x 80sp.
public class TextSticker extends Sticker {

    private final Context context;
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private Drawable drawable;
    private Rect textRect;
    private String text;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private float maxTextSize;
    private float minTextSize;

    public TextSticker(Context context) {
        this(context, null, "");
    }

    public TextSticker(Context context, Drawable drawable, String text) {
        this.context = context;
        this.text = text;
        textRect = new Rect(0, 0, (int) convertSpToPx(240), (int) convertSpToPx(80));
        if (drawable != null) {
            setDrawable(drawable, new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
        }
    }

    public float convertSpToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    // The text is fitted into textRect, given in the drawable's own coordinates.
    public void setDrawable(Drawable drawable, Rect textRect) {
        this.drawable = drawable;
        this.textRect = textRect;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public void setMaxTextSize(float size) {
        maxTextSize = size;
    }

    public void setMinTextSize(float size) {
        minTextSize = size;
    }

    // The largest size from max down to min at which the wrapped text fits the text box.
    public void resizeText() {
        float size = maxTextSize;
        while (size > minTextSize && layout(size).getHeight() > textRect.height()) {
            size--;
        }
        paint.setTextSize(Math.max(size, minTextSize));
    }

    private StaticLayout layout(float size) {
        paint.setTextSize(size);
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, textRect.width())
                .setAlignment(alignment).build();
    }

    @Override
    public Drawable getDrawable() {
        // Null here when no drawable was given; the library's TextSticker falls back to a
        // transparent background drawable instead.
        return drawable;
    }

    @Override
    int getWidth() {
        return drawable != null ? drawable.getIntrinsicWidth() : textRect.width();
    }

    @Override
    int getHeight() {
        return drawable != null ? drawable.getIntrinsicHeight() : textRect.height();
    }

    @Override
    void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
        }
        StaticLayout layout = layout(paint.getTextSize());
        canvas.save();
        canvas.translate(textRect.left, textRect.top + (textRect.height() - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }
}
