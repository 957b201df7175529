/*
 * Lists the damage photos stored for one inspection task in a grid and lets the user add, retake
 * or delete them. onCreate loads the task, then refreshAdapter copies the repository's damage
 * pictures into damages and builds the adapter, or opens the add-damage screen at once when there
 * are none. Adding and retaking both happen in TaskAddDetailDamage. When it returns,
 * onActivityResult reloads the list from the repository, or closes this screen if an add was
 * cancelled and no damage is stored. Deleting removes the picture from the repository and from
 * damages by grid position.
 */
package com.welvazo.claimdibike.app.inspection;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.DamageAdapter;
import com.welvazo.claimdibike.app.BaseActivity;
import com.welvazo.claimdibike.app.PreviewImageDialog;
import com.welvazo.claimdibike.common.CallUtils;
import com.welvazo.claimdibike.common.log.Logger;
import com.welvazo.claimdibike.customview.DialogConfirmCustom;
import com.welvazo.claimdibike.customview.GridViewCustom;
import com.welvazo.claimdibike.customview.TaskButton;
import com.welvazo.claimdibike.entity.Task;
import com.welvazo.claimdibike.entity.TaskButtonStyle;
import com.welvazo.claimdibike.entity.TaskPicture;
import com.welvazo.claimdibike.repository.TaskPictureRepo;
import com.welvazo.claimdibike.repository.TaskRepo;
import com.welvazo.claimdibike.takeaphoto.TakePhotoUtils;
import com.bumptech.glide.Glide;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.model.CallModel;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.util.ArrayList;
import java.util.List;

public class TaskDamage extends BaseActivity {
    String taskId;
    List<TaskPicture> damages;
    DamageAdapter damageAdapter;
    GridViewCustom gvDamage;
    TaskButton taskButton;
    TaskPictureRepo taskPictureRepo;
    TaskRepo taskRepo;
    GraphTask graphTask;
    private TaskPicture taskPictureCurrent;
    /**
     * Grid index of the opened picture, -1 until a tap; delete uses it to remove the item from
     * damages.
     */
    private int positionPart = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            Log.d("BaseActivity","savedInstanceState  null");
        }else{
            taskPictureCurrent = savedInstanceState.getParcelable("task_picture");
        }

        taskButton = (TaskButton) findViewById(R.id.taskButton);
        gvDamage = (GridViewCustom) findViewById(R.id.gvDamage);

        taskPictureRepo = new TaskPictureRepo(this);
        damages = taskPictureRepo.getTaskPictures(taskId, TaskModel.TaskImageType.DAMAGE);

        taskRepo = new TaskRepo(this);
        Task task = taskRepo.getTaskId(taskId);
        // graphTask must be set before refreshAdapter, which passes its task process to the
        // adapter.
        graphTask = task.getGraphTask();
        setTitle(graphTask.getCarRegis()); // set title
        setTaskId(graphTask.getTaskId());

        refreshAdapter(getDamagePictures());
        setTaskButton();
        // click damage item
        gridViewLisener();

    }

    @Override
    protected void getExtra() {

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            taskId = extras.getString("task_id");
        }
    }

    /**
     * Takes a View so it can serve as a click handler, and refreshAdapter calls it with null.
     * index passes the current count, e.g. 3 when three damages are listed, or 0 when damages is
     * null.
     */
    public void addDamageClicked(View view) {
        Intent addDamage = new Intent(TaskDamage.this, TaskAddDetailDamage.class);
        addDamage.putExtra("task_id", taskId);
        addDamage.putExtra("add", true);
        addDamage.putExtra("index",damages!=null?damages.size():0);
        startActivityForResult(addDamage, 3005);
    }

    /**
     * On the first call the list is copied into a new ArrayList and the adapter is built. If the
     * list is empty, no adapter is made and the add screen opens, so the next call takes this
     * branch again. Later calls replace the contents only when the new list is non-empty, so an
     * empty reload leaves the old items shown.
     */
    private void refreshAdapter(List<TaskPicture> taskPictures) {
        if (damageAdapter == null) {
            damages = new ArrayList<>();
            damages.addAll(taskPictures);
            if (damages != null && damages.size() > 0) {
                damageAdapter = new DamageAdapter(this, damages,graphTask.getTaskProcess());
                gvDamage.setAdapter(damageAdapter);
                gvDamage.setFocusable(false);

            }else{
                addDamageClicked(null);
            }

        } else {
            if (taskPictures != null && taskPictures.size() > 0) {
                damages.clear();
                damages.addAll(taskPictures);
                damageAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_damage;
    }


    private List<TaskPicture> getDamagePictures() {
        return taskPictureRepo.getTaskPictures(taskId, TaskModel.TaskImageType.DAMAGE);
    }

    private void setTaskButton() {
        TaskButtonStyle taskButtonStyle = new TaskButtonStyle();
        taskButtonStyle = taskButton.setButtonCallStyle(taskButtonStyle);
        taskButtonStyle = taskButton.setButtonGreenStyle(taskButtonStyle);

        taskButtonStyle.txtRight = getString(R.string.txt_damage_save);
        taskButtonStyle.rightClicked = view -> TaskDamage.this.finish();
        taskButtonStyle.leftClicked = view -> {
            CallUtils callUtils = new CallUtils(TaskDamage.this);
            callUtils.CallPhone(graphTask.getInformerTel(),graphTask.getTaskId(),preferences.getString("claim_id_sdk_user_id","")
                    , CallModel.Call.CUSTOMER,location,true);
        };
        taskButton.init(taskButtonStyle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is Activity.RESULT_CANCELED: if the add screen was cancelled and no damage is stored,
        // the screen closes rather than show an empty grid. Every other result reloads the list,
        // including a return from retake (request code 0).
        if(3005 == requestCode && resultCode==0){
            if(getDamagePictures()!=null && getDamagePictures().size()==0) {
                finish();
            }else {
                refreshAdapter(getDamagePictures());
            }
        }else {
            refreshAdapter(getDamagePictures());
        }
    }


    /****
     * show Detail
     */
    private void gridViewLisener() {
        gvDamage.setOnItemClickListener((parent, view, position, id) -> {
            // Stores the tapped item so the dialog callbacks and the saved state act on it.
            positionPart = position;
            taskPictureCurrent = damages.get(position);
            PreviewImageDialog previewImageDialog = new PreviewImageDialog(TaskDamage.this, taskId, taskPictureCurrent);
            previewImageDialog.preview(new PreviewImageDialog.PreviewImageListener() {
                @Override
                public void onDelete() {
                    TakePhotoUtils.dialogDeleteImage(TaskDamage.this, new DialogConfirmCustom.DialogConfirmListener() {
                        @Override
                        public void onOK() {
                            previewImageDialog.dismiss();
                            taskPictureRepo.deletePicture(taskPictureCurrent);
                            // The item is removed outright, so the items after it move down one
                            // position and the grid shrinks by one.
                            damages.remove(positionPart);
                            damageAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }

                @Override
                public void onRetake() {
                    // Retake reopens the detail screen with the picture's ID. Request code 0 falls
                    // into the reload branch of onActivityResult.
                    Intent addDamage = new Intent(TaskDamage.this, TaskAddDetailDamage.class);
                    addDamage.putExtra("task_id", taskId);
                    addDamage.putExtra("ID", taskPictureCurrent.getId());
                    startActivityForResult(addDamage, 0);
                }
            });
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Glide.get(this).clearMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.logInfo("BaseActivity", "save instance state");
        outState.putParcelable("task_picture",taskPictureCurrent);
        outState.putInt("position",positionPart);
        super.onSaveInstanceState(outState);
    }
}
