/*
 * Drives the accident sketch screen by turning user actions into calls on ISketchView, TaskModel
 * and the upload helper. onLoad fetches the task and remembers its first sketch image, which
 * onDeleteDrawingSketch later deletes. The isChooseRoad flag requires a road before symbols or
 * non-road categories; choosing a road sets it and a successful delete clears it. onSavedAndUpload
 * renders the StickerView to a JPEG and hands it to SendPictureOnline, which reports the outcome
 * back to the view.
 */
package com.welvazo.claimdibike.app.sketch.presenters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.location.Location;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.sketch.model.SketchImage;
import com.welvazo.claimdibike.app.sketch.view.ISketchView;
import com.welvazo.claimdibike.controller.SendPictureOnline;
import com.welvazo.claimdibike.entity.CategorySketchImage;
import com.welvazo.claimdibike.entity.TaskPicture;
import com.welvazo.claimdibike.interfaces.CallBackMessage;
import com.welvazo.claimdibike.repository.SketchImageRepo;
import com.welvazo.claimdibike.takeaphoto.TakePhotoUtils;
import com.telvetro.claimdilibrary.Callback;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.BaseLookupGraph;
import com.telvetro.claimdilibrary.graph.GraphSketchImage;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.graph.GraphTaskImage;
import com.telvetro.claimdilibrary.model.TaskModel;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.util.ArrayList;

public class SketchPresenter implements ISketchPresenter {
    /**
     * Whether the category panel is open; onMenuClicked flips it on normal clicks but leaves it
     * alone on full-screen hides.
     */
    public boolean isShowCategory;
    private ISketchView view;
    private SendPictureOnline sendPicture;
    private Activity activity;
    /**
     * Set only when a road-group symbol is chosen and reset only after a successful delete. It
     * gates symbols, categories and the save prompt.
     */
    private boolean isChooseRoad;
    /**
     * First SKETCH-type image of the loaded task, or null.
     */
    private GraphTaskImage sketchImageOlder;

    public SketchPresenter(Activity activity, ISketchView view) {
        this.view = view;
        this.activity = activity;
        sendPicture = new SendPictureOnline(activity);
    }


    @Override
    public void onLoad(TaskModel taskModel, String taskId, Location location) {
        view.onShowProgressBar();
        // Without a location, the literal "0" is sent for both latitude and longitude.
        taskModel.getTaskDetail(taskId, location != null ? String.valueOf(location.getLatitude()) : "0"
                , location != null ? String.valueOf(location.getLongitude()) : "0"
                , new TaskModel.TaskCallback() {
                    @Override
                    public void onSuccess(GraphTask task) {
                        int size = task.getGraphTaskImages().size();
                        if (size > 0) {
                            // Only the first SKETCH image is kept and previewed. If none is found,
                            // the field keeps any earlier value.
                            for (int i = 0; i < size; i++) {
                                GraphTaskImage img = task.getGraphTaskImages().get(i);
                                if (img.getType().getId().equals(TaskModel.TaskImageType.SKETCH.getCode())) {
                                    sketchImageOlder = img;
                                    view.onPreviewImageSketch(img);
                                    break;
                                }
                            }
                        }
                        view.onHideProgressBar();
                    }

                    @Override
                    public void onFailure(TelveTroMessage message) {
                        view.onHideProgressBar();
                    }
                });
    }

    @Override
    public void onMenuClicked(boolean isFullScreen) {
        // Show - Hide Menu
        if (isFullScreen) {
            // Full screen always hides the panel and leaves isShowCategory untouched. If the flag
            // was true, the next normal click hides the panel again and only then sets the flag to
            // false.
            view.hideCategory(true);
        } else {
            if (isShowCategory) {
                view.hideCategory(true);
                isShowCategory = false;
            } else {
                view.showCategory();
                isShowCategory = true;
            }
        }
    }

    @Override
    public void onItemSymbolSelected(GraphSketchImage sketchImage, Drawable drawable) {
        SketchImage si = new SketchImage(sketchImage, new DrawableSticker(drawable));

        // Group names are compared case-insensitively. A road is always accepted and unlocks other
        // symbols, which until then only trigger a prompt.
        if (si.getSketchImage().getGroupName().equalsIgnoreCase(SketchImageRepo.SketchGroupName.road.toString())) {
            setChooseRoad(true);
            view.addRoad(si);
        } else {
            if (isChooseRoad) {
                view.addSymbol(si);
            } else {
                view.alertChooseRoadBefore();
            }
        }
    }

