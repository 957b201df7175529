/*
 * Handles the report screen's picture actions for one Activity. It uploads a task's pictures
 * through SendPictureOnline and reports the outcome in a dialog, previews one picture with an
 * optional delete button, and deletes a picture on the server through TaskModel. A successful
 * server delete sets a flag that the screen can read through isBeforeRefresh, and clear removes
 * the upload directory.
 */
package com.welvazo.claimdibike.controller;

import android.app.Activity;
import android.location.Location;
import android.view.View;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.customview.CustomProgressDialog;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.welvazo.claimdibike.customview.DialogTakePicture;
import com.welvazo.claimdibike.entity.DialogButtonPictureStyle;
import com.welvazo.claimdibike.entity.TaskPicture;
import com.welvazo.claimdibike.interfaces.CallBackMessage;
import com.telvetro.claimdilibrary.Callback;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphTaskImage;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.io.File;
import java.util.List;

public class ReportUpload {

    private Activity activity;

    /**
     * Set once a server-side delete succeeds and never reset in this class.
     */
    private boolean isBeforeRefresh = false;

    private SendPictureOnline sendPicture;

    public ReportUpload(Activity activity) {
        this.activity = activity;
        this.sendPicture = new SendPictureOnline(activity);

    }

    /**
     * The callback is registered after initForUpload and before startUpload, so this upload's
     * result reaches it. A null message means success, and OK on the saved dialog closes the
     * activity with RESULT_OK. A non-null message is shown as title and body, and the activity
     * stays open.
     */
    public void save(String taskid, Location taskLocation, List<TaskPicture> listPicture) {
        sendPicture.initForUpload(taskid, taskLocation, listPicture);
        sendPicture.setCallBackUploaded(new CallBackMessage() {
            @Override
            public void onSuccess(TelveTroMessage telveTroMessage) {
                if (telveTroMessage == null) {
                    final DialogCustom dialogCustom = new DialogCustom(activity);
                    dialogCustom.setTitle(activity.getString(R.string.report_saved));
                    dialogCustom.show();
                    dialogCustom.setOKClicked(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogCustom.dismiss();
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                    });
                } else {
                    final DialogCustom dialogCustom = new DialogCustom(activity);
                    dialogCustom.setTitle(telveTroMessage.getTitleMessage());
                    dialogCustom.setMessage(telveTroMessage.getBodyMessage());
                    dialogCustom.setOKClicked(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogCustom.dismiss();
                        }
                    });
                    dialogCustom.show();
                }
            }
        });
        sendPicture.startUpload(activity);
    }

    public void showPreview(final TaskPicture model, final OnDeleteImageListener listener, boolean isPilot) {
        final GraphTaskImage graphTaskImage = model.getGraphTaskImage();

        // Takes the first usable path: the model's own non-empty path, then the server image path,
        // then an empty string.
        String path;
        if (model.getPath() != null && !model.getPath().isEmpty()) {
            path = model.getPath();
        } else if (graphTaskImage != null) {
            path = graphTaskImage.getPath();
        } else {
            path = "";
        }
        final DialogTakePicture dialogTakePicture = new DialogTakePicture(activity);
        dialogTakePicture.setPictureShow(path);
        if (graphTaskImage != null) {
            dialogTakePicture.setPart(graphTaskImage.getName());
        }
        // Only pilots get a delete button; other users see the picture with just the close icon.
        if (isPilot) {
            DialogButtonPictureStyle buttonPictureStyle = dialogTakePicture.setDeleteButton(new DialogButtonPictureStyle());
            // Without an image or with id 0, deleting makes no server call and only notifies the
            // listener. Any other id is deleted on the server first.
            if (graphTaskImage == null || graphTaskImage.getId() == 0) {
                buttonPictureStyle.leftClicked = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogTakePicture.dismiss();
                        if (listener != null) {
                            listener.onDeleteClicked();
                        }
                    }
                };
            } else {
                buttonPictureStyle.leftClicked = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogTakePicture.dismiss();
                        // The preview is dismissed first. The server delete then shows its own
                        // progress dialog, and the listener is called only if the delete succeeds.
                        deletePicture(model.getGraphTaskImage().getId(), listener);
                    }
                };
            }
            dialogTakePicture.init(buttonPictureStyle);
        }
        // The close icon is set in every case, so the preview can always be dismissed without
        // deleting.
        dialogTakePicture.setIvCloseDialog(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogTakePicture.dismiss();
            }
        });
        dialogTakePicture.show();
    }

    /**
     * Shows a progress dialog until the server answers. On success it sets isBeforeRefresh,
     * notifies the listener and shows a confirmation dialog. On failure it shows the server's
     * title and body, and neither the flag nor the listener is touched.
     */
    private void deletePicture(long graphTaskImageId, final OnDeleteImageListener listener) {
        TaskModel taskModel = new TaskModel(activity);
        CustomProgressDialog.show(activity);
        taskModel.deletePicture(graphTaskImageId, new Callback() {
            @Override
            public void onSuccess(TelveTroMessage telveTroMessage) {
                CustomProgressDialog.dismiss();
                isBeforeRefresh = true;
                if (listener != null) {
                    listener.onDeleteClicked();
                }
                final DialogCustom dialogCustom = new DialogCustom(activity);
                dialogCustom.setTitle(activity.getString(R.string.report_deleted));
                dialogCustom.show();
                dialogCustom.setOKClicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogCustom.dismiss();
                    }
                });
            }

            @Override
            public void onFailure(TelveTroMessage telveTroMessage) {
                CustomProgressDialog.dismiss();
                DialogCustom dialogCustom = new DialogCustom(activity);
                dialogCustom.setTitle(telveTroMessage.getTitleMessage());
                dialogCustom.setMessage(telveTroMessage.getBodyMessage());
                dialogCustom.show();
            }
        });
    }

    /**
     * Called after a picture is deleted: at once for a picture without a server id, or after the
     * server confirms the delete.
     */
    public interface OnDeleteImageListener {
        void onDeleteClicked();
    }

    public boolean isBeforeRefresh() {
        return isBeforeRefresh;
    }

    /**
     * File.delete removes a directory only when it is empty, so a directory that still holds files
     * stays in place.
     */
    public void clear() {
        File dir = sendPicture.getDirectory();
        if (dir.exists()) {
            dir.delete();
        }
    }
}
