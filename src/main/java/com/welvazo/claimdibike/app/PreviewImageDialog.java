/*
 * Decides, for one task picture, whether to show a preview dialog or go straight to a retake, and
 * builds the dialog's buttons from the picture's state. The constructor loads the task's progress
 * through TaskRepo. preview then checks whether that task is in the edit process and whether the
 * image has a positive id, and either shows the DialogTakePicture or calls the listener's
 * onRetake. Dialog button clicks go back through the listener stored by preview.
 */
package com.welvazo.claimdibike.app;

import android.content.Context;
import android.view.View;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.customview.DialogTakePicture;
import com.welvazo.claimdibike.entity.DialogButtonPictureStyle;
import com.welvazo.claimdibike.entity.Task;
import com.welvazo.claimdibike.entity.TaskPicture;
import com.welvazo.claimdibike.repository.DamageLevelRepo;
import com.welvazo.claimdibike.repository.TaskRepo;
import com.telvetro.claimdilibrary.graph.GraphDamageLevel;
import com.telvetro.claimdilibrary.graph.GraphTaskImage;
import com.telvetro.claimdilibrary.graph.GraphTaskProgress;
import com.telvetro.claimdilibrary.model.TaskModel;

public class PreviewImageDialog {
    private GraphTaskProgress taskProgress;
    private DialogTakePicture dialog;
    private TaskPicture taskPicture;
    private GraphTaskImage taskImage;
    private Context context;
    private DialogButtonPictureStyle style;
    private PreviewImageListener previewImageListener;
    /**
     * When false, every case in preview that would show the dialog calls onRetake directly
     * instead.
     */
    private boolean isShowDialogEdit = true;

    /**
     * taskId must resolve to a stored Task whose graph task carries a process. Otherwise the
     * chained calls fail here, before preview is ever called.
     */
    public PreviewImageDialog(Context ctx, String taskId, TaskPicture taskPic) {
        context = ctx;
        taskPicture = taskPic;
        dialog = new DialogTakePicture(ctx);
        TaskRepo repo = new TaskRepo(ctx);
        Task taskModel = repo.getTaskId(taskId);
        taskProgress = taskModel.getGraphTask().getTaskProcess();

    }

    public void setShowDialogEdit(boolean showDialogEdit) {
        isShowDialogEdit = showDialogEdit;
    }

    /**
     * Trace: in the edit flow with image id 7, the dialog is shown. Outside it, a picture with id
     * 0 goes straight to onRetake, whatever its path.
     */
    public void preview(PreviewImageListener listener) {
        previewImageListener = listener;
        if (checkFlowEdit(taskProgress) && taskPicture.getGraphTaskImage().getId() > 0) {
            if (isShowDialogEdit) {
                showDialog();
            } else {
                if (havePreviewImageListener(listener))
                    listener.onRetake();
            }

        } else {

            // The picture's own path wins over the image's path, and path stays "" when neither is
            // set.
            String path = "";
            if (taskPicture.getPath() != null && !taskPicture.getPath().isEmpty()) {
                path = taskPicture.getPath();
            } else if (taskPicture.getGraphTaskImage() != null) {
                path = taskPicture.getGraphTaskImage().getPath();
            }
            // For example, a picture with id 5 and no path on either object has an empty path, so
            // it falls through to onRetake.
            if (taskPicture.getId() != 0 && !path.isEmpty() && taskPicture.getGraphTaskImage() != null) {
                if (isShowDialogEdit) {
                    showDialog();
                } else {
                    if (havePreviewImageListener(listener))
                        listener.onRetake();
                }

            } else {
                if (havePreviewImageListener(listener))
                    listener.onRetake();
            }
        }
    }