    @Override
    public void onItemTextSelected(GraphSketchImage sketchImage, TextSticker textSticker) {
        // No road check here; the gate for the text category sits in onItemCategorySelected.
        SketchImage si = new SketchImage(sketchImage, textSticker);
        view.addSymbol(si);
    }

    @Override
    public void onSavedAndUpload(String taskId, Location location, StickerView stickerView) {
        File directory = sendPicture.getDirectory();

        // Names are seconds since the epoch, so two saves within one second map to the same file,
        // and the older file is removed before the canvas is written.
        File file = new File(directory, (System.currentTimeMillis() / 1000) + "_sketch.jpg");
        if (file.exists()) {
            file.delete();
        }

        stickerView.save(file);

        TaskPicture tp = new TaskPicture();
        tp.setPath(file.getPath());

        // Upload metadata: sequence 0, the localized sketch name, empty description and damage
        // level, the SKETCH type code, coordinates only when known, and a fresh token.
        GraphTaskImage gti = new GraphTaskImage();
        gti.setSeq(0);
        gti.setName(activity.getString(R.string.txt_picture_name_sketch_accident));
        gti.setDescription("");
        gti.setDamage_level_code("");

        BaseLookupGraph type = new BaseLookupGraph();
        type.setId(TaskModel.TaskImageType.SKETCH.getCode());
        gti.setType(type);

        if (null != location) {
            gti.setLatitude(location.getLatitude());
            gti.setLongitude(location.getLongitude());
        }

        gti.setPicture_token(TakePhotoUtils.getUUID());

        tp.setGraphTaskImage(gti);

        ArrayList<TaskPicture> tps = new ArrayList<>();
        tps.add(tp);

        sendPicture.initForUpload(taskId, location, tps);
        // The callback is registered before startUpload. A null message means success; anything
        // else is passed on as a failure.
        sendPicture.setCallBackUploaded(new CallBackMessage() {
            @Override
            public void onSuccess(TelveTroMessage message) {
                if (message == null) {
                    view.onUploadSuccess();
                } else {
                    view.onFailure(message);
                }
            }
        });
        sendPicture.startUpload(activity);
    }

    @Override
    public void onRotateImageView(float rotationImageView) {
        float rotation;
        // Steps the angle down by 90 degrees: 0 gives 270, 270 gives 180, and 90 gives 0. Only an
        // exact 0 wraps, so a negative input keeps decreasing.
        if (rotationImageView == 0.0f) {
            rotation = 270.0f;
        } else {
            rotation = rotationImageView - 90.0f;
        }
        view.onRotateImageView(rotation);
    }

    @Override
    public void onItemCategorySelected(CategorySketchImage categorySketchImage) {
        // A road category is always allowed; other categories need a road first. After that, the
        // text category adds its first image as text at once, so it must hold at least one image,
        // while any other category opens its subcategory list.
        if (isChooseRoad || categorySketchImage.getGroupName().equalsIgnoreCase(SketchImageRepo.SketchGroupName.road.toString())) {
            if (categorySketchImage.getGroupName().equalsIgnoreCase(SketchImageRepo.SketchGroupName.text.toString())) {
                view.addText(categorySketchImage.getSketchImages().get(0));
            } else {
                view.showSubCategory(categorySketchImage);
            }
        } else {
            view.alertChooseRoadBefore();
        }
    }

    @Override
    public void alertSaveBefore() {
        // Before any road is chosen, the view is told to ask for a drawing instead of showing a
        // save confirmation.
        if (!isChooseRoad) {
            view.alertDrawAccident();
        } else {
            view.alertSaveBefore();
        }
    }

    @Override
    public void alertDeleteBefore() {
        view.alertDeleteBefore();
    }

    @Override
    public void onDeleteDrawingSketch(TaskModel taskModel) {
        // Nothing is deleted unless onLoad found an existing sketch that is not yet deleted.
        final GraphTaskImage toDelete = sketchImageOlder;
        if (toDelete == null) {
            return;
        }
        view.onShowProgressBar();
        taskModel.deletePicture(toDelete.getId(), new Callback() {
            @Override
            public void onSuccess(TelveTroMessage message) {
                if (sketchImageOlder == toDelete) {
                    sketchImageOlder = null;
                }
                // After a delete the preview is cleared and a road must be chosen again. On
                // failure the field and the flag stay as they were.
                setChooseRoad(false);
                view.onHideProgressBar();
                view.onPreviewImageSketch(null);
            }

            @Override
            public void onFailure(TelveTroMessage message) {
                view.onHideProgressBar();
            }
        });
    }

    private void setChooseRoad(boolean chooseRoad) {
        isChooseRoad = chooseRoad;
    }

    public boolean isChooseRoad() {
        return isChooseRoad;
    }
}
