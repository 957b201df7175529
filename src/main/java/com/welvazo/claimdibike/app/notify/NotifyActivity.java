/*
 * Shows the notifications kept by NoteNotifyManager and, on a tap, fetches the task detail for
 * that notification's task id. The reply's task process code decides which screen opens: a history
 * screen for approved_picture, cancel or reject, and the live detail screen for any other code.
 * Both screens are started with request code 0, and when either returns the list is reloaded from
 * the manager. The user's location comes from the inherited location field, and "0" is sent when
 * it is null.
 */
package com.welvazo.claimdibike.app.notify;

import android.content.Intent;
import android.os.Bundle;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.BaseActivity;
import com.welvazo.claimdibike.app.claim.ClaimLiveDetail;
import com.welvazo.claimdibike.app.claim.ClaimLiveDetailHistory;
import com.welvazo.claimdibike.app.notify.adapter.NotifyAdapter;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.controller.NoteNotifyManager;
import com.welvazo.claimdibike.customview.CustomProgressDialog;
import com.welvazo.claimdibike.entity.Notify;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.util.ArrayList;
import java.util.List;

public class NotifyActivity extends BaseActivity {
    NotifyView view;
    NoteNotifyManager noteNotifyManager;
    List<Notify> notifies = new ArrayList<>();
    NotifyAdapter adapter;
    TaskModel taskModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = new NotifyView(this);

        notifies.clear();
        noteNotifyManager = new NoteNotifyManager(NotifyActivity.this);
        notifies.addAll(noteNotifyManager.getNoteNotify());

        adapter =new NotifyAdapter(this, notifies);
        view.setAdapter(adapter);
        adapter.addItemClickedListener((itemView, position) -> {
            // A negative position is the RecyclerView value for a row that is no longer bound, so
            // the tap is ignored instead of calling getItem with it.
            if (position < 0) {
                return;
            }
            getDetail(adapter.getItem(position).getTaskId());
        });
        setTitle(getString(R.string.me_notify));
    }

    private void getDetail(String taskId){

        // The model is created on the first tap and reused for later ones.
        if(taskModel == null){
            taskModel = new TaskModel(this);
        }

        CustomProgressDialog.show(this);
        // Latitude and longitude are sent as strings; without a location both are sent as "0".
        taskModel.getTaskDetail(taskId, location != null ? String.valueOf(location.getLatitude()) : "0", location != null ? String.valueOf(location.getLongitude()) : "0", new TaskModel.TaskCallback() {
            @Override
            public void onSuccess(GraphTask task) {
                CustomProgressDialog.dismiss();

                // The history screen gets the fetched task under "task_id_track", and the live
                // detail screen gets it under "task_data", with tab 0 and an empty process id.
                if(isToDetailHistory(task.getTaskProcess().getId())){
                    Intent intent = new Intent(NotifyActivity.this, ClaimLiveDetailHistory.class);
                    intent.putExtra("task_id",taskId);
                    intent.putExtra("task_id_track", task);
                    intent.putExtra("state_task","NOTIFY");
                    startActivityForResult(intent, 0);
                }else{
                    Intent intent = new Intent(NotifyActivity.this, ClaimLiveDetail.class);
                    intent.putExtra("task_id",taskId);
                    intent.putExtra("tab_active",0);
                    intent.putExtra("task_process_id","");
                    intent.putExtra("task_data",task);
                    startActivityForResult(intent, 0);
                }

            }

            @Override
            public void onFailure(TelveTroMessage error) {
                CustomProgressDialog.dismiss();
                Utils.showDialogOnFailure(NotifyActivity.this, error,()->{

                });
            }
        });
    }

    /**
     * Compares the process code with the three codes from TaskModel.TaskProcessEnum; any other
     * code gives false.
     */
    private boolean isToDetailHistory(String taskProcess){
        return taskProcess.equals(TaskModel.TaskProcessEnum.approved_picture.getCode()) ||
                taskProcess.equals(TaskModel.TaskProcessEnum.cancel.getCode()) ||
                taskProcess.equals(TaskModel.TaskProcessEnum.reject.getCode());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notify;
    }

    @Override
    protected boolean showTaskId() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on any result code, as long as the request code is the 0 used for both detail
        // screens.
        if(requestCode == 0){
            notifies.clear();
            notifies.addAll(noteNotifyManager.getNoteNotify());
            adapter.notifyDataSetChanged();
        }
    }
}