    private void showDialog() {
        taskImage = taskPicture.getGraphTaskImage();
        dialog.setCancelable(false);
        dialog.setPart(taskImage.getName());
        // This uses the same path precedence as preview: the local path first, then the image's
        // path.
        if (taskPicture.getPath() != null && !taskPicture.getPath().isEmpty()) {
            dialog.setPictureShow(taskPicture.getPath());
        } else {
            dialog.setPictureShow(taskImage.getPath());
        }

        if (taskPicture.getGraphTaskImage().getType() != null) {
            // Damage images show their description plus the damage level name looked up by code.
            // With an empty or null code no description is set. Accessory images get the
            // description with an empty level, and other types get none.
            if (taskPicture.getGraphTaskImage().getType().getId().equals(TaskModel.TaskImageType.DAMAGE.getCode())) {
                DamageLevelRepo repo = new DamageLevelRepo(context);
                String damageLevel = taskImage.getDamage_level_code();
                if (damageLevel != null && !damageLevel.isEmpty()) {
                    GraphDamageLevel damage = repo.getDamageLevel(damageLevel);
                    dialog.setDescription(taskImage.getDescription(), damage.getName());
                }
            } else if (taskPicture.getGraphTaskImage().getType().getId().equals(TaskModel.TaskImageType.ACCESSORY.getCode())) {
                dialog.setDescription(taskImage.getDescription(), "");
            }
        }
        // The buttons are configured only for approved images in the edit flow. Outside the edit
        // flow, an image with a nonzero id reaches show() without an init call.
        if (checkFlowEdit(taskProgress) && taskImage.getId() > 0) {
            if (taskImage.isApproved()) {
                dialog.setAlert(taskImage.getRejectComment());
                style = new DialogButtonPictureStyle();
                style.bgRightResId = R.drawable.button_yellow;
                style.txtRight = context.getString(R.string.txt_edit);
                style.icRightResId = R.drawable.ic_edit_black;
                style.rightClicked = onRetakeListener;
                // Damage and accessory images keep the edit label and icon set just above. Every
                // other type switches to the retake-photo label and the reshoot icon.
                if (taskImage.getType().getId().equals(TaskModel.TaskImageType.DAMAGE.getCode()) || taskImage.getType().getId().equals(TaskModel.TaskImageType.ACCESSORY.getCode())) {
                    style.txtRight = context.getString(R.string.txt_edit);
                    style.icRightResId = R.drawable.ic_edit_black;
                } else {
                    style.txtRight = context.getString(R.string.txt_retake_photo);
                    style.icRightResId = R.drawable.ic_reshoot;
                }
                dialog.init(style);
            }
        } else if (taskImage.getId() == 0) {
            style = new DialogButtonPictureStyle();
            style = dialog.setNewTakeAPhoto(style);
            style.rightClicked = onRetakeListener;
            style.bgLeftResId = R.drawable.button_red;
            style.txtLeft = context.getString(R.string.txt_delete_picture);
            style.icLeftResId = R.drawable.ic_delete;
            style.txtLeftColorResId = R.color.colorWhite;
            style.leftClicked = onDeleteListener;
            dialog.init(style);

            dialog.init(style);
        }
        dialog.show();
    }

    /**
     * The click is ignored, leaving the dialog open, when the image or its type is missing.
     * Otherwise the dialog is dismissed before onRetake is called.
     */
    private View.OnClickListener onRetakeListener = view -> {
        if (taskPicture.getGraphTaskImage() == null || taskPicture.getGraphTaskImage().getType() == null) {
            return;
        }
        dialog.dismiss();
        if (previewImageListener != null) {
            previewImageListener.onRetake();
        }
    };

    /**
     * Delete does not dismiss the dialog itself, so the listener can close it through dismiss().
     */
    private View.OnClickListener onDeleteListener = view -> {
        if (previewImageListener != null) {
            previewImageListener.onDelete();
        }
    };

    /**
     * Returns true only when the progress id equals the edit process code. taskProgress must be
     * non-null.
     */
    private boolean checkFlowEdit(GraphTaskProgress taskProgress) {
        if (taskProgress.getId().equals(TaskModel.TaskProcessEnum.edit.getCode()))
            return true;

        return false;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private boolean havePreviewImageListener(PreviewImageListener listener){
        return listener != null;
    }

    /**
     * Callbacks fired from preview and from the dialog's buttons. onDelete comes only from the
     * delete button shown for unsaved images.
     */
    public interface PreviewImageListener {
        void onDelete();

        void onRetake();
    }
}
