package com.welvazo.claimdibike.common;

import android.graphics.Bitmap;

public class ScalingUtilities {

    /**
     * FIT keeps the aspect ratio and makes the whole image fit inside dstWidth x dstHeight. For
     * example 4000x3000 into 1600x900 gives 1200x900.
     */
    public static Bitmap createScaledBitmap(Bitmap unscaledBitmap, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        float srcAspect = (float) unscaledBitmap.getWidth() / unscaledBitmap.getHeight();
        float dstAspect = (float) dstWidth / dstHeight;
        if (srcAspect > dstAspect) {
            dstHeight = Math.round(dstWidth / srcAspect);
        } else {
            dstWidth = Math.round(dstHeight * srcAspect);
        }
        return Bitmap.createScaledBitmap(unscaledBitmap, dstWidth, dstHeight, true);
    }

    public enum ScalingLogic {
        FIT
    }
}
