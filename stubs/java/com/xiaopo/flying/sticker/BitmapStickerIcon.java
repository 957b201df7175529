package com.xiaopo.flying.sticker;

import android.graphics.drawable.Drawable;

// Stands in for the sticker library's corner handle: a drawable at one corner of the selected
// sticker (gravity 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right) and what a touch on it does.
public class BitmapStickerIcon {

    final Drawable drawable;
    final int gravity;
    StickerIconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }
}
