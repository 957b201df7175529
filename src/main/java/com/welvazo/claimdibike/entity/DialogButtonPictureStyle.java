/*
 * Public style settings for a dialog's left and right buttons: backgrounds, icons, texts, text
 * colors and click listeners. Resource ids default to 0, texts to empty and listeners to null.
 */
package com.welvazo.claimdibike.entity;

import android.view.View;

public class DialogButtonPictureStyle {

    public int  bgRightResId    = 0;
    public int  bgLeftResId     = 0;
    public int icRightResId     = 0;
    public int icLeftResId      = 0;
    public String txtLeft       = "";
    public String txtRight      = "";
    public int txtLeftColorResId      = 0;
    public int txtRightColorResId     = 0;

    public View.OnClickListener leftClicked;
    public View.OnClickListener rightClicked;
}
