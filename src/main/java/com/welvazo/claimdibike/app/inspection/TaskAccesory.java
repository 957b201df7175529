/*
 * Lists the accessory pictures stored for one task in a grid and lets the user add, preview,
 * delete or retake them, beside a guide grid of suggested accessories and a button bar to call the
 * informer or close. taskId is set from the intent by getExtra, which has to have run before
 * onCreate looks up the task; onCreate then sets the title and task id from that record and fills
 * the grid. Adding and retaking open TaskAddDetailAccessory for a result, and each returning
 * result reloads the pictures from TaskPictureRepo into the accessroies list that backs the
 * adapter.
 */
package com.welvazo.claimdibike.app.inspection;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.DamageAdapter;
import com.welvazo.claimdibike.adapter.GuideAdapter;
import com.welvazo.claimdibike.app.BaseActivity;
import com.welvazo.claimdibike.app.PreviewImageDialog;
import com.welvazo.claimdibike.common.CallUtils;
import com.welvazo.claimdibike.common.log.Logger;
import com.welvazo.claimdibike.customview.DialogConfirmCustom;
import com.welvazo.claimdibike.customview.MarginDecoration;
import com.welvazo.claimdibike.customview.MyGridLayoutManager;
import com.welvazo.claimdibike.customview.TaskButton;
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

public class TaskAccesory extends BaseActivity {

