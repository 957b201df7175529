/*
 * Launches the camera app to save a photo into a timestamped file under the public Pictures
 * directory for one task. It can also ask the media scanner to index a saved photo. Each
 * takePicture call deletes the previous temp file and assigns a new one. The caller then reads
 * getTempFile when handling the result for request code 77. The TaskPicture is only stored here
 * for the caller.
 */
package com.welvazo.claimdibike.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.welvazo.claimdibike.entity.TaskPicture;

import java.io.File;

public class TakePhoto {
    Activity activity;
    private String taskId;
    private File tempFile;
    private TaskPicture taskPicture;

    public TakePhoto(Activity activity, String taskId) {
        this.activity = activity;
        this.taskId = taskId;
    }

    public void takePicture() {
        // If the camera permission check returns false, nothing is launched.
        if (Permissions.checkPermissionsCamera(activity)) {
            // The previous capture file is deleted before tempFile is reassigned, so each instance
            // keeps at most one temp file.
            clearTempFile();
            //create temp file to save taken picture
            File dir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);
            // Pictures/TelveTroBike/<taskId>; this directory is not created here.
            File file = new File(dir.getAbsoluteFile(), "TelveTroBike/" + taskId);

            // The name is whole seconds since the epoch followed by "_temp.jpg", so two calls
            // within the same second reuse one name.
            tempFile = new File(file.getPath() + File.separator +
                    System.currentTimeMillis() / 1000 + "_temp" + ".jpg");

            Uri imageUri;
            //differentiate between file:// and content://
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(activity,
                        "com.welvazo.claimdibike.fileprovider",
                        tempFile);
            } else {
                imageUri = Uri.fromFile(tempFile);
            }
            // take photo from camera
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // Request code 77 identifies this capture in the activity's onActivityResult.
            activity.startActivityForResult(takePictureIntent, 77);
        }
    }

    public void galleryAddPic(String currentPhotoPath) {
        // need add picture to gallery (will view picture in Google Photo/Gallery)
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(currentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        activity.sendBroadcast(mediaScanIntent);
    }

    public void clearTempFile() {
        if (tempFile != null && tempFile.exists()) {
            // A failed delete is only logged, and tempFile still points at the old file.
            if (!tempFile.delete()) {
                Log.d("TaskBodyPart", "Temp file is not deleted");
            }
        }
    }

    public File getTempFile() {
        return tempFile;
    }

    public TaskPicture getTaskPicture() {
        return taskPicture;
    }

    public void setTaskPicture(TaskPicture taskPicture) {
        this.taskPicture = taskPicture;
    }
}
