/*
 * Collects insured-document photos for a claim task in a grid: it loads the task's pictures of
 * type DOC_CAR_INSURED, lets the user add a new one or preview, retake or delete an existing one,
 * and stores each capture. Adding or retaking opens PreviewImageDialog, whose retake action sets a
 * temporary file path and starts the camera. onActivityResult then saves the capture through
 * SaveImageManager and appends it to taskPictures or replaces the entry at positionPart.
 * taskPictureCurrent and positionPart carry that state across the camera round trip and are kept
 * in the saved instance state.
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

public class ClaimDocument extends BaseActivity {

    private ClaimPictureAdapter documentPictureAdapter;
    private GridView gvPicture;
    private LinearLayout frAddPhotoDamage;
    private String taskId;
    private TaskPicture taskPictureCurrent;
    private TaskPictureRepo mTaskPictureRepo;
    /**
     * -1 means the next capture is a new picture to append; otherwise it is the grid index the
     * capture replaces.
     */
    private int positionPart = -1;
    private List<TaskPicture> taskPictures = new ArrayList<TaskPicture>();

    @Override
    protected int getLayoutId() {
        return R.layout.act_claim_document;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the picture and slot being captured, so a camera result after recreation can
        // still be applied.
        if (savedInstanceState != null) {
            taskPictureCurrent = savedInstanceState.getParcelable("task_picture");
            positionPart = savedInstanceState.getInt("position");
        } else {
            Log.d("BaseActivity", "savedInstanceState  null");
        }

        initView();
        mTaskPictureRepo = new TaskPictureRepo(this);
        initPicture();
        setTaskId(taskId);
    }

    private void initView() {
        frAddPhotoDamage = (LinearLayout) findViewById(R.id.frAddPhotoDamage);
        gvPicture = (GridView) findViewById(R.id.gvPicture);
        frAddPhotoDamage.setOnClickListener(takePhotoClicked);
        setListener();
    }

    private void initPicture() {
        // Loads only pictures of type DOC_CAR_INSURED, the same type onActivityResult saves under.
        taskPictures = mTaskPictureRepo.getTaskPictures(taskId, TaskModel.TaskImageType.DOC_CAR_INSURED);
        checkHavePicture();
        documentPictureAdapter = new ClaimPictureAdapter(this, taskPictures);
        gvPicture.setAdapter(documentPictureAdapter);
    }

    @Override
    protected void getExtra() {
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            taskId = extra.getString("task_id");
            setTitle(extra.getString("CarRegis", ""));
        }
    }

    private View.OnClickListener takePhotoClicked = view -> {
        addNewPhoto();
    };

    private void addNewPhoto() {
        TaskPicture taskPicture = new TaskPicture();
        taskPicture.setIsPlusPicture(false);
        GraphTaskImage graphTaskImage = taskPicture.getGraphTaskImage();
        // Creates the image metadata when the new TaskPicture has none.
        if (graphTaskImage == null) {
            graphTaskImage = new GraphTaskImage();
        }
        graphTaskImage.setSeq(0);
        // Every document picture gets the same fixed name from resources and an empty description.
        graphTaskImage.setName(getString(R.string.txt_doc_insured));
        graphTaskImage.setDescription("");
        // location comes from BaseActivity and may be null, in which case the coordinates stay
        // unset.
        if (location != null) {
            graphTaskImage.setLongitude(location.getLongitude());
            graphTaskImage.setLatitude(location.getLatitude());
        }

        taskPicture.setGraphTaskImage(graphTaskImage);

        taskPictureCurrent = taskPicture;
        // Marks this capture as new so onSuccess appends it to the list.
        positionPart = -1;

        PreviewImageDialog preview = new PreviewImageDialog(this, taskId, taskPicture);
        preview.preview(new PreviewImageDialog.PreviewImageListener() {

            @Override
            public void onDelete() {
            }

            @Override
            public void onRetake() {
                if (Permissions.checkPermissionsCamera(ClaimDocument.this)) {
                    File mFile = TakePhotoUtils.getFileByTask(taskId);
                    if (mFile != null) {
                        taskPictureCurrent.setPathTemp(mFile.getPath());
                    }
                    TakePhotoUtils.navigateToCamera(ClaimDocument.this, mFile);
                }
            }
        });
    }

    private void checkHavePicture() {
        // Shows the not-found message only while the list is empty.
        if (taskPictures.size() > 0) {
            findViewById(R.id.tvMessageNotFound).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tvMessageNotFound).setVisibility(View.VISIBLE);
        }
    }

    private void setListener() {
        gvPicture.setOnItemClickListener((parent, view, position, id) -> {
            // The picture is also held in a local variable because the delete path nulls
            // taskPictureCurrent but must still remove this object.
            TaskPicture taskPicture = taskPictures.get(position);
            taskPictureCurrent = taskPicture;
            positionPart = position;

            PreviewImageDialog previewImageDialog = new PreviewImageDialog(this, taskId, taskPictureCurrent);
            previewImageDialog.preview(new PreviewImageDialog.PreviewImageListener() {

                @Override
                public void onDelete() {

                    TakePhotoUtils.dialogDeleteImage(ClaimDocument.this, new DialogConfirmCustom.DialogConfirmListener() {
                        @Override
                        public void onOK() {
                            previewImageDialog.dismiss();
                            mTaskPictureRepo.deletePicture(taskPictureCurrent);
                            // Removes by object, so the right entry goes even if positionPart has
                            // since changed.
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

                    // Without camera permission the retake does nothing.
                    if (Permissions.checkPermissionsCamera(ClaimDocument.this)) {
                        File mFile = TakePhotoUtils.getFileByTask(taskId);
                        if (mFile != null) {
                            // positionPart already holds this picture's index, so the capture will
                            // replace it in place.
                            taskPictureCurrent.setPathTemp(mFile.getPath());
                        }
                        TakePhotoUtils.navigateToCamera(ClaimDocument.this, mFile);
                    }
                }
            });
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //camera
        if (requestCode == 77 && resultCode == Activity.RESULT_CANCELED) {

            // A cancelled capture clears the temporary path, and the list stays as it was.
            if (taskPictureCurrent != null) {
                taskPictureCurrent.setPathTemp("");
            }

            return;
        }

        if (requestCode == 77 && resultCode == Activity.RESULT_OK) {

            // Promotes the temporary capture path to the picture's path before saving.
            taskPictureCurrent.setPath(taskPictureCurrent.getPathTemp());

            CustomProgressDialog.show(this);

            SaveImageManager mSaveImageManager = new SaveImageManager(this, taskId, taskPictureCurrent, TaskModel.TaskImageType.DOC_CAR_INSURED, null);
            mSaveImageManager.save(new SaveImageManager.SaveImageListener() {
                @Override
                public void onSuccess(TaskPicture image) {
                    CustomProgressDialog.dismiss();

                    // Example: retaking the second item left positionPart at 1, so set(1, image)
                    // replaces it; a new photo left -1 and is added at the end.
                    if (positionPart == -1) {
                        image.setIsPlusPicture(false);
                        taskPictures.add(image);
                    } else {
                        taskPictures.set(positionPart, image);
                    }

                    documentPictureAdapter.notifyDataSetChanged();
                    checkHavePicture();
                }

                @Override
                public void onFailure() {
                    CustomProgressDialog.dismiss();
                    // The callback passed on failure closes the screen.
                    TakePhotoUtils.dialogTryAgain(ClaimDocument.this, () -> ClaimDocument.this.finish());
                }
            });

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.logInfo("BaseActivity", "save instance state");

        // Stores the two values onCreate reads back after recreation.
        outState.putParcelable("task_picture", taskPictureCurrent);
        outState.putInt("position", positionPart);
        super.onSaveInstanceState(outState);
    }

}
