/*
 * Lets the user build a grid of photos of the insured car for one claim task, stored under the
 * CAR_INSURED image type. Each new photo is tagged with the car party id taken from the intent.
 * Pictures are loaded from TaskPictureRepo into taskPictures, which the ClaimPictureAdapter
 * displays. Tapping the add area or a grid item records taskPictureCurrent and positionPart and
 * opens a PreviewImageDialog, whose retake action starts the camera. onActivityResult saves the
 * captured image through SaveImageManager, appending it or replacing the tapped item, and both
 * fields survive activity recreation through the saved-instance bundle.
 */
package com.welvazo.claimdibike.app.claim;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.ClaimPictureAdapter;
import com.welvazo.claimdibike.app.BaseActivity;
import com.welvazo.claimdibike.app.PreviewImageDialog;
import com.welvazo.claimdibike.common.Permissions;
import com.welvazo.claimdibike.common.log.Logger;
import com.welvazo.claimdibike.customview.CustomProgressDialog;
import com.welvazo.claimdibike.customview.DialogConfirmCustom;
import com.welvazo.claimdibike.entity.TaskPicture;
import com.welvazo.claimdibike.repository.TaskPictureRepo;
import com.welvazo.claimdibike.takeaphoto.SaveImageManager;
import com.welvazo.claimdibike.takeaphoto.TakePhotoUtils;
import com.telvetro.claimdilibrary.graph.GraphTaskImage;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClaimCarInsured extends BaseActivity {
    private GridView gvPicture;
    private LinearLayout frAddPhotoDamage;
    /**
     * Read from the intent and stamped onto each new picture; 0 when the extra is absent.
     */
    private long carPartyId;
    private ClaimPictureAdapter documentPictureAdapter;
    /**
     * -1 means the next saved photo is appended; otherwise it is the grid index being retaken.
     */
    private int positionPart = -1;
    private String taskId;
    /**
     * The same list backs the adapter, so changes appear after notifyDataSetChanged; initPicture
     * replaces it with the repo list before the adapter is created.
     */
    private List<TaskPicture> taskPictures = new ArrayList<>();
    /**
     * The picture the next camera result applies to; cleared after a delete.
     */
    private TaskPicture taskPictureCurrent;

    private TaskPictureRepo mTaskPictureRepo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the pending picture and index so a camera result arriving after recreation
        // still targets the same item.
        if (savedInstanceState != null) {
            taskPictureCurrent = savedInstanceState.getParcelable("task_picture");
            positionPart = savedInstanceState.getInt("position");
        } else {
            Log.d("BaseActivity", "savedInstanceState  null");
        }
        // initView must come before initPicture, which needs gvPicture and the empty-list message;
        // taskId and carPartyId are assigned only in getExtra.
        initView();
        mTaskPictureRepo = new TaskPictureRepo(this);
        initPicture();
        setTaskId(taskId);
    }

    private void initView() {
        frAddPhotoDamage = findViewById(R.id.frAddPhotoDamage);
        gvPicture = findViewById(R.id.gvPicture);
        frAddPhotoDamage.setOnClickListener(takePhotoClicked);
        setListener();
    }

    private void initPicture() {
        // Loads only this task's pictures of the CAR_INSURED type.
        taskPictures = mTaskPictureRepo.getTaskPictures(taskId, TaskModel.TaskImageType.CAR_INSURED);
        checkHavePicture();

        documentPictureAdapter = new ClaimPictureAdapter(ClaimCarInsured.this, taskPictures);
        gvPicture.setAdapter(documentPictureAdapter);
    }

    private void setListener() {

        gvPicture.setOnItemClickListener((parent, v, position, id) -> {

            // The tapped index is kept so a retake result replaces that slot, e.g. tapping index 3
            // and saving leads to taskPictures.set(3, saved).
            TaskPicture taskPicture = taskPictures.get(position);
            taskPictureCurrent = taskPicture;
            positionPart = position;

            PreviewImageDialog previewImageDialog = new PreviewImageDialog(this, taskId, taskPicture);
            previewImageDialog.preview(new PreviewImageDialog.PreviewImageListener() {
                @Override
                public void onDelete() {
                    TakePhotoUtils.dialogDeleteImage(ClaimCarInsured.this, new DialogConfirmCustom.DialogConfirmListener() {
                        @Override
                        public void onOK() {
                            // Closes the preview, deletes the stored picture, removes it from the
                            // list, clears the current picture, and then refreshes the grid and
                            // the message.
                            previewImageDialog.dismiss();
                            mTaskPictureRepo.deletePicture(taskPictureCurrent);
                            taskPictures.remove(taskPicture);

                            taskPictureCurrent = null;
                            documentPictureAdapter.notifyDataSetChanged();
                            checkHavePicture();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                }

                @Override
                public void onRetake() {
                    if (Permissions.checkPermissionsCamera(ClaimCarInsured.this)) {
                        // The temp path is set only when a file was obtained; on RESULT_OK it
                        // becomes the picture's path.
                        File file = TakePhotoUtils.getFileByTask(taskId);
                        if (file != null)
                            taskPictureCurrent.setPathTemp(file.getPath());
                        TakePhotoUtils.navigateToCamera(ClaimCarInsured.this, file);
                    }
                }
            });
        });
    }

    /**
     * {@link Activity#getIntent()}
     */
    @Override
    protected void getExtra() {
        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            taskId = intent.getString("task_id");
            // Defaults to 0 when the intent has no car party id.
            carPartyId = intent.getLong("car_party_id", 0);

            setTitle(intent.getString("CarRegis", ""));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_claim_car_insured;
    }

    private View.OnClickListener takePhotoClicked = view -> addNewPhoto();

    private void addNewPhoto() {
        // The new picture stays out of taskPictures until the camera returns and the save
        // succeeds, so this preview's onDelete has nothing to remove.
        TaskPicture taskPicture = new TaskPicture();
        taskPicture.setIsPlusPicture(false);
        // Links the photo to the car party passed in the intent.
        taskPicture.setCarPartyId(carPartyId);

        GraphTaskImage graphTaskImage = taskPicture.getGraphTaskImage();
        if (graphTaskImage == null)
            graphTaskImage = new GraphTaskImage();

        // The new image gets sequence 0, the insured-picture name from resources and an empty
        // description.
        graphTaskImage.setSeq(0);
        graphTaskImage.setName(getString(R.string.txt_picture_name_insured));
        graphTaskImage.setDescription("");
        // location comes from the base class; without it no coordinates are set.
        if (location != null) {
            graphTaskImage.setLongitude(location.getLongitude());
            graphTaskImage.setLatitude(location.getLatitude());
        }

        taskPicture.setGraphTaskImage(graphTaskImage);

        taskPictureCurrent = taskPicture;
        // Resets the index so the saved photo is appended rather than overwriting an earlier one.
        positionPart = -1;

        PreviewImageDialog previewImageDialog = new PreviewImageDialog(this, taskId, taskPicture);
        previewImageDialog.preview(new PreviewImageDialog.PreviewImageListener() {
            @Override
            public void onDelete() {

            }

            @Override
            public void onRetake() {
                if (Permissions.checkPermissionsCamera(ClaimCarInsured.this)) {
                    File file = TakePhotoUtils.getFileByTask(taskId);
                    if (file != null)
                        taskPictureCurrent.setPathTemp(file.getPath());
                    TakePhotoUtils.navigateToCamera(ClaimCarInsured.this, file);
                }
            }
        });

    }

    private void checkHavePicture() {
        // Shows the not-found message only while the list is empty.
        if (taskPictures.size() > 0)
            findViewById(R.id.tvMessageNotFound).setVisibility(View.GONE);
        else
            findViewById(R.id.tvMessageNotFound).setVisibility(View.VISIBLE);
    }


    /**
     * Handles the camera result (request code 77) for the current picture.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled capture clears the temp path so no pending file path remains on the picture.
        if (requestCode == 77 && resultCode == Activity.RESULT_CANCELED) {
            if (taskPictureCurrent != null)
                taskPictureCurrent.setPathTemp("");
        } else if (requestCode == 77 && resultCode == Activity.RESULT_OK) {
            // Promotes the camera's temp file to the picture's path before saving.
            taskPictureCurrent.setPath(taskPictureCurrent.getPathTemp());
            CustomProgressDialog.show(this);

            SaveImageManager saveImageManager = new SaveImageManager(
                    this, taskId, taskPictureCurrent, TaskModel.TaskImageType.CAR_INSURED, null);
            saveImageManager.save(new SaveImageManager.SaveImageListener() {
                @Override
                public void onSuccess(TaskPicture taskPicture) {
                    CustomProgressDialog.dismiss();
                    // Example: after addNewPhoto positionPart is -1, so the saved picture is
                    // appended; after tapping index 0 it replaces taskPictures[0].
                    if (positionPart == -1) {
                        taskPicture.setIsPlusPicture(false);
                        taskPictures.add(taskPicture);
                    } else {
                        taskPictures.set(positionPart, taskPicture);
                    }
                    documentPictureAdapter.notifyDataSetChanged();
                    checkHavePicture();
                }

                @Override
                public void onFailure() {
                    CustomProgressDialog.dismiss();
                    // On a failed save, a try-again dialog is shown and its callback closes the
                    // screen.
                    TakePhotoUtils.dialogTryAgain(ClaimCarInsured.this, () -> finish());
                }
            });

        }
    }

    @Override
    protected void onBackMenu() {
        // Adds no behaviour; the base class decides what the back menu does.
        super.onBackMenu();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.logInfo("BaseActivity", "save instance state");
        // Saved so onCreate can restore the pending picture and index.
        outState.putParcelable("task_picture", taskPictureCurrent);
        outState.putInt("position", positionPart);

        super.onSaveInstanceState(outState);
    }
}
