package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

// Stands in for the sticker library's icon event: what a touch on a corner handle does.
public interface StickerIconEvent {
    default void onActionMove(StickerView view, MotionEvent event) {
    }

    void onActionUp(StickerView view, MotionEvent event);
}
