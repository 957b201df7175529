/*
 * Only one finger is handled here, while the library's view also pinches with two fingers to zoom
 * and rotate; its zoom icon rotates too, which zoomCurrentSticker here does not.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

// Stands in for the sticker library's StickerView (written from the app's calls): a FrameLayout that
// draws its stickers over its children; a touch selects and drags one, its corner icons act on it.
public class StickerView extends FrameLayout {

    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * Empty until setIcons here; the library's view starts with delete, zoom and flip icons.
     */
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private final float iconRadius = 16 * getResources().getDisplayMetrics().density;
    private boolean locked;
    private boolean constrained;
    private BitmapStickerIcon touchedIcon;
    private float downX, downY;
    private Sticker lastClicked;
    private long lastClickTime;
    Sticker current;
    OnStickerOperationListener listener;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.GRAY);
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    // A constrained sticker keeps its centre inside the view while dragged.
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    // Added in the middle of the view, shrunk to half the view if larger, and selected.
    public void addSticker(Sticker sticker) {
        if (getWidth() > 0 && getHeight() > 0) {
            // Never scales up here, and an unlaid-out view leaves the sticker unscaled at the
            // origin; the library scales every sticker to half the view and waits for layout
            // first.
            float scale = Math.min(1f, Math.min(getWidth() / 2f / sticker.getWidth(), getHeight() / 2f / sticker.getHeight()));
            sticker.matrix.setScale(scale, scale);
            sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2f, (getHeight() - sticker.getHeight() * scale) / 2f);
        }
        stickers.add(sticker);
        current = sticker;
        invalidate();
    }

    public void removeCurrentSticker() {
        Sticker removed = current;
        if (removed != null && stickers.remove(removed)) {
            current = null;
            if (listener != null) {
                listener.onStickerDeleted(removed);
            }
            invalidate();
        }
    }

    // Renders the view (background, children and stickers, without the selection) to a JPEG file.
    public void save(File file) {
        Sticker selected = current;
        current = null;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        current = selected;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    void zoomCurrentSticker(MotionEvent event) {
        RectF bounds = current.getBounds(downMatrix);
        float scale = (float) (Math.hypot(event.getX() - bounds.centerX(), event.getY() - bounds.centerY())
                / Math.hypot(downX - bounds.centerX(), downY - bounds.centerY()));
        current.matrix.set(downMatrix);
        current.matrix.postScale(scale, scale, bounds.centerX(), bounds.centerY());
    }

    void flipCurrentSticker() {
        current.matrix.preScale(-1, 1, current.getWidth() / 2f, current.getHeight() / 2f);
        if (listener != null) {
            listener.onStickerFlipped(current);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            canvas.save();
            canvas.concat(sticker.matrix);
            sticker.draw(canvas);
            canvas.restore();
        }
        if (current != null) {
            canvas.drawRect(current.getBounds(current.matrix), borderPaint);
            for (BitmapStickerIcon icon : icons) {
                float[] corner = iconCorner(icon);
                icon.drawable.setBounds((int) (corner[0] - iconRadius), (int) (corner[1] - iconRadius),
                        (int) (corner[0] + iconRadius), (int) (corner[1] + iconRadius));
                icon.drawable.draw(canvas);
            }
        }
    }

    private float[] iconCorner(BitmapStickerIcon icon) {
        RectF bounds = current.getBounds(current.matrix);
        return new float[]{icon.gravity % 2 == 0 ? bounds.left : bounds.right, icon.gravity < 2 ? bounds.top : bounds.bottom};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                touchedIcon = null;
                for (int i = 0; current != null && i < icons.size(); i++) {
                    float[] corner = iconCorner(icons.get(i));
                    if (Math.hypot(downX - corner[0], downY - corner[1]) <= iconRadius) {
                        touchedIcon = icons.get(i);
                    }
                }
                if (touchedIcon == null) {
                    current = null;
                    for (int i = stickers.size() - 1; i >= 0 && current == null; i--) {
                        if (stickers.get(i).getBounds(stickers.get(i).matrix).contains(downX, downY)) {
                            current = stickers.get(i);
                        }
                    }
                }
                invalidate();
                if (current == null) {
                    return false;
                }
                downMatrix.set(current.matrix);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchedIcon != null) {
                    touchedIcon.iconEvent.onActionMove(this, event);
                } else if (current != null) {
                    current.matrix.set(downMatrix);
                    current.matrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    if (constrained) {
                        RectF bounds = current.getBounds(current.matrix);
                        current.matrix.postTranslate(Math.max(0, Math.min(getWidth(), bounds.centerX())) - bounds.centerX(),
                                Math.max(0, Math.min(getHeight(), bounds.centerY())) - bounds.centerY());
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (touchedIcon != null) {
                    touchedIcon.iconEvent.onActionUp(this, event);
                } else if (current != null && listener != null) {
                    boolean dragged = Math.hypot(event.getX() - downX, event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    if (dragged) {
                        listener.onStickerDragFinished(current);
                    } else if (current == lastClicked && event.getEventTime() - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                        listener.onStickerDoubleTapped(current);
                    } else {
                        listener.onStickerClicked(current);
                    }
                    lastClicked = dragged ? null : current;
                    lastClickTime = event.getEventTime();
                }
                touchedIcon = null;
                invalidate();
                return true;
        }
        return true;
    }

    public interface OnStickerOperationListener {
        void onBeforeDeleted();

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);
    }
}
