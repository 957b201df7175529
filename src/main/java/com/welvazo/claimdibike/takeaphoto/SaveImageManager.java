/*
 * Copies a captured photo into a private app folder, resizes and geotags it, then records it
 * through TaskPictureRepo and reports to a listener. In save, the SaveImage constructor does the
 * copy on the calling thread, doInBackground resizes and geotags, and onPostExecute on the main
 * thread updates the path and saves the record. saveImageInfoOnly skips all file work and records
 * the picture synchronously. Both paths share the listener field and the constructor's picture,
 * type and task id.
 */
package com.welvazo.claimdibike.takeaphoto;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.welvazo.claimdibike.app.AppStart;
import com.welvazo.claimdibike.common.ImageUtils;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.entity.TaskPicture;
import com.welvazo.claimdibike.repository.TaskPictureRepo;
import com.telvetro.claimdilibrary.graph.BaseLookupGraph;
import com.telvetro.claimdilibrary.graph.GraphTaskImage;
import com.telvetro.claimdilibrary.graph.GraphTaskProgress;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.io.File;
import java.io.IOException;

public class SaveImageManager {

    private String TAG = "SaveImageManager";
    private Context context;
    private String taskId;
    private TaskPictureRepo taskPictureRepo;
    private TaskPicture taskPicture;
    private TaskModel.TaskImageType imageType;
    private GraphTaskProgress taskProgress;
    private SaveImageListener saveImageListener;
    /**
     * When false, a successful save only updates the picture's path and reports it, without
     * writing a record.
     */
    private boolean isSaveImageInfo = true;

    public SaveImageManager(Context context, String taskId, TaskPicture taskPicture, TaskModel.TaskImageType type, GraphTaskProgress taskProgress) {
        this.context = context;
        this.taskPictureRepo = new TaskPictureRepo(context);
        this.taskPicture = taskPicture;
        this.taskProgress = taskProgress;
        this.imageType = type;
        this.taskId = taskId;
    }

    public void saveImageInfoOnly(SaveImageListener saveImageListener) {
        this.saveImageListener = saveImageListener;
        saveInfo(this.taskPicture);
    }

    public void save(SaveImageListener saveImageListener) {
        this.saveImageListener = saveImageListener;
        new SaveImage().execute();
    }

    public boolean isSaveImageInfo() {
        return isSaveImageInfo;
    }

    public void setSaveImageInfo(boolean saveImageInfo) {
        isSaveImageInfo = saveImageInfo;
    }

    private void saveInfo(TaskPicture picture) {
        // An id of zero is treated as not yet stored, so the picture is saved once first and the
        // returned object is used from here on.
        if (picture.getId() == 0)
            picture = taskPictureRepo.saveTaskPicture(taskId, picture);//Save TaskPicture Id

        GraphTaskImage graphTaskImage = picture.getGraphTaskImage();
        if (graphTaskImage == null)
            graphTaskImage = new GraphTaskImage();

        BaseLookupGraph _imageType = new BaseLookupGraph();
        _imageType.setId(imageType.getCode());
        graphTaskImage.setType(_imageType);
        // A new random token is set on every call, so saving the same picture again changes its
        // token.
        graphTaskImage.setPicture_token(TakePhotoUtils.getUUID());
        //Check Flow Edit
        if (TakePhotoUtils.checkFlowEdit(taskProgress) && graphTaskImage.getId() > 0) {
            graphTaskImage.setParentId(graphTaskImage.getId());
            picture.setIsEdited(true);
        }
        picture.setGraphTaskImage(graphTaskImage);
        // This second save stores the type, token and edit data; the listener gets the object it
        // returns, not the one passed in.
        TaskPicture taskPicture = taskPictureRepo.saveTaskPicture(taskId, picture);
        if (saveImageListener != null) {
            saveImageListener.onSuccess(taskPicture);
        }
    }

    private class SaveImage extends AsyncTask<Void, Void, Bitmap> {

        private String pathInternal;
        private String pathExternal;

        /**
         * Runs inside save on the caller's thread, so the file copy and the gallery broadcast
         * happen before execute returns.
         */
        public SaveImage() {
            ContextWrapper cw = new ContextWrapper(AppStart.getContext());
            // Private app directory for this image type
            File directory = cw.getDir(TakePhotoUtils.getFolderName(imageType, ""), Context.MODE_PRIVATE);
            // Named by whole seconds, for example 1700000000.jpg, so two saves of the same type
            // within one second share a name; any old file is deleted first.
            File internalFile = new File(directory, System.currentTimeMillis() / 1000 + ".jpg");
            if (internalFile.exists()) {
                internalFile.delete();
            }

            pathExternal = taskPicture.getPath();
            try {
                // If the copy fails, the exception is only printed, the gallery broadcast is
                // skipped, and pathInternal is still set to the target path.
                TakePhotoUtils.copyFile(new File(pathExternal), internalFile);
                TakePhotoUtils.savePictureToGallery(context, pathExternal);
            } catch (IOException e) {
                e.printStackTrace();
            }
            pathInternal = internalFile.getPath();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            int orientation = ImageUtils.imageOreintationValidator(pathInternal);
            // Resizes the internal copy using 1600, 900 and the detected orientation; a null
            // result is treated as failure in onPostExecute.
            Bitmap photoResize = ImageUtils.resizeImageAndSaveFile(context, pathInternal, 1600, 900, orientation);
            double latitude = taskPicture.getGraphTaskImage().getLatitude();
            double longitude = taskPicture.getGraphTaskImage().getLongitude();
            ImageUtils.geoTagImage(pathInternal, latitude, longitude);
            return photoResize;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                if (bitmap != null) {
                    bitmap.recycle();
                    Utils.freeMemory();
                }
                // From here the picture points at the private copy rather than the camera file.
                taskPicture.setPath(pathInternal);
                if (isSaveImageInfo) {
                    //Save Image Information
                    saveInfo(taskPicture);
                }else{
                    if (saveImageListener != null) {
                        saveImageListener.onSuccess(taskPicture);
                    }

                }

            } else {
                if (saveImageListener != null) {
                    saveImageListener.onFailure();
                }
            }
        }

    }


    public interface SaveImageListener {
        void onSuccess(TaskPicture taskPicture);

        void onFailure();
    }
}
