/*
 * Runs the accident sketch screen by building a SketchLayout around this activity, whose presenter
 * drives the screen by calling back into the ISketchView held in actionView. The user picks a
 * category and then an item from its sub-category list. Roads become the background image in
 * ivRoad, other items become stickers on the StickerView, and free text comes in through the
 * SketchText input. Loading, saving and deleting go through the presenter with the task id, the
 * location and a TaskModel, and the outcome comes back as dialogs or as a RESULT_OK finish.
 * isCanSave decides which controls show and whether leaving needs confirmation.
 */
package com.welvazo.claimdibike.app.sketch;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.content.ContextCompat;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.report.ReportBaseActivity;
import com.welvazo.claimdibike.app.sketch.adapter.CategoryAdapter;
import com.welvazo.claimdibike.app.sketch.adapter.SubCategoryAdapter;
import com.welvazo.claimdibike.app.sketch.model.SketchImage;
import com.welvazo.claimdibike.app.sketch.view.ISketchView;
import com.welvazo.claimdibike.app.sketch.view.SketchLayout;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.customview.CustomProgressDialog;
import com.welvazo.claimdibike.customview.DialogConfirmCustom;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.welvazo.claimdibike.customview.SketchText;
import com.welvazo.claimdibike.entity.CategorySketchImage;
import com.welvazo.claimdibike.repository.SketchImageRepo;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphSketchImage;
import com.telvetro.claimdilibrary.graph.GraphTaskImage;
import com.telvetro.claimdilibrary.model.TaskModel;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccidentSketchActivity extends ReportBaseActivity {

    /**
     * Built in onCreate and read directly by many of the callbacks below.
     */
    SketchLayout sketchView;
    /**
     * Filled from the task_id extra in getExtra and passed to the presenter on load and on save;
     * stays null when the intent has no extras.
     */
    String taskId;
    /**
     * Backing list for the category adapter; clicks index into it by position, so its order must
     * match what the adapter shows.
     */
    List<CategorySketchImage> categories = new ArrayList<>();
    SketchImageRepo sketchImageRepo;
    /**
     * Callbacks through which the presenter updates the screen; SketchLayout receives this object
     * in onCreate.
     */
    private ISketchView actionView = new ISketchView() {
        @Override
        public void showCategory() {
            Animation show = AnimationUtils.loadAnimation(AccidentSketchActivity.this, R.anim.anim_show_category);
            sketchView.lnMenu.setVisibility(View.VISIBLE);
            sketchView.lnMenu.startAnimation(show);
            sketchView.setMenuClose();
        }

        @Override
        public void hideCategory(boolean isShowAnim) {
            // When the menu is flagged as shown, its icon is reset and running animations are
            // stopped. On the animated path the menu is hidden and the flag cleared only once the
            // hide animation ends. When the menu is not flagged as shown, it is simply hidden.
            if (sketchView.presenter.isShowCategory) {
                sketchView.setMenuOpen();
                sketchView.lnMenu.clearAnimation();
                sketchView.ivMenu.clearAnimation();

                if (isShowAnim) {
                    Animation hide = AnimationUtils.loadAnimation(AccidentSketchActivity.this, R.anim.anim_hide_task_bar);
                    sketchView.lnMenu.startAnimation(hide);

                    hide.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Hiding the menu and clearing isShowCategory wait until the animation
                            // ends, so the menu stays visible while it slides out.
                            sketchView.lnMenu.setVisibility(View.GONE);
                            sketchView.presenter.isShowCategory = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
            } else {
                sketchView.lnMenu.setVisibility(View.GONE);
            }
        }

        @Override
        public void addSymbol(SketchImage sketchImage) {

            String groupName = sketchImage.getSketchImage().getGroupName();
            // Only items of the carInsure or carParty groups become text stickers carrying the
            // group's display text. Items of any other group are added as their prepared sticker
            // unchanged.
            boolean isSymbolText = groupName.equalsIgnoreCase(SketchImageRepo.SketchGroupName
                    .carInsure.toString()) ||
                    groupName.equalsIgnoreCase(SketchImageRepo
                            .SketchGroupName.carParty.toString());

            Drawable drawable = sketchImage.getSticker().getDrawable();
            if (isSymbolText) {

                String textDisplay = sketchImage.getSketchImage().getGroupDisplay();

                TextSticker sticker = new TextSticker(getApplicationContext());
                // The icon bounds take the drawable's intrinsic size; for example, a 120 by 80
                // drawable gives a rect from (0,0) to (120,80).
                Rect iconExtra = new Rect();
                int height = drawable.getIntrinsicHeight();
                iconExtra.set(0, 0, drawable.getIntrinsicWidth(), height);

                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Kanit-Regular.ttf");

                sticker.setTypeface(typeface);
                sticker.setDrawable(drawable, iconExtra);
                sticker.setText(textDisplay);
                sticker.setMaxTextSize(sticker.convertSpToPx(33));
                sticker.setMinTextSize(sticker.convertSpToPx(20));
                sticker.setTextColor(Color.BLACK);
                // resizeText is called after the font, drawable, text and size range (20 to 33 sp)
                // are set, since it sizes the text from them.
                sticker.resizeText();

                sketchView.stickerView.addSticker(sticker);
            } else {
                Sticker sticker = sketchImage.getSticker();
                sketchView.stickerView.setConstrained(true);
                sketchView.stickerView.addSticker(sticker);
            }
            // Adding any symbol hides the rotate button, and addRoad shows it again.
            sketchView.ivRotate.setVisibility(View.GONE);
        }

        @Override
        public void addRoad(SketchImage sketchImage) {
            // A road replaces the background image rather than becoming a sticker. It shows the
            // rotate and menu buttons and hides lnTemp.
            sketchView.ivRotate.setVisibility(View.VISIBLE);
            sketchView.lnTemp.setVisibility(View.GONE);
            sketchView.ivMenu.setVisibility(View.VISIBLE);
            sketchView.ivRoad.setImageDrawable(sketchImage.getSticker().getDrawable());
        }

        @Override
        public void onUploadSuccess() {
            DialogCustom dialogCustom = new DialogCustom(AccidentSketchActivity.this);
            dialogCustom.setTitle(getString(R.string.report_saved));
            dialogCustom.show();

            // The listener is attached after show; tapping OK reports RESULT_OK to the caller and
            // closes the screen.
            dialogCustom.setOKClicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogCustom.dismiss();
                    AccidentSketchActivity.this.setResult(RESULT_OK);
                    AccidentSketchActivity.this.finish();
                }
            });
        }

        @Override
        public void onFailure(TelveTroMessage message) {
            // Shows the title and body of the failure message; OK only dismisses the dialog and
            // leaves the screen open.
            DialogCustom dialogCustom = new DialogCustom(AccidentSketchActivity.this);
            dialogCustom.setTitle(message.getTitleMessage());
            dialogCustom.setMessage(message.getBodyMessage());
            dialogCustom.setOKClicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogCustom.dismiss();
                }
            });
            dialogCustom.show();
        }

        @Override
        public void onSaveAndUploading() {

        }

        @Override
        public void onRotateImageView(float degree) {
            // Only the road image view is rotated, by the degree the presenter passes in.
            sketchView.ivRoad.setRotation(degree);
        }

        @Override
        public void alertDrawAccident() {
            DialogCustom dialogCustom = new DialogCustom(AccidentSketchActivity.this);
            dialogCustom.setTitle(getString(R.string.alert_draw_accident));
            dialogCustom.show();
        }

        @Override
        public void alertChooseRoadBefore() {
            DialogCustom dialogCustom = new DialogCustom(AccidentSketchActivity.this);
            dialogCustom.setTitle(getString(R.string.alert_choose_road_accident));
            dialogCustom.show();
        }

        @Override
        public void showSubCategory(CategorySketchImage category) {

            // The group is read from the first image, so the category must hold at least one
            // image, because get(0) throws on an empty list. Only the road group turns the rotate
            // button on here, and other groups leave it as it was.
            String groupName = category.getSketchImages().get(0).getGroupName();
            boolean isSymbolRoad = groupName.equalsIgnoreCase(SketchImageRepo.SketchGroupName.road.toString());

            if (isSymbolRoad) {
                sketchView.ivRotate.setVisibility(View.VISIBLE);
            }
            sketchView.lnSubCategory.setVisibility(View.VISIBLE);

            sketchView.rvCategory.setVisibility(View.GONE);

            // A new adapter is built on each call, so the sub-category list always shows the
            // images of the category chosen last.
            final SubCategoryAdapter subCategoryAdapter = new SubCategoryAdapter(AccidentSketchActivity.this, category.getSketchImages());
            sketchView.setAdapter(sketchView.rvSubCategory, subCategoryAdapter);

            subCategoryAdapter.addCategoryListener(new SubCategoryAdapter.SubCategoryListener() {
                @Override
                public void onItemClicked(ViewGroup layout, int position, Drawable icon) {
                    // Clicks whose icon is null are ignored, so only items with a loaded icon
                    // reach the presenter.
                    if (icon != null) {
                        GraphSketchImage sketchImage = subCategoryAdapter.getItem(position);
                        sketchView.presenter.onItemSymbolSelected(sketchImage, icon);
                    }
                }
            });
        }

        @Override
        public void addText(GraphSketchImage sketchImage) {
            sketchView.sketchText.show();

            sketchView.sketchText.addSketchTextListener(new SketchText.SketchTextListener() {
                @Override
                public void onConfirmText(String textInput) {
                    // Empty input only hides the text box. Non-empty input becomes a centered
                    // black text sticker sized between 1 and 100 sp, which is handed to the
                    // presenter with the chosen item rather than added here.
                    if (!textInput.isEmpty()) {
                        final TextSticker sticker = new TextSticker(AccidentSketchActivity.this, null, textInput);
                        sticker.setText(textInput);
                        sticker.setTextColor(Color.BLACK);
                        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                        sticker.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Kanit-Light.ttf"));
                        sticker.setMaxTextSize(sticker.convertSpToPx(100));
                        sticker.setMinTextSize(sticker.convertSpToPx(1));
                        sticker.resizeText();

                        sketchView.presenter.onItemTextSelected(sketchImage, sticker);
                    } else {
                        sketchView.sketchText.hide();
                    }
                }
            });
        }

        @Override
        public void alertSaveBefore() {
            final DialogConfirmCustom dialogCustom = new DialogConfirmCustom(AccidentSketchActivity.this);
            // Cancel only closes the dialog; OK passes the task id, the location and the current
            // sticker view to the presenter for saving and upload.
            dialogCustom.setMessage(getString(R.string.alert_save_before), " ", getString(R.string.cancel),
                    getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogCustom.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogCustom.dismiss();
                            sketchView.presenter.onSavedAndUpload(
                                    taskId, location, sketchView.stickerView);
                        }
                    }
            );
            dialogCustom.show();
        }

        @Override
        public void onPreviewImageSketch(GraphTaskImage previewRoadInfo) {
            // A non-null preview with a path shows the saved image and hides the save, menu,
            // placeholder and no-sketch views, and the delete button then follows isCanSave.
            // Otherwise the road image is cleared and the placeholder shown, unless saving is not
            // allowed, in which case the no-sketch notice takes the placeholder's place.
            if (null != previewRoadInfo && Utils.isNotNull(previewRoadInfo.getPath())) {
                sketchView.ivDelete.setVisibility(View.VISIBLE);
                sketchView.ivSaved.setVisibility(View.GONE);
                sketchView.ivMenu.setVisibility(View.GONE);
                Utils.displayImage(AccidentSketchActivity.this, sketchView.ivRoad, previewRoadInfo.getPath());
                sketchView.lnTemp.setVisibility(View.GONE);
                sketchView.lnNoSketch.setVisibility(View.GONE);

                if (isCanSave()) {
                    sketchView.ivDelete.setVisibility(View.VISIBLE);
                } else {
                    sketchView.ivDelete.setVisibility(View.GONE);
                }

            } else {
                sketchView.ivMenu.setVisibility(View.GONE);
                sketchView.ivDelete.setVisibility(View.GONE);
                sketchView.ivSaved.setVisibility(View.VISIBLE);
                // Resource id 0 leaves the road image view with no drawable, removing any image
                // shown before.
                sketchView.ivRoad.setImageResource(0);
                sketchView.lnTemp.setVisibility(View.VISIBLE);

                if (isCanSave()) {
                    sketchView.lnNoSketch.setVisibility(View.GONE);
                } else {
                    sketchView.lnNoSketch.setVisibility(View.VISIBLE);
                    sketchView.lnTemp.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void alertDeleteBefore() {
            final DialogConfirmCustom dialogCustom = new DialogConfirmCustom(AccidentSketchActivity.this);
            dialogCustom.setMessage(getString(R.string.alert_delete_before), " ", getString(R.string.cancel),
                    getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogCustom.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogCustom.dismiss();
                            // Deletion runs only after the user confirms, on a new TaskModel built
                            // for this activity.
                            TaskModel taskModel = new TaskModel(AccidentSketchActivity.this);
                            sketchView.presenter.onDeleteDrawingSketch(taskModel);
                        }
                    }
            );
            dialogCustom.show();
        }

        @Override
        public void onShowProgressBar() {
            CustomProgressDialog.show(AccidentSketchActivity.this);
        }

        @Override
        public void onHideProgressBar() {
            CustomProgressDialog.dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sketchView = new SketchLayout(this, actionView);

        sketchImageRepo = new SketchImageRepo(this);

        // taskId and location are passed as they stand when this line runs; taskId is assigned
        // only in getExtra.
        sketchView.presenter.onLoad(new TaskModel(this), taskId, location);

        // Categories are loaded once from the repository into the list that the adapter and its
        // click handler share.
        categories.addAll(sketchView.getCategoryImages(sketchImageRepo));
        final CategoryAdapter categoryAdapter = new CategoryAdapter(this, categories);
        sketchView.setAdapter(sketchView.rvCategory, categoryAdapter);
        categoryAdapter.addCategoryListener(new CategoryAdapter.CategoryListener() {
            @Override
            public void onItemClicked(ViewGroup layout, int position, Drawable icon) {
                sketchView.presenter.onItemCategorySelected(categories.get(position));
            }
        });

        // Each icon is bound to the event it fires: delete, zoom or horizontal flip.
        BitmapStickerIcon deleteIcon
                = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.btn_sticker_delete),
                0);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.btn_sticker_resize),
                3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon
                = new BitmapStickerIcon(ContextCompat.getDrawable(AccidentSketchActivity.this, R.drawable.btn_sticker_flip),
                2);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        // The three icons are set on the sticker view together. setLocked(false) keeps stickers
        // editable by touch, and the white background sits behind them.
        sketchView.stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        sketchView.stickerView.setBackgroundColor(Color.WHITE);
        sketchView.stickerView.setLocked(false);
        sketchView.stickerView.setConstrained(true);

        sketchView.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sketchView.presenter.onMenuClicked(true);
            }
        });

        sketchView.stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onBeforeDeleted() {
                // Tapping a sticker's delete icon opens this confirmation, and only OK removes the
                // currently selected sticker.
                final DialogConfirmCustom dialogCustom = new DialogConfirmCustom(AccidentSketchActivity.this);
                dialogCustom.setMessage(getString(R.string.alert_delete_item), " ", getString(R.string.cancel),
                        getString(R.string.ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogCustom.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogCustom.dismiss();
                                sketchView.stickerView.removeCurrentSticker();

                            }
                        }
                );
                dialogCustom.show();
            }

            @Override
            public void onStickerClicked(Sticker sticker) {

            }

            @Override
            public void onStickerDeleted(Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {

            }

        });

        // When the sketch cannot be saved, the save button and placeholder are hidden and the
        // no-sketch notice is shown from the start.
        if (!isCanSave()) {
            hideView(sketchView.ivSaved);
            hideView(sketchView.lnTemp);
            sketchView.lnNoSketch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void getExtra() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, taskId stays null and taskProcessId is left untouched. With extras, a
        // missing task_process_id becomes an empty string.
        if (bundle != null) {
            taskId = bundle.getString("task_id");
            taskProcessId = bundle.getString("task_process_id", "");
            setTaskId(taskId);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sketch;
    }

    @Override
    public void onBackPressed() {
        // Only a sketch that can be saved asks for confirmation before leaving; otherwise back
        // closes the screen at once. Neither path sets RESULT_OK, unlike a successful upload.
        if (isCanSave()) {
            final DialogConfirmCustom dialogCustom = new DialogConfirmCustom(AccidentSketchActivity.this);
            dialogCustom.setMessage(getString(R.string.alert_cancel), " ", getString(R.string.cancel),
                    getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogCustom.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogCustom.dismiss();
                            finish();
                        }
                    }
            );
            dialogCustom.show();
        } else {
            finish();
        }
    }

    /**
     * This and the next three overrides answer false to the base activity's useBackButton,
     * showTaskId, useMenu and useToolbar queries.
     */
    @Override
    protected boolean useBackButton() {
        return false;
    }

    @Override
    protected boolean showTaskId() {
        return false;
    }

    @Override
    protected boolean useMenu() {
        return false;
    }

    @Override
    protected boolean useToolbar() {
        return false;
    }
}