    String taskId;
    GridView gvAccessory;
    TaskButton taskButton;
    TaskPictureRepo taskPictureRepo;
    TaskRepo taskRepo;
    GraphTask graphTask;
    DamageAdapter accessoryAdapter;
    /**
     * Backing list shared with accessoryAdapter; once the adapter exists, the list is cleared and
     * refilled in place so the adapter keeps the same reference.
     */
    List<TaskPicture> accessroies;
    /**
     * Picture last tapped in the grid; it is saved and restored across recreation under
     * task_picture.
     */
    private TaskPicture taskPictureCurrent;
    private int positionShow = -1;
    /**
     * Grid position of taskPictureCurrent, used to remove that picture from accessroies after a
     * delete; it is -1 until an item is tapped.
     */
    private int positionPart = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState == null){
            Log.d("BaseActivity","savedInstanceState  null");
        }else{
            // Restores the picture that was being previewed before recreation.
            taskPictureCurrent = savedInstanceState.getParcelable("task_picture");
        }
        taskButton = findViewById(R.id.taskButton);
        gvAccessory = findViewById(R.id.gvAccessory);
        taskPictureRepo = new TaskPictureRepo(this);
        taskRepo  = new TaskRepo(this);
        // Relies on taskId having been set from the task_id extra in getExtra.
        graphTask = taskRepo.getTaskId(taskId).getGraphTask();
        setTitle(graphTask.getCarRegis());
        setTaskId(graphTask.getTaskId());
        refreshAdapter(getAccessroyPictures());
        setTaskButton();
        gridViewListener();
        initGuide();
    }

    @Override
    protected void getExtra() {
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            taskId = bundle.getString("task_id");
        }
    }

    public void addDamageClicked(View view) {
        Intent intent = new Intent(this,TaskAddDetailAccessory.class);
        intent.putExtra("task_id",taskId);
        intent.putExtra("add",true);
        // index is the next position: for example 3 when three pictures exist, or 0 before the
        // list has been created.
        intent.putExtra("index",accessroies!=null?accessroies.size():0);
        startActivityForResult(intent,3005);
    }
    private void setTaskButton(){
        TaskButtonStyle style = new TaskButtonStyle();
        TaskButtonStyle styleCall = taskButton.setButtonCallStyle(style);
        TaskButtonStyle styleApply = taskButton.setButtonGreenStyle(styleCall);
        styleApply.txtRight = getString(R.string.txt_accessory_save);
        styleApply.rightClicked =  view -> finish();
        // Calls the informer's number as a customer call, passing the stored SDK user id (an empty
        // string if absent) and the inherited location.
        styleApply.leftClicked =  view ->
                new CallUtils(this).CallPhone(graphTask.getInformerTel(),graphTask.getTaskId(),preferences.getString("claim_id_sdk_user_id",""), CallModel.Call.CUSTOMER,location,true);
        taskButton.init(styleApply);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For an add request (3005) that was cancelled, the screen closes when the task still has
        // no accessory pictures. Every other outcome reloads the grid, including retakes, which
        // are sent with request code 0.
        if(3005 == requestCode){
            if(resultCode == RESULT_CANCELED){
                if(getAccessroyPictures()!=null&&getAccessroyPictures().size()==0){
                    finish();
                }else{
                    refreshAdapter(getAccessroyPictures());
                }

            }else{
                refreshAdapter(getAccessroyPictures());
            }


        }else{
            refreshAdapter(getAccessroyPictures());
        }
    }
    private List<TaskPicture> getAccessroyPictures() {
        return taskPictureRepo.getTaskPictures(taskId, TaskModel.TaskImageType.ACCESSORY);
    }
    /**
     * On the first call, the adapter is created only if there is at least one picture; with none,
     * accessoryAdapter stays null and a later call tries again from a new list. Once the adapter
     * exists, an empty result leaves the current list as it is rather than clearing it.
     */
    private void refreshAdapter(List<TaskPicture> accessroyPictures) {
        if(accessoryAdapter == null){
            accessroies= new ArrayList<>();
            accessroies.addAll(accessroyPictures);
            if(accessroies!=null&&accessroies.size()>0){
                accessoryAdapter = new DamageAdapter(this, accessroies, graphTask.getTaskProcess());
                gvAccessory.setAdapter(accessoryAdapter);
                gvAccessory.setFocusable(false);
            }
        }else{

            if(accessroyPictures!=null&&accessroyPictures.size()>0){
                accessroies.clear();
                accessroies.addAll(accessroyPictures);
                accessoryAdapter.notifyDataSetChanged();
            }
        }


    }

    private void gridViewListener(){
        gvAccessory.setOnItemClickListener((parent, view, position, id) -> {
            // Records the tapped position and picture so that the delete callback removes the
            // right item.
            positionPart = position;
            taskPictureCurrent = accessroies.get(position);
            PreviewImageDialog previewImageDialog  = new PreviewImageDialog(this,taskId,taskPictureCurrent);
            previewImageDialog.preview(new PreviewImageDialog.PreviewImageListener() {
                @Override
                public void onDelete() {
                    TakePhotoUtils.dialogDeleteImage(TaskAccesory.this, new DialogConfirmCustom.DialogConfirmListener() {
                        @Override
                        public void onOK() {
                            previewImageDialog.dismiss();
                            // Deletes from the repository first, then drops the same row from the
                            // in-memory list by its recorded position and refreshes the grid,
                            // without reloading from TaskPictureRepo.
                            taskPictureRepo.deletePicture(taskPictureCurrent);
                            accessroies.remove(positionPart);
                            accessoryAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }

                @Override
                public void onRetake() {
                    // A retake passes the existing picture id as ID instead of add and index, with
                    // request code 0, so onActivityResult takes its reload branch.
                    Intent intent = new Intent(TaskAccesory.this,TaskAddDetailAccessory.class);
                    intent.putExtra("task_id",taskId);
                    intent.putExtra("ID",taskPictureCurrent.getId());
                    startActivityForResult(intent,0);
                }


            });
        });
    }
    private void initGuide(){
        GuideAdapter guideAdapter = new GuideAdapter(this);
        RecyclerView rvGuide = findViewById(R.id.rv_guide);
        RecyclerView.ItemDecoration marginDecoration = new MarginDecoration(this);
        rvGuide.addItemDecoration(marginDecoration);
        rvGuide.setHasFixedSize(true);
        // The column count comes from a resource integer, so it can differ by device
        // configuration.
        int columns  = getResources().getInteger(R.integer.column_in_grid);
        rvGuide.setLayoutManager(new MyGridLayoutManager(this, columns, GridLayoutManager.VERTICAL, false));
        rvGuide.setAdapter(guideAdapter);
        guideAdapter.addItemClickedListener((view, position) -> {
            Intent intent = new Intent(this,TaskAddDetailAccessory.class);
            intent.putExtra("task_id",taskId);
            intent.putExtra("add",true);
            // Sends the same add request as addDamageClicked, plus the chosen guide item as
            // accessory_name.
            intent.putExtra("accessory_name",guideAdapter.getItemGuide(position));
            intent.putExtra("index",accessroies!=null?accessroies.size():0);
            startActivityForResult(intent,3005);
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.act_accessory;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees Glide's in-memory image cache when the screen is destroyed.
        Glide.get(this).clearMemory();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.logInfo("BaseActivity","save instance state");
        // positionPart is written under position, next to the picture.
        outState.putParcelable("task_picture", taskPictureCurrent);
        outState.putInt("position", positionPart);
        super.onSaveInstanceState(outState);
    }
}
