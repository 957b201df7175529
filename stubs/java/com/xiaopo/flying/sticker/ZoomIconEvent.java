package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

// Stands in for the sticker library's zoom handle: dragging it scales the sticker about its centre.
public class ZoomIconEvent implements StickerIconEvent {
    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
        view.zoomCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        if (view.listener != null) {
            view.listener.onStickerZoomFinished(view.current);
        }
    }
}
