/*
 * Captures a finger-drawn signature. The current stroke is built in a Path and drawn over an
 * offscreen bitmap in onDraw. On finger-up the stroke is drawn into the bitmap and the Path is
 * reset. Every touch event sets the isChange flag. isTouch becomes true once a stroke spans more
 * than 20 pixels horizontally. Callers read both flags and reset them through the setters. The
 * Context passed in must be an Activity, because it is cast to one to read the display size.
 */
package com.welvazo.claimdibike.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import com.welvazo.claimdibike.common.log.Logger;

public class SignatureView extends View {

    private Activity activity;
    private Canvas mCanvas;
    private Path mPath;
    private Paint mPaint;
    private Paint mBitmapPaint;
    private float mX, mY;
    /**
     * Minimum movement in pixels, on either axis, before a move extends the stroke.
     */
    private static final float TOUCH_TOLERANCE = 6;
    float dw;
    float dh;
    private float startX;
    private float endX;
    int historySize;
    private Boolean isTouch = false;

    public SignatureView(Context context) {
        super(context);
        signatureAreaContent = null;
        // Throws ClassCastException if the Context is not an Activity.
        activity = (Activity) context;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(5);

        // The bitmap takes the full display size and keeps it. onSizeChanged does not rebuild it.
        Display display = activity.getWindowManager().getDefaultDisplay();
        dw = display.getWidth();
        dh = display.getHeight();

        signatureAreaContent = Bitmap.createBitmap((int) dw, (int) dh,
                Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(signatureAreaContent);

        mPath = new Path();
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        isTouch = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawBitmap(signatureAreaContent, 0, 0, mBitmapPaint);
        canvas.drawPath(mPath, mPaint);
    }

    private void touch_start(float x, float y) {
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
        startX = x;
        Logger.logInfo("start " + startX);
    }

    /**
     * Moves under 6 pixels on both axes are skipped. Otherwise a quadratic curve runs through the
     * midpoint to smooth the line. Example: from (100,100), a move to (103,104) is ignored, while
     * a move to (110,100) curves to (105,100) with (100,100) as the control point.
     */
    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
        }
    }

    /**
     * Only the horizontal distance between the first and last points is measured, so a purely
     * vertical stroke never sets isTouch.
     */
    private void touch_up() {
        endX = mX;
        Logger.logInfo("end " + endX);
        mPath.lineTo(mX, mY);
        // commit the path to our offscreen
        mCanvas.drawPath(mPath, mPaint);
        // kill this so we don't double draw
        mPath.reset();

        float abs = Math.abs(endX - startX);

        Logger.logInfo("touch " + abs);
        // Example: a stroke from x=50 to x=80 spans 30, which is more than 20, so isTouch becomes
        // true. Once set, it stays true until setTouch(false), because shorter strokes leave it
        // unchanged.
        if (abs > 20f) {
            isTouch = true;
        } else if (!isTouch) {
            isTouch = false;
        }
    }

    /**
     * Returning true consumes ACTION_DOWN, so the following MOVE and UP events keep coming to this
     * view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touch_start(x, y);
                invalidate();
                isChange = true;
                break;
            case MotionEvent.ACTION_MOVE:
                touch_move(x, y);
                invalidate();
                isChange = true;
                break;
            case MotionEvent.ACTION_UP:
                touch_up();
                invalidate();
                isChange = true;
                break;

        }
        return true;
    }

    /**
     * Holds every stroke committed so far.
     */
    private Bitmap signatureAreaContent = null;
    private boolean isChange = false;

    public Boolean getTouch() {
        return isTouch;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }

    public void setTouch(Boolean touch) {
        isTouch = touch;
    }
}
