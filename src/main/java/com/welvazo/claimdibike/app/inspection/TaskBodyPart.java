/*
 * Shows a grid of nine fixed body-part photo slots for one inspection task and lets the user
 * preview, retake or delete the picture in each slot. onCreate loads the task and builds a
 * placeholder for each slot from the parallel parts and partsEx arrays. It then lays over them the
 * pictures already stored for the task, matched by seq. Tapping a slot records it in positionPart
 * and taskPictureCurrent, and the camera result later uses both to save the new picture and
 * replace that slot; both are kept in the instance state so a recreated activity still knows which
 * slot to update. The right button closes the screen, showing a message dialog first unless every
 * slot has a picture or the task is in edit process.
 */
package com.welvazo.claimdibike.app.inspection;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.GridView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.BodyPartAdapter;
import com.welvazo.claimdibike.app.BaseActivity;
import com.welvazo.claimdibike.app.PreviewImageDialog;
import com.welvazo.claimdibike.common.CallUtils;
import com.welvazo.claimdibike.common.Permissions;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.common.log.Logger;
import com.welvazo.claimdibike.customview.CustomProgressDialog;
import com.welvazo.claimdibike.customview.DialogConfirmCustom;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.welvazo.claimdibike.customview.TaskButton;
import com.welvazo.claimdibike.entity.Task;
import com.welvazo.claimdibike.entity.TaskButtonStyle;
import com.welvazo.claimdibike.entity.TaskPicture;
import com.welvazo.claimdibike.repository.TaskPictureRepo;
import com.welvazo.claimdibike.repository.TaskRepo;
import com.welvazo.claimdibike.takeaphoto.SaveImageManager;
import com.welvazo.claimdibike.takeaphoto.TakePhotoUtils;
import com.bumptech.glide.Glide;
import com.telvetro.claimdilibrary.graph.BaseLookupGraph;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.graph.GraphTaskImage;
import com.telvetro.claimdilibrary.model.CallModel;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * this is class setting all body car
 */

public class TaskBodyPart extends BaseActivity{


    /**
     * Label for each slot. The index doubles as the picture's seq, so reordering would put stored
     * pictures in the wrong slot. partsEx must be at least as long, because initTempPart reads
     * both arrays at the same index.
     */
    public final static int[] parts
            = {
              R.string.front_car
            , R.string.frontleft_car
            , R.string.left
            , R.string.behindleft_car
            , R.string.behind_car
            , R.string.behindright_car
            , R.string.right
            , R.string.frontright_car
            , R.string.top_car
    };


    /**
     * Sample image for each slot, read at the same index as parts, so entry i pairs with the label
     * parts[i].
     */
    public final static int[] partsEx = {
            R.drawable.carsd_01
            ,R.drawable.carsd_02
            ,R.drawable.carsd_08
            ,R.drawable.carsd_03
            ,R.drawable.carsd_04
            ,R.drawable.carsd_05
            ,R.drawable.carsd_09
            ,R.drawable.carsd_06
            ,R.drawable.carsd_07
    };

    /**
     * One TaskPicture per slot in parts order, so grid position, list index and seq all agree;
     * after each change the adapter is told with notifyDataSetChanged.
     */
    private List<TaskPicture> bodyParts;
    private BodyPartAdapter bodyPartAdapter;
    private GridView gvBodyPart;
    private String taskId; // this is referent key
    private TaskButton taskButton;
    /**
     * Slot the user last opened. The camera result writes into this object, so it must be set
     * before the camera starts.
     */
    private TaskPicture taskPictureCurrent;
    private TaskPictureRepo taskPictureRepo;

    /**
     * Grid index of the slot being edited, -1 until one is tapped; used to put the saved or
     * cleared picture back into bodyParts.
     */
    private int positionPart = -1;
    private Task task;

    /**
     * The list exists before onCreate so initParts can append to it.
     */
    public TaskBodyPart(){
        bodyParts = new ArrayList<>();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initial view
        initView();

        // Restores the slot in progress when the activity is recreated while the camera is open,
        // so onActivityResult can still update it.
        if (savedInstanceState != null) {
            taskPictureCurrent = savedInstanceState.getParcelable("task_picture");
            positionPart = savedInstanceState.getInt("position");
        }else{
            Log.d("BaseActivity", "savedInstanceState  null");
        }

        taskPictureRepo = new TaskPictureRepo(this);
        TaskRepo taskRepo = new TaskRepo(this);
        // Relies on taskId having been filled by getExtra; task feeds the title, the adapter's
        // task process and the call button.
        task = taskRepo.getTaskId(taskId);


        setTitle( task.getGraphTask().getCarRegis()); // set title
        setTaskId(taskId);
        // Must run before the adapter is built, since the adapter receives the filled list.
        initParts();

        setTaskButton();

        bodyPartAdapter = new BodyPartAdapter(this, bodyParts,task.getGraphTask().getTaskProcess());
        gvBodyPart.setAdapter(bodyPartAdapter);
        gvBodyPart.setFocusable(false);

        // click body car
        gvBodyPart.setOnItemClickListener((parent, view, position, id) -> previewImage(position));

    }

