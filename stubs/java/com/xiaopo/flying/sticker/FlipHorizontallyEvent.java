package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

// Stands in for the sticker library's flip handle: mirrors the sticker left to right.
public class FlipHorizontallyEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.flipCurrentSticker();
    }
}
