package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

// Stands in for the sticker library's Sticker (written from the app's calls): something drawn in
// its own width x height box, placed on the StickerView by its matrix (move, zoom, flip).
public abstract class Sticker {

    final Matrix matrix = new Matrix();

    public abstract Drawable getDrawable();

    abstract int getWidth();

    abstract int getHeight();

    abstract void draw(Canvas canvas);

    // The box on the view.
    RectF getBounds(Matrix matrix) {
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(bounds);
        return bounds;
    }
}
