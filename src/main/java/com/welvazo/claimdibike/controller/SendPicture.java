/*
 * Uploads a task's pictures to the server one at a time behind a progress dialog, then moves the
 * task to its next status. startUpload checks connectivity and upload speed, syncTaskDetail
 * fetches the task detail, stores its images locally and picks the local pictures to send,
 * checkPictureTypeAndCalculateDataToUpload totals their bytes on a worker thread, and upload walks
 * the list by index through upload callbacks until uploadFinalData sends the status. The picture
 * list, the picture in flight and the byte totals are shared across these steps, and dialog work
 * is posted through a main-looper Handler. A failed detail fetch or picture upload goes to
 * reUpload, which lets the user cancel or restart from the speed test, and results reach the
 * caller through the callback set with setCallBackUploaded.
 */
package com.welvazo.claimdibike.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.common.SpeedTester;
import com.welvazo.claimdibike.common.TaskCheck;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.common.log.Logger;
import com.welvazo.claimdibike.customview.DialogConfirmCustom;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.welvazo.claimdibike.entity.CarParty;
import com.welvazo.claimdibike.entity.Task;
import com.welvazo.claimdibike.entity.TaskPicture;
import com.welvazo.claimdibike.interfaces.CallBack;
import com.welvazo.claimdibike.interfaces.CallBackMessage;
import com.welvazo.claimdibike.repository.CarPartyRepo;
import com.welvazo.claimdibike.repository.TaskPictureRepo;
import com.welvazo.claimdibike.repository.TaskRepo;
import com.telvetro.claimdilibrary.Callback;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.graph.GraphTaskImage;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SendPicture {

    Activity activity;

    private TaskModel taskModel;

    private TaskRepo taskRepo;

    private TaskPictureRepo taskPictureRepo;

    /**
     * The picture in flight. upload sets it and uploaded reads it back, which works because the
     * next upload only starts from the previous one's callback.
     */
    private TaskPicture taskPictureUpload;

    /**
     * Pictures for the current run. syncTaskDetail replaces the whole list, and upload walks it by
     * index.
     */
    private List<TaskPicture> pictures = new ArrayList<>();

    private CallBackMessage callBackMessage;

    /**
     * Sum of the file sizes of the pictures that pass shouldBeUploaded. It is the divisor for the
     * progress percentage.
     */
    private int totalSizeToUpload;

    /**
     * Bytes finished so far. It is reset when the dialog starts and grows in updateProgress, both
     * on the main thread.
     */
    private int totalUploadedSize;

    private ProgressDialog mProgressDialog;

    /**
     * Number of pictures that passed shouldBeUploaded in the last size calculation.
     */
    private int totalCount;

    private GraphTask graphTask;

    private Location location;

    private SharedPreferences preferences;

    /**
     * Preference value passed to the speed tester. It is empty when the preference was never set.
     */
    private String domain;

    /**
     * Bound to the activity's main looper, so callbacks that arrive on other threads can still
     * touch dialogs.
     */
    private final Handler handler;

    /**
     * The measured speed must be strictly above this value to go on. An equal or lower speed shows
     * the slow-connection dialog.
     */
    double minimumUploadSpeed = 12.8;
    /**
     * Last speed reported by the speed tester. It is truncated to an int for the dialog message,
     * so 9.7 shows as 9.
     */
    double currentSpeed = 0;

    /**
     * Builds the progress dialog directly, so it needs a usable activity. The repos and model are
     * created once and reused when the upload is retried.
     */
    public SendPicture(Activity activity, GraphTask graphTask, Location location) {
        this.activity = activity;
        this.graphTask = graphTask;
        this.location = location;
        handler = new Handler(activity.getMainLooper());
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        domain = preferences.getString("claim_id_library_mode", "");
        taskRepo = new TaskRepo(activity);
        taskPictureRepo = new TaskPictureRepo(activity);
        taskModel = new TaskModel(activity);
        initProgressDialog();
    }

    /**
     * Always posts, even on the main thread, so the runnable runs after the current call returns.
     */
    private void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    public void setCallBackUploaded(CallBackMessage callBackUploaded) {
        this.callBackMessage = callBackUploaded;
    }

    private void initProgressDialog() {
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(100);
    }

    /**
     * Called by startUpload, which also covers restarts from reUpload, so each run starts the bar
     * and byte count at zero.
     */
    private void progressDialogStart() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                totalUploadedSize = 0;
                mProgressDialog.setProgress(0);
            }
        });
        mProgressDialog.show();
    }

    /**
     * Dismisses only when the dialog is showing, so the several end paths can each call this
     * without harm.
     */
    private void progressDialogEnd() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Entry point. Only a working connection and a passed speed test lead on to the detail fetch
     * and the uploads.
     */
    public void startUpload() {
        if (Utils.checkConnection(activity)) {
            progressDialogStart();
            SpeedTester speedTester = new SpeedTester();
            int size = 32;
            // The speed result drives the branch below: faster than the minimum goes on, and
            // anything else stops with a message.
            speedTester.getUploadSpeed(size, domain, new SpeedTester.SpeedTestCallback() {
                @Override
                public void onSpeedTested(Double speedKb) {
                    currentSpeed = speedKb;
                    Logger.logInfo(String.valueOf(currentSpeed));
                    if (currentSpeed > minimumUploadSpeed) {
                        syncTaskDetail(graphTask.getTaskId());
                    } else {
                        // The speed callback may arrive off the main thread, so the dialog work is
                        // posted.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialogEnd();
                                final DialogCustom dialogCustom = new DialogCustom(activity);
                                int currentSpeedInt = (int) currentSpeed;
                                dialogCustom.setMessage(String.format(activity.getString(R.string.slow_internet_connection_message), currentSpeedInt));
                                dialogCustom.setOKClicked(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogCustom.dismiss();
                                    }
                                });
                                dialogCustom.show();
                            }
                        });
                    }
                }
            });
        } else {
            // No connection: only an alert is shown, and the caller's callback is not invoked on
            // this path.
            progressDialogEnd();
            final DialogCustom dialogCustom = new DialogCustom(activity);
            dialogCustom.setTitle(activity.getString(R.string.txt_alert_sorry_inconvenience));
            dialogCustom.setMessage(activity.getString(R.string.cannot_connect_to_internet_inspec));
            dialogCustom.setOKClicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogCustom.dismiss();
                }
            });
            dialogCustom.show();
        }
    }

    /**
     * Recursive walk. A picture that needs sending continues at index + 1 from its success
     * callback, a skipped picture recurses directly, and an index past the end calls
     * uploadFinalData. Example with three pictures where only index 1 needs sending: 0 is skipped,
     * 1 uploads, its callback calls upload(2), 2 is skipped, and upload(3) finishes.
     */
    private void upload(final int index) {
        if (index < pictures.size()) {
            taskPictureUpload = pictures.get(index);
            if (shouldBeUploaded(taskPictureUpload)) {
                Logger.logInfo("start upload : " + index);
                final File file = new File(taskPictureUpload.getPath());
                // A failure stops the walk here and hands the message to reUpload. Pictures sent
                // before it already had their new ids stored through updatePictureId.
                taskModel.uploadImage(graphTask.getTaskId(), taskPictureUpload.getGraphTaskImage(), file, new TaskModel.TaskImageCallback() {
                    @Override
                    public void onSuccess(long pictureId, TelveTroMessage message) {
                        updateProgress(file);
                        uploaded(index, pictureId);
                    }

                    @Override
                    public void onFailure(TelveTroMessage message) {
                        reUpload(message);
                    }
                });
            } else {
                // Skipped pictures add nothing to the progress bar, which matches the byte total
                // because that total leaves them out too.
                int conditionUpload = index + 1;
                Logger.logInfo("not upload : " + conditionUpload);
                upload(conditionUpload);
            }

        } else {
            uploadFinalData();
        }
    }

    /**
     * Runs on whatever thread delivered the upload callback. A zero id is only logged and the
     * stored picture is left as it was, but the walk still moves on.
     */
    private void uploaded(int index, long pictureId) {
        if (pictureId != 0) {
            taskPictureUpload.getGraphTaskImage().setId(pictureId);
            taskPictureUpload.setIsEdited(false);
            taskPictureRepo.updatePictureId(taskPictureUpload);
            Logger.logInfo("finish upload : " + pictureId);
        } else {
            Logger.logInfo("no have picture ID : " + pictureId);
        }
        // Moves to the next index. upload(index + 1) calls uploadFinalData once the index passes
        // the last picture.
        if (index < pictures.size()) {
            upload(index + 1);
        } else {
            uploadFinalData();
        }
    }

    /**
     * True for pictures with no server id yet, or with a parent id above zero even when they have
     * an id. For example, id 0 is sent, id 55 with parentId 0 is skipped, and id 55 with parentId
     * 7 is sent.
     */
    private boolean shouldBeUploaded(TaskPicture taskPicture) {
        return (taskPicture.getGraphTaskImage().getParentId() > 0 || taskPicture.getGraphTaskImage().getId() == 0);
    }

    /**
     * Runs after the last picture. Tasks whose current type in TaskCheck is INS move to send_job,
     * and all others move to uploaded.
     */
    public void uploadFinalData() {
        TaskModel.TaskProcessEnum taskProcess = TaskModel.TaskProcessEnum.uploaded;
        if (TaskCheck.getInstance(activity).getCurrentTaskType().equals(TaskModel.TaskType.INS)) {
            taskProcess = TaskModel.TaskProcessEnum.send_job;
        }
        taskModel.updateStatus(graphTask.getTaskId(), location, taskProcess, new Callback() {
            @Override
            public void onSuccess(TelveTroMessage message) {
                Logger.logInfo("uploadFinalData Success : ");
                // Only the first signature picture found is deleted from the local repo, because
                // the loop breaks at it.
                for (int i = 0; i < pictures.size(); i++) {
                    if (pictures.get(i).getGraphTaskImage().getType().getId().equals(TaskModel.TaskImageType.SIGNATURE.getCode())) {
                        taskPictureRepo.deletePicture(pictures.get(i));
                        break;
                    }
                }
                progressDialogEnd();
                if (callBackMessage != null) {
                    callBackMessage.onSuccess(message);
                }
            }

            @Override
            public void onFailure(TelveTroMessage message) {
                Logger.logInfo("uploadFinalData Fail : ");
                progressDialogEnd();
                // Failure also ends the dialog and passes the server's message to the caller
                // through the same onSuccess method.
                if (callBackMessage != null) {
                    callBackMessage.onSuccess(message);
                }
            }
        });
    }

    /**
     * The work runs on a new thread, and callBack also runs on that thread. Totals are reset at
     * the start of each call, so a second call on the same instance does not add to the earlier
     * totals. An empty list calls back straight away with nothing counted.
     */
    public void checkPictureTypeAndCalculateDataToUpload(final List<TaskPicture> taskPictureList, final CallBack callBack) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                totalCount = 0;
                totalSizeToUpload = 0;
                if (taskPictureList.size() > 0) {

                    for (int i = 0; i < taskPictureList.size(); i++) {
                        // Uses the same test as upload, so the total covers exactly the bytes that
                        // will be sent and the bar can reach 100.
                        if (shouldBeUploaded(taskPictureList.get(i))) {
                            totalCount += 1;
                            File file = new File(taskPictureList.get(i).getPath());
                            // File.length returns 0 for a missing file, so such a picture adds
                            // nothing to the total.
                            long fileSize = file.length();
                            Log.d("telvetro-BIKE", String.valueOf(fileSize));
                            totalSizeToUpload += fileSize;
                        }
                    }
                    Log.d("telvetro-BIKE", "All Total : " + totalSizeToUpload);
                }
                if (callBack != null) {
                    // Runs on this worker thread, so when syncTaskDetail's callback starts the
                    // upload walk, that walk begins off the main thread.
                    callBack.onSuccess();
                }
            }
        }.start();
    }

    /**
     * The byte total changes only on the main thread. Example: 4,000,000 bytes to send and a
     * 1,000,000-byte file done gives 25. Dividing as doubles avoids integer division, which would
     * give 0 before the multiply by 100.
     */
    private void updateProgress(final File file) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                totalUploadedSize += file.length();
                mProgressDialog.setProgress((int) (((double) totalUploadedSize / (double) totalSizeToUpload) * 100));
            }
        });
    }

    /**
     * Shown on the main thread with the server's title and body. The first listener ends the run
     * and passes the message to the caller. The second closes both dialogs and starts again.
     */
    public void reUpload(final TelveTroMessage message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final DialogConfirmCustom dialogCustom = new DialogConfirmCustom(activity);
                dialogCustom.setMessage(message.getTitleMessage(), message.getBodyMessage(), activity.getString(R.string.cancel), activity.getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogCustom.dismiss();
                        progressDialogEnd();
                        if (callBackMessage != null) {
                            callBackMessage.onSuccess(message);
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogCustom.dismiss();
                        progressDialogEnd();
                        // A restart repeats the connection check, speed test and detail fetch, so
                        // the list and totals are rebuilt from scratch.
                        startUpload();
                    }
                });
                dialogCustom.show();
            }
        });
    }

    private void syncTaskDetail(String taskId) {
        // Sends the current position, or "0" for both coordinates when location is null.
        taskModel.getTaskDetail(taskId, location != null ? String.valueOf(location.getLatitude()) : "0", location != null ? String.valueOf(location.getLongitude()) : "0", new TaskModel.TaskCallback() {
            @Override
            public void onSuccess(GraphTask graphTask) {
                Logger.logInfo("Detail Success : ");
                if (graphTask != null) {
                    Task task = new Task();
                    task.setSync(true);
                    task.setGraphTask(graphTask);
                    task.setTaskGroup(TaskModel.TaskGroup.my_tasks);
                    if (taskPictureRepo == null) {
                        taskPictureRepo = new TaskPictureRepo(activity);
                    }
                    // Each server image is saved locally before the local lists are read, so the
                    // selection below can include them.
                    for (int i = 0; i < graphTask.getGraphTaskImages().size(); i++) {
                        GraphTaskImage graphTaskImage = graphTask.getGraphTaskImages().get(i);
                        TaskPicture taskPicture = new TaskPicture();
                        taskPicture.setGraphTaskImage(graphTaskImage);
                        taskPictureRepo.saveTaskPicture(taskPicture, new ContentValues());
                    }
                    pictures.clear();
                    // Tasks in the edit process send only edited pictures. INS tasks send all task
                    // pictures. Any other type sends party pictures, then insured car, insured
                    // document and asset pictures, each with a two-digit suffix on its type id.
                    if (task.getGraphTask().getTaskProcess().getId().equals(TaskModel.TaskProcessEnum.edit.getCode())) {
                        pictures = taskPictureRepo.getTaskPicturesEdited(task.getGraphTask().getTaskId());
                    } else {
                        if (graphTask.getTaskType().getId().equals(TaskModel.TaskType.INS.toString())) {
                            pictures = taskPictureRepo.getTaskPictures(task.getGraphTask().getTaskId());
                        } else {
                            pictures = getPictureCarParty(task.getGraphTask().getTaskId());
                            pictures.addAll(getPicturesAndConvertType(task.getGraphTask().getTaskId(), TaskModel.TaskImageType.CAR_INSURED));
                            pictures.addAll(getPicturesAndConvertType(task.getGraphTask().getTaskId(), TaskModel.TaskImageType.DOC_CAR_INSURED));
                            pictures.addAll(getPicturesAndConvertType(task.getGraphTask().getTaskId(), TaskModel.TaskImageType.CAR_ASSET));
                        }
                    }
                    // The sizes are summed on a worker thread, and the walk then starts at index 0
                    // from that same thread.
                    checkPictureTypeAndCalculateDataToUpload(pictures, new CallBack() {
                        @Override
                        public void onSuccess() {
                            upload(0);
                        }
                    });
                } else {
                    // A success response with no task ends the run and hands the caller a
                    // try-again message.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialogEnd();
                            if (callBackMessage != null) {
                                callBackMessage.onSuccess(new TelveTroMessage(activity.getString(R.string.msg_popup_try_again), activity.getString(R.string.title_popup_mistake)));
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(TelveTroMessage message) {
                // The progress dialog closes before the retry prompt, and choosing retry opens it
                // again through startUpload.
                progressDialogEnd();
                Logger.logInfo("Detail Fail : " + message.getBodyMessage());
                reUpload(message);
            }
        });
    }

    /**
     * Party numbers follow the order CarPartyRepo returns and start at 1, so the second party's
     * type "X" becomes "X02". Parties with a null or empty picture list add nothing.
     */
    private List<TaskPicture> getPictureCarParty(String taskId) {
        List<TaskPicture> pictures = new ArrayList<>();

        List<CarParty> carParties = CarPartyRepo.getInstance(activity).getCarParties(taskId);

        for (int i = 0; i < carParties.size(); i++) {

            List<TaskPicture> taskPictureList = taskPictureRepo.getTaskPicturesCarParty(taskId, carParties.get(i).getId());

            if ((taskPictureList != null) && taskPictureList.size() > 0) {
                for (int pi = 0; pi < taskPictureList.size(); pi++) {

                    String imageTypeCode = taskPictureList.get(pi).getGraphTaskImage().getType().getId();
                    String imageTypeCodeConverted = convertImageTypeId(imageTypeCode, i + 1);

                    taskPictureList.get(pi).getGraphTaskImage().getType().setId(imageTypeCodeConverted);

                    pictures.add(taskPictureList.get(pi));

                }
            }
        }
        return pictures;
    }

    /**
     * Every picture of the given type gets party number 1, so type "X" becomes "X01". The empty
     * list made first is replaced by the repo result, which is returned even when it is empty.
     */
    private List<TaskPicture> getPicturesAndConvertType(String taskId, TaskModel.TaskImageType taskImageType) {
        List<TaskPicture> taskPictureList = new ArrayList<>();

        taskPictureList = taskPictureRepo.getTaskPictures(taskId, taskImageType);

        if ((taskPictureList != null) && taskPictureList.size() > 0) {
            for (int pi = 0; pi < taskPictureList.size(); pi++) {
                String imageTypeCode = taskPictureList.get(pi).getGraphTaskImage().getType().getId();
                String imageTypeCodeConverted = convertImageTypeId(imageTypeCode, 1);

                taskPictureList.get(pi).getGraphTaskImage().getType().setId(imageTypeCodeConverted);
            }
        }

        return taskPictureList;
    }

    /**
     * Appends partyNo zero-padded to at least two digits: 3 gives "03", 12 gives "12", and 123
     * gives "123".
     */
    private String convertImageTypeId(String id, int partyNo) {
        return id + String.format("%02d", partyNo);
    }


}
