/*
 * Declares the actions a sketch screen forwards to its presenter: loading the task's existing
 * sketch, toggling the category menu, and placing road, symbol and text stickers. It also covers
 * saving and uploading the drawing, deleting the stored sketch and rotating the preview.
 * SketchPresenter implements it against an ISketchView.
 */
package com.welvazo.claimdibike.app.sketch.presenters;

import android.graphics.drawable.Drawable;
import android.location.Location;

import com.welvazo.claimdibike.entity.CategorySketchImage;
import com.telvetro.claimdilibrary.graph.GraphSketchImage;
import com.telvetro.claimdilibrary.model.TaskModel;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

public interface ISketchPresenter {
    void onLoad(TaskModel taskModel, String taskId, Location location);

    void onMenuClicked(boolean isFullScreen);

    void onItemSymbolSelected(GraphSketchImage sketchImage, Drawable drawable);

    void onItemTextSelected(GraphSketchImage sketchImage,TextSticker textSticker);

    void onItemCategorySelected(CategorySketchImage categorySketchImage);

    void onSavedAndUpload(String taskId, Location location, StickerView stickerView);

    void alertSaveBefore();

    void alertDeleteBefore();

    void onDeleteDrawingSketch(TaskModel taskModel);

    void onRotateImageView(float rotation);
}
