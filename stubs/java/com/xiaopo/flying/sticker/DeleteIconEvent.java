package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

// Stands in for the sticker library's delete handle: asks the listener, which removes the sticker
// through removeCurrentSticker() once the user agrees.
public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        if (view.listener != null) {
            view.listener.onBeforeDeleted();
        }
    }
}
