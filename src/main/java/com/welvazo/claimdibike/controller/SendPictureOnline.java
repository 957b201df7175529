/*
 * Uploads a task's pictures one at a time behind a horizontal progress dialog, after checking the
 * connection and a measured upload speed. initForUpload must run before startUpload, because it
 * creates the main-thread handler, the domain, the TaskModel and the dialog that the other methods
 * use. startUpload runs the speed test. syncTaskDetail then fetches the task and copies server
 * image ids onto local pictures, and checkPictureTypeAndCalculateDataToUpload sums the bytes still
 * to send. After that, upload walks the list by index through callbacks, resizing, geotagging and
 * sending each picture. A run that finishes or is abandoned ends in the CallBackMessage's
 * onSuccess: null means the list was fully walked, and a message means the run stopped early. The
 * no-connection and slow-speed cases only show a dialog.
 */
package com.welvazo.claimdibike.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.common.ImageUtils;
import com.welvazo.claimdibike.common.SpeedTester;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.common.log.Logger;
import com.welvazo.claimdibike.customview.DialogConfirmCustom;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.welvazo.claimdibike.entity.TaskPicture;
import com.welvazo.claimdibike.interfaces.CallBack;
import com.welvazo.claimdibike.interfaces.CallBackMessage;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SendPictureOnline {

    Activity activity;
    private SharedPreferences preferences;
    private String domain;
    private Handler handler;
    private ProgressDialog mProgressDialog;
    /**
     * Replaced by the caller's list in initForUpload, so the id and edit-flag changes made here
     * land on the caller's TaskPicture objects.
     */
    private List<TaskPicture> mPicturesForUpload = new ArrayList<>();
    /**
     * Byte total of the original files that still need sending, added up by the size pass.
     * startUpload resets it to zero so a retry does not add onto the previous total.
     */
    private int totalSizeToUpload;
    /**
     * Original-file bytes already sent, added on the main thread by updateProgress.
     */
    private int totalUploadedSize;
    private CallBackMessage callBackMessage;
    /**
     * The picture being sent right now. The chain sends one picture at a time, and uploaded()
     * writes the server id back onto this one.
     */
    private TaskPicture taskPictureUpload;
    private String taskId;
    private Location location;
    private TaskModel taskModel;
    private int totalCount;

    /**
     * The SpeedTester result must be strictly greater than this value for the upload to go ahead.
     */
    double minimumUploadSpeed = 12.8;
    double currentSpeed = 0;

    public SendPictureOnline(Activity activity) {
        this.activity = activity;

    }

    /**
     * Must run before startUpload. The domain comes from the claim_id_library_mode preference,
     * defaults to empty, and is later passed to the speed test.
     */
    public void initForUpload(String taskId, Location location, List<TaskPicture> pictures) {
        this.taskId = taskId;
        this.location = location;
        // Bound to the main looper so that runOnUiThread reaches the main thread from whatever
        // thread a library callback runs on.
        handler = new Handler(activity.getMainLooper());
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        domain = preferences.getString("claim_id_library_mode", "");
        taskModel = new TaskModel(activity);
        mPicturesForUpload = pictures;
        initProgressDialog();
    }


    private void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    public void setCallBackUploaded(CallBackMessage callBackMessage) {
        this.callBackMessage = callBackMessage;
    }

    private void initProgressDialog() {
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(100);
    }


    /**
     * Only the reset is posted to the handler, while show() runs on the caller's thread. On the
     * main thread the posted reset therefore runs after show() returns.
     */
    private void progressDialogStart() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.setProgress(0);
            }
        });
        mProgressDialog.show();
    }

    private void progressDialogEnd() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void startUpload(final Context context) {
        if (Utils.checkConnection(activity)) {
            progressDialogStart();
            // Counters are zeroed on every run because the size pass adds into them. Without this,
            // a retry from reUpload would compute percentages against a doubled total.
            totalCount = 0;
            totalSizeToUpload = 0;
            totalUploadedSize = 0;

            SpeedTester speedTester = new SpeedTester();
            speedTester.getUploadSpeed(32, domain, new SpeedTester.SpeedTestCallback() {
                @Override
                public void onSpeedTested(Double aDouble) {

                    currentSpeed = aDouble;
                    Logger.logInfo(String.valueOf(currentSpeed));
                    // Example: a measured 10.0 stops here and shows a dialog saying 10 (the value
                    // is truncated to int), while 13.0 goes on to syncTaskDetail.
                    if (currentSpeed > minimumUploadSpeed) {
                        syncTaskDetail(context, taskId);
                    } else {
                        progressDialogEnd();
                        final DialogCustom custom = new DialogCustom(activity);
                        custom.setMessage(String.format(activity.getString(R.string.slow_internet_connection_message), (int) currentSpeed));
                        custom.setOKClicked(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                custom.dismiss();
                            }
                        });
                        custom.show();

                    }

                }
            });
        } else {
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
     * Walks mPicturesForUpload through callbacks rather than a loop: a successful send calls
     * uploaded(), which calls upload(index + 1), and an index past the end ends the run with a
     * null message. Example with three pictures where only index 1 needs sending: 0 is skipped, 1
     * is sent, its success moves to 2, which is skipped, and index 3 finishes.
     */
    private void upload(final Context context, final int index) {
        if (mPicturesForUpload.size() > index) {
            taskPictureUpload = mPicturesForUpload.get(index);
            if (shouldBeUploaded(taskPictureUpload)) {
                // The original file is kept for progress, so the bar counts the same bytes the
                // size pass summed rather than the smaller resized copy.
                final File fileOriginal = new File(taskPictureUpload.getPath());
                final File file = resizeBeforeUpload(context, index, taskPictureUpload.getPath());
                if (file != null) {
                    // The picture's stored coordinates are written into the resized copy, not the
                    // original.
                    ImageUtils.geoTagImage(file.getPath(), taskPictureUpload.getGraphTaskImage().getLatitude(), taskPictureUpload.getGraphTaskImage().getLongitude());
                    taskModel.uploadImage(taskId, taskPictureUpload.getGraphTaskImage(), file, new TaskModel.TaskImageCallback() {
                        @Override
                        public void onSuccess(final long id, TelveTroMessage message) {
                            updateProgress(fileOriginal);
                            uploaded(context, index, id);
                        }

                        @Override
                        public void onFailure(TelveTroMessage code) {
                            // A failed send stops the chain here. reUpload either reports the
                            // message or restarts the whole run.
                            reUpload(context, code);
                        }
                    });
                } else {
                    // A null file means the resize or save failed, including an out-of-memory
                    // failure, and the run ends with a try-again message.
                    uploadFinalData(new TelveTroMessage(activity.getString(R.string.msg_popup_try_again), activity.getString(R.string.title_popup_mistake)));
                }
            } else {
                // Skipped pictures move straight to the next index without any network call.
                int countIndex = index + 1;
                Logger.logInfo("not upload : " + countIndex);
                upload(context, countIndex);
            }
        } else {
            uploadFinalData(null);
        }
    }


    /**
     * An id of zero leaves the picture's id and edit flag unchanged, so a later run still treats
     * it as needing upload.
     */
    private void uploaded(Context context, int index, long imageId) {
        if (imageId != 0) {
            taskPictureUpload.getGraphTaskImage().setId(imageId);
            taskPictureUpload.setIsEdited(false);
            Logger.logInfo("finish upload : " + imageId);
        } else {
            Logger.logInfo("no have picture ID : " + imageId);
        }

        if (mPicturesForUpload.size() > index) {
            upload(context, index + 1);
        } else {
            uploadFinalData(null);
        }
    }

    /**
     * A picture is sent when it has no server id yet or when its parent id is positive. Example:
     * id 0 with parent 0 is sent, id 57 with parent 0 is skipped, and id 57 with parent 3 is sent.
     */
    private boolean shouldBeUploaded(TaskPicture taskPicture) {
        return taskPicture.getGraphTaskImage().getParentId() > 0 || taskPicture.getGraphTaskImage().getId() == 0;
    }


    /**
     * Common end point of a run: it closes the dialog and passes the message, null on completion,
     * to the callback's onSuccess.
     */
    public void uploadFinalData(TelveTroMessage message) {
        progressDialogEnd();
        if (callBackMessage != null) {
            callBackMessage.onSuccess(message);
        }
    }

    /**
     * Sums File.length() on a background thread for each picture that shouldBeUploaded accepts; a
     * missing file counts as 0 bytes. The callback fires from onPostExecute on the main thread, so
     * upload(context, 0) starts there.
     */
    public void checkPictureTypeAndCalculateDataToUpload(final List<TaskPicture> pictureList, final CallBack callBack) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                if (pictureList.size() > 0) {
                    for (int i = 0; i < pictureList.size(); i++) {
                        if (shouldBeUploaded(pictureList.get(i))) {
                            totalCount++;
                            File file = new File(pictureList.get(i).getPath());
                            long size = file.length();
                            Log.d("telvetro-BIKE", String.valueOf(size));
                            totalSizeToUpload += size;
                        }
                    }
                    Log.d("telvetro-BIKE", "All Total : " + totalSizeToUpload);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (callBack != null) {
                    callBack.onSuccess();
                }

            }
        }.execute();
    }


    /**
     * The percentage is sent bytes over the total, times 100, then truncated. Example: 1,500,000
     * of 4,000,000 bytes gives 37.5, shown as 37.
     */
    private void updateProgress(final File uploadedFile) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                totalUploadedSize += uploadedFile.length();
                mProgressDialog.setProgress((int) ((double) totalUploadedSize / (double) totalSizeToUpload * 100.0));
            }
        });
    }

    /**
     * Offers two choices. One listener ends the run by passing the message to the callback. The
     * other calls startUpload again, which repeats the connection check, speed test and sync and
     * then starts over from index 0. Pictures already sent in this run now have ids, so they are
     * skipped unless they have a parent id.
     */
    public void reUpload(final Context context, final TelveTroMessage message) {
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
                startUpload(context);
            }
        });
        dialogCustom.show();
    }


    private void syncTaskDetail(final Context context, String taskId) {
        // With no location, "0" is sent for both coordinates.
        taskModel.getTaskDetail(taskId, location != null ? String.valueOf(location.getLatitude()) : "0", location != null ? String.valueOf(location.getLongitude()) : "0", new TaskModel.TaskCallback() {
            @Override
            public void onSuccess(GraphTask graphTask) {
                if (graphTask != null) {
                    // copy server image ids onto local pictures with the same token
                    for (int i = 0; i < graphTask.getGraphTaskImages().size(); i++) {
                        String token = graphTask.getGraphTaskImages().get(i).getPicture_token();
                        for (int j = 0; j < mPicturesForUpload.size(); j++) {
                            // The break gives the server id only to the first local picture with
                            // that token. A matched picture now has a nonzero id, so
                            // shouldBeUploaded skips it unless it has a parent id.
                            if (mPicturesForUpload.get(j).getGraphTaskImage().getPicture_token().equals(token)) {
                                mPicturesForUpload.get(j).getGraphTaskImage().setId(graphTask.getGraphTaskImages().get(i).getId());
                                break;
                            }
                        }
                    }
                    // Sizes are summed only after the ids are copied, so pictures the server
                    // already holds stay out of the total.
                    checkPictureTypeAndCalculateDataToUpload(mPicturesForUpload, new CallBack() {
                        @Override
                        public void onSuccess() {
                            upload(context, 0);
                        }
                    });

                } else {
                    uploadFinalData(new TelveTroMessage(activity.getString(R.string.msg_popup_try_again), activity.getString(R.string.title_popup_mistake)));
                }

            }

            @Override
            public void onFailure(TelveTroMessage telveTroMessage) {
                progressDialogEnd();
                reUpload(context, telveTroMessage);
            }
        });
    }

    private List<TaskPicture> convertImageType(List<TaskPicture> taskPictureList, TaskModel.TaskImageType type) {
        if (taskPictureList != null && taskPictureList.size() > 0) {
            for (int i = 0; i < taskPictureList.size(); i++) {
                String oldType = taskPictureList.get(i).getGraphTaskImage().getType().getId();
                if (oldType.equals(type.getCode())) {
                    String newType = convertImageTypeId(oldType, 1);
                    taskPictureList.get(i).getGraphTaskImage().getType().setId(newType);
                }
            }
        }
        return taskPictureList;
    }

    private String convertImageTypeId(String oldType, int version) {
        String newType = oldType + String.format("%02d", version);
        return newType;
    }


    /**
     * getDir creates this app-private directory if it is absent. Resized copies are written here.
     */
    public File getDirectory() {
        ContextWrapper cw = new ContextWrapper(activity);
        File directory = cw.getDir("folder_file_toupload", Context.MODE_PRIVATE);
        return directory;
    }

    /**
     * Reads the orientation from the original path before resizing and applies it to the resized
     * bitmap, so the copy keeps the photo's orientation. The copy is named from the current time
     * in seconds and the index, for example ending in _2.jpg for index 2.
     */
    private File resizeBeforeUpload(Context context, int index, String imagePath) {
        int orientate = ImageUtils.imageOreintationValidator(imagePath);
        try {
            Bitmap bitmap = ImageUtils.resize(imagePath, 1600, 900);
            File fileCompress = new File(getDirectory(), (System.currentTimeMillis() / 1000) + "_" + index + ".jpg");
            // Removes any same-named file left from an earlier run in the same second.
            if (fileCompress.exists()) {
                fileCompress.delete();
            }
            bitmap = ImageUtils.rotateImage(bitmap, orientate);
            if (ImageUtils.saveBitmap(bitmap, fileCompress.getPath())) {
                return fileCompress;
            } else {
                return null;
            }
        } catch (java.lang.OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }
}
