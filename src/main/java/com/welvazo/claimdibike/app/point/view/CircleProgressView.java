/*
 * Draws a grey full ring and, over it, a primary-coloured arc whose sweep is drawnProgress of a
 * full turn. setProgress jumps straight to a value and redraws, while startAnimation, called after
 * it, grows the arc from zero up to that same value.
 */
package com.welvazo.claimdibike.app.point.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.welvazo.claimdibike.R;

/**
 * A ring filled clockwise from the top by the progress, 0 to 1, of the month's point towards the
 * level's maximum.
 */
public class CircleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    /**
     * onDraw reads only this value; progress is the target that startAnimation runs towards.
     */
    private float drawnProgress;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // An 8 dp stroke converted to pixels, e.g. 24 px on a density-3 screen.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 8);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        drawnProgress = progress;
        invalidate();
    }

    /**
     * Fills the ring from empty up to the progress in one second.
     */
    public void startAnimation() {
        // Animates towards the last value given to setProgress, so calling this before setProgress
        // animates to 0.
        ValueAnimator animator = ValueAnimator.ofFloat(0, progress);
        animator.setDuration(1000);
        animator.addUpdateListener(animation -> {
            drawnProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the thick line inside the view, e.g. a 24 px stroke
        // on a 100 px view gives an oval from 12 to 88.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.white_two));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // -90 degrees is twelve o'clock; a progress of 0.25 sweeps 90 degrees and ends at three
        // o'clock.
        canvas.drawArc(oval, -90, 360 * drawnProgress, false, paint);
    }
}
