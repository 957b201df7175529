/*
 * Static helpers for the photo flow: copying files, choosing per-type folder names, starting the
 * camera with an output file, and building temp file paths. They also ask the media scanner to
 * index a file, delete temp files, make picture tokens, detect the edit flow and show two dialogs.
 * The methods keep no state. SaveImageManager uses copyFile, getFolderName, savePictureToGallery,
 * getUUID and checkFlowEdit.
 */
package com.welvazo.claimdibike.takeaphoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.customview.DialogConfirmCustom;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.welvazo.claimdibike.interfaces.DialogDismissListener;
import com.telvetro.claimdilibrary.graph.GraphTaskProgress;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class TakePhotoUtils {

    public static boolean copyFile(File src, File dst) throws IOException {
        // Returns at once when both paths match, since opening the destination for writing would
        // empty the source before it is read.
        if (src.getAbsolutePath().equals(dst.getAbsolutePath())) {
            return true;
        }
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of stream, which ends the loop; each chunk is at most
                // 1024 bytes.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                // Nested finally blocks close the output and then the input, even when a read or
                // write throws; the exception still propagates.
                out.close();
            }
        } finally {
            in.close();
        }
        // Returns true on every path that does not throw; failures show up only as IOException.
        return true;
    }

    public static String getFolderName(TaskModel.TaskImageType type, String cui) {
        // Types are matched by code, not by identity; a type that matches none of these gives an
        // empty name.
        if (TaskModel.TaskImageType.BODY_PART.getCode().equals(type.getCode())) {
            return "bodypart_images";
        } else if (TaskModel.TaskImageType.DOCUMENT.getCode().equals(type.getCode())) {
            return "document_images";
        } else if (TaskModel.TaskImageType.DAMAGE.getCode().equals(type.getCode())) {
            return "damage_images";
        } else if (TaskModel.TaskImageType.ACCESSORY.getCode().equals(type.getCode())) {
            return "accessory_images";
        } else if (TaskModel.TaskImageType.ISP_APPLICATION.getCode().equals(type.getCode())) {
            return "isp_application";
        } else if (TaskModel.TaskImageType.CAR_INSURED.getCode().equals(type.getCode())) {
            return "car_insure";
        } else if (TaskModel.TaskImageType.DOC_CAR_INSURED.getCode().equals(type.getCode())) {
            return "doc_car_insure";
        } else if (TaskModel.TaskImageType.CAR_PARTY.getCode().equals(type.getCode())) {
            // Only this type uses the suffix: cui "2" gives "car_party2". SaveImageManager passes
            // an empty suffix, which gives "car_party".
            return "car_party" + cui;
        }
        return "";
    }


    public static void navigateToCamera(Activity context, File tempFile) {
        Uri uri = null;
        // From Android N (API 24), sharing a file with the camera app needs a content URI from the
        // FileProvider; older versions take a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context,
                    "com.welvazo.claimdibike.fileprovider", tempFile);
        } else {
            uri = Uri.fromFile(tempFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The result arrives in the activity's onActivityResult with request code 77, which the
        // caller must match.
        context.startActivityForResult(intent, 77);
    }


    /**
     * Builds Pictures/TelveTroBike/<taskId>/<seconds>_temp.jpg without creating the file, for
     * example "1700000000_temp.jpg". Returns null if the folder cannot be created.
     */
    public static File getFileByTask(String taskId) {
        File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File myDir = new File(root.getAbsolutePath(), "TelveTroBike" + File.separator + taskId);
        try {
            if (!myDir.exists()) {
                if (!myDir.mkdirs()) {
                    Log.d("taskId", "failed to create directory");
                    return null;
                }
            }
            return new File(myDir.getPath() + File.separator + System.currentTimeMillis() / 1000 + "_temp.jpg");
        } catch (Exception e) {
            // Any other exception while building the path is printed and also yields null.
            e.printStackTrace();
        }
        return null;
    }

    public static void savePictureToGallery(Context context, String pathImage) {
        // Asks the media scanner to index the file so it shows in gallery apps; nothing reports
        // whether scanning happened.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(pathImage);
        Uri contentUri = Uri.fromFile(f);
        intent.setData(contentUri);
        context.sendBroadcast(intent);
    }

    public static void deleteFile(File tempFile) {
        // Null or missing files are ignored, and a failed delete is only logged.
        if (tempFile != null && tempFile.exists() && !tempFile.delete()) {
            Log.d("TaskBodyPart", "Temp file is not deleted");
        }
    }

    /**
     * Shared key strings; anything stored under one of them must be read back with the same
     * constant.
     */
    public static final String KEY_CHILD_INDEX = "childIndex";
    public static final String KEY_GROUP_INDEX = "groupIndex";
    public static final String KEY_POSITION = "position";
    public static final String KEY_TASK_PICTURE = "task_picture";



    public static String getUUID() {
        // A random UUID string, new on each call.
        return UUID.randomUUID().toString();
    }

    public static boolean checkFlowEdit(GraphTaskProgress taskProgress) {
        if (taskProgress == null) return false;
        // A null progress counts as not editing; a non-null progress must have a non-null id.
        return taskProgress.getId().equals(TaskModel.TaskProcessEnum.edit.getCode());
    }


    public static void dialogTryAgain(Context context, DialogDismissListener listener) {
        DialogCustom dialogCustom = new DialogCustom(context);
        dialogCustom.setTitle(context.getString(R.string.title_popup_mistake));
        dialogCustom.setMessage(context.getString(R.string.msg_popup_try_again));
        dialogCustom.setOKClicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before notifying, and the listener is optional.
                dialogCustom.dismiss();
                if (listener != null)
                    listener.onDismiss();
            }
        });
        dialogCustom.show();
    }

    public static void dialogDeleteImage(Context context, DialogConfirmCustom.DialogConfirmListener listener) {
        DialogConfirmCustom dialogCustom = new DialogConfirmCustom(context);
        dialogCustom.setMessage(context.getString(R.string.txt_confirm));
        // OK leads to onOK and reject leads to onCancel; each dismisses the dialog first and
        // accepts a null listener.
        dialogCustom.setOKClicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogCustom.dismiss();
                if (listener != null)
                    listener.onOK();
            }
        });

        dialogCustom.setRejectClicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogCustom.dismiss();
                if (listener != null)
                    listener.onCancel();
            }
        });
        dialogCustom.show();
    }
}
