/*
 * Pairs a catalog GraphSketchImage with the Sticker that draws it on the canvas, so the presenter
 * can pass both to the view as one object. Both fields can be changed and neither is null-checked.
 */
package com.welvazo.claimdibike.app.sketch.model;

import com.telvetro.claimdilibrary.graph.GraphSketchImage;
import com.xiaopo.flying.sticker.Sticker;

public class SketchImage {
    private Sticker sticker;
    private GraphSketchImage sketchImage;

    public SketchImage(GraphSketchImage sketchImage, Sticker sticker) {
        this.sketchImage = sketchImage;
        this.sticker = sticker;
    }

    public Sticker getSticker() {
        return sticker;
    }

    public void setSticker(Sticker sticker) {
        this.sticker = sticker;
    }

    public GraphSketchImage getSketchImage() {
        return sketchImage;
    }

    public void setSketchImage(GraphSketchImage sketchImage) {
        this.sketchImage = sketchImage;
    }
}