    /**
     * Does nothing unless the camera permission check passes. Otherwise it stamps the slot's image
     * metadata with seq = position and the slot label as name and description, and adds the
     * current location when known. It then opens the preview dialog, whose delete and retake
     * actions act on this slot.
     */
    private void previewImage(int position){
        if(Permissions.checkPermissionsCamera(this)){
            positionPart = position;
            TaskPicture taskPicture = bodyParts.get(position);
            GraphTaskImage graphTaskImage = taskPicture.getGraphTaskImage();
            if(graphTaskImage==null){
                graphTaskImage = new GraphTaskImage();
            }
            graphTaskImage.setSeq(position);
            graphTaskImage.setName(getString(parts[position]));
            graphTaskImage.setDescription(getString(parts[position]));

            // location can be null, in which case the coordinates are left unchanged.
            if(location!=null) {
                graphTaskImage.setLongitude(location.getLongitude());
                graphTaskImage.setLatitude(location.getLatitude());
            }
            taskPicture.setGraphTaskImage(graphTaskImage);

            taskPictureCurrent = taskPicture;

            PreviewImageDialog previewImageDialog = new PreviewImageDialog(this,taskId,taskPicture);
            previewImageDialog.preview(new PreviewImageDialog.PreviewImageListener() {
                @Override
                public void onDelete() {
                    TakePhotoUtils.dialogDeleteImage(TaskBodyPart.this, new DialogConfirmCustom.DialogConfirmListener() {

                        @Override
                        public void onOK() {
                            previewImageDialog.dismiss();
                            // Deleting resets the slot instead of removing it, so the grid keeps
                            // nine slots and positions still match seq: the id is reset to 0 and
                            // the path cleared.
                            taskPictureRepo.deletePicture(taskPictureCurrent);
                            taskPicture.setId(0L);
                            taskPicture.setPath(null);
                            bodyParts.set(positionPart, taskPicture);
                            bodyPartAdapter.notifyDataSetChanged();

                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                }

                @Override
                public void onRetake() {
                    if(Permissions.checkPermissionsCamera(TaskBodyPart.this)) {
                        // The new file path goes into pathTemp, not path, until the camera reports
                        // success; file may be null and is still passed to navigateToCamera.
                        File file = TakePhotoUtils.getFileByTask(taskId);
                        if (file != null) {
                            taskPictureCurrent.setPathTemp(file.getPath());
                        }
                        TakePhotoUtils.navigateToCamera(TaskBodyPart.this,file);
                    }

                }
            });
        }
    }

    /***
     * initial view
     */
    private void initView() {
        gvBodyPart = (GridView) findViewById(R.id.gvBodyPart);
        taskButton = (TaskButton) findViewById(R.id.taskButton);
    }

    @Override
    protected void getExtra() {
        super.getExtra();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            taskId = extras.getString("task_id");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.body_part;
    }

    /**
     * The left button calls the task's informer through CallUtils with the task id, the stored
     * user id and the current location; the right button's label and handler come from
     * sendPicture.
     */
    private void setTaskButton(){
        TaskButtonStyle taskButtonStyle = new TaskButtonStyle();
        taskButtonStyle = taskButton.setButtonCallStyle(taskButtonStyle);
        taskButtonStyle = taskButton.setButtonGreenStyle(taskButtonStyle);

        taskButtonStyle.txtRight = getString(R.string.txt_send_part);
        taskButtonStyle = sendPicture(taskButtonStyle);
        taskButtonStyle.leftClicked = view -> {
            CallUtils callUtils = new CallUtils(this);
            GraphTask graphTask = task.getGraphTask();
            callUtils.CallPhone(graphTask.getInformerTel(),graphTask.getTaskId(),preferences.getString("claim_id_sdk_user_id","")
                    , CallModel.Call.CUSTOMER,location,true);

        };
        taskButton.init(taskButtonStyle);

    }

    /***
     * initial parts
     */
    private void initParts() {

        // Guard so initParts works even if it runs before onCreate creates the repo.
        if(taskPictureRepo==null) {
            taskPictureRepo = new TaskPictureRepo(this);
        }
        // For each slot index i a placeholder with seq i is built, then any stored body-part
        // picture with the same seq overwrites its id, path, edit flag and image metadata.
        // Example: a stored picture with seq 4 fills slot 4 (behind_car); if two share seq 4, the
        // later one in the list wins.
        List<TaskPicture> taskPictureList = taskPictureRepo.getTaskPictures(taskId, TaskModel.TaskImageType.BODY_PART);
        for (int i = 0; i < parts.length; i++) {
            initTempPart(i);
            for (int j = 0; j < taskPictureList.size(); j++) {
                if (taskPictureList.get(j).getGraphTaskImage().getSeq() == bodyParts.get(i).getGraphTaskImage().getSeq()) {
                    bodyParts.get(i).setId(taskPictureList.get(j).getId());
                    bodyParts.get(i).setPath(taskPictureList.get(j).getPath());
                    bodyParts.get(i).setIsEdited(taskPictureList.get(j).isEdited());
                    bodyParts.get(i).setGraphTaskImage(taskPictureList.get(j).getGraphTaskImage());
                }
            }

        }

    }

    /***
     * initial array String resource
     * @param i seq
     */
    private void initTempPart(int i) {
        // The placeholder has no id or path. Its image metadata carries seq i and the body-part
        // type code, so a picture saved from it is stored as a body-part picture.
        TaskPicture taskPicture = new TaskPicture();
        taskPicture.setSeqDesc(getString(parts[i]));
        taskPicture.setResIdSample(partsEx[i]);
        //set graphTaskImage
        GraphTaskImage graphTaskImage = new GraphTaskImage();
        graphTaskImage.setSeq(i);
        BaseLookupGraph lookupGraph = new BaseLookupGraph();
        lookupGraph.setId(TaskModel.TaskImageType.BODY_PART.getCode());
        graphTaskImage.setType(lookupGraph);
        taskPicture.setGraphTaskImage(graphTaskImage);

        bodyParts.add(taskPicture);
    }

    @Override
    protected boolean useToolbar() {
        return super.useToolbar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 0 and -1 are Activity.RESULT_CANCELED and RESULT_OK. On cancel the temporary path
        // is dropped and the slot keeps its old picture.
        if(requestCode==77&&resultCode==0){
            if(taskPictureCurrent!=null) {
                taskPictureCurrent.setPathTemp("");
            }
            return;
        }else if(requestCode==77&&resultCode==-1){
            // Only on success does the temporary file become the slot's path, and this happens
            // before the save starts.
            taskPictureCurrent.setPath(taskPictureCurrent.getPathTemp());
            // show progress
            CustomProgressDialog.show(this);
            SaveImageManager saveImageManager = new SaveImageManager(this,taskId,taskPictureCurrent, TaskModel.TaskImageType.BODY_PART,
                    task.getGraphTask().getTaskProcess());
            saveImageManager.save(new SaveImageManager.SaveImageListener() {
                @Override
                public void onSuccess(TaskPicture taskPictureSaved) {
                    CustomProgressDialog.dismiss();
                    // Replaces the slot at positionPart with the saved copy, which is why
                    // positionPart is kept across recreation.
                    bodyParts.set(positionPart, taskPictureSaved);
                    bodyPartAdapter.notifyDataSetChanged();
                }
                @Override
                public void onFailure() {
                    // on error
                    CustomProgressDialog.dismiss();
                    // On failure, the try-again dialog's callback closes the whole screen.
                    TakePhotoUtils.dialogTryAgain(TaskBodyPart.this, () -> finish());
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * true only when every part has a picture
     */
    private boolean checkPartTotal() {
        // Returns false at the first slot that has neither its own path nor a path in its image
        // metadata, and checked turns true only at the last index when that slot has a path.
        // Example with nine slots: if slot 3 is empty the loop stops at i = 3 with false; if all
        // nine have paths the test at i = 8 sets checked and true is returned. An empty list
        // returns false.
        boolean checked = false;
        int partCount = bodyParts.size() - 1;
        for (int i = 0; i < bodyParts.size(); i++) {
            GraphTaskImage graphTaskImage = bodyParts.get(i).getGraphTaskImage();
            if (bodyParts.get(i).getPath() == null && graphTaskImage.getPath() == null) {
                return false;
            }
            if (i == parts.length - 1
                    && (bodyParts.get(partCount).getPath() != null || bodyParts.get(partCount).getGraphTaskImage().getPath() != null)) {
                checked = true;
            }
        }
        return checked;
    }

    private TaskButtonStyle sendPicture(TaskButtonStyle taskButtonStyle) {
        taskButtonStyle.rightClicked = view -> {

            // In the edit task process the screen closes without checking the slots.
            if(task.getGraphTask().getTaskProcess().getId().equals(TaskModel.TaskProcessEnum.edit.getCode()))
            {
                finish();
                return;
            }

            if (checkPartTotal()) {
                finish();
            } else {
                // With empty slots a message dialog is shown first, and its OK button still closes
                // the screen.
                DialogCustom dialogCustom = new DialogCustom(this);
                dialogCustom.setMessage(getString(R.string.parts7));
                dialogCustom.setOKClicked(view1 -> {
                    dialogCustom.dismiss();
                    finish();
                });
                dialogCustom.show();
            }


        };
        return taskButtonStyle;
    }

    @Override
    protected void onDestroy() {
        // Releases the slot list and Glide's memory cache when the screen ends.
        if (bodyParts != null) {
            bodyParts.clear();
            bodyParts = null;
        }

        bodyPartAdapter = null;
        Glide.get(this).clearMemory();
        Utils.freeMemory();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.logInfo("BaseActivity", "save instance state");
        outState.putParcelable("task_picture",taskPictureCurrent);
        outState.putInt("position",positionPart);
        super.onSaveInstanceState(outState);
    }
}
