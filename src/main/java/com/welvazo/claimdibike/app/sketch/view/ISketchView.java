/*
 * Defines the callbacks through which the sketch presenter drives its screen: adding text, road
 * and symbol items, showing or hiding categories, progress and upload states, confirmation alerts,
 * previews, failures and image rotation. SketchLayout passes the implementation to SketchPresenter
 * when it creates it.
 */
package com.welvazo.claimdibike.app.sketch.view;

import com.welvazo.claimdibike.app.sketch.model.SketchImage;
import com.welvazo.claimdibike.entity.CategorySketchImage;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphSketchImage;
import com.telvetro.claimdilibrary.graph.GraphTaskImage;

public interface ISketchView {
    void showCategory();

    void addText(GraphSketchImage text);

    void addRoad(SketchImage sketchImage);

    void addSymbol(SketchImage sketchImage);

    void showSubCategory(CategorySketchImage categorySketchImage);

    void alertDrawAccident();

    void onShowProgressBar();

    void alertChooseRoadBefore();

    void hideCategory(boolean b);

    void onHideProgressBar();

    void onSaveAndUploading();

    void onUploadSuccess();

    void onPreviewImageSketch(GraphTaskImage graphTaskImage);

    void onFailure(TelveTroMessage telveTroMessage);

    void alertDeleteBefore();

    void alertSaveBefore();

    void onRotateImageView(float rotation);

}
