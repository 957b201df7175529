package com.welvazo.claimdibike.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.welvazo.claimdibike.entity.TaskPicture;
import com.telvetro.claimdilibrary.graph.BaseLookupGraph;
import com.telvetro.claimdilibrary.graph.GraphTaskImage;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores the pictures of a task in task_picture: the local file with its flags, and the image
 * fields sent to and received from the server. picture_id is the server's id, 0 until uploaded.
 */
public class TaskPictureRepo extends BaseRepo {

    public TaskPictureRepo(Context context) {
        super(context);
    }

    /**
     * Every picture of the task, in the order they were first stored.
     */
    public List<TaskPicture> getTaskPictures(String taskId) {
        return getTaskPictures(TaskPictureCol.task_id + " = ?", new String[]{String.valueOf(taskId)});
    }

    public List<TaskPicture> getTaskPictures(String taskId, TaskModel.TaskImageType taskImageType) {
        return getTaskPictures(TaskPictureCol.task_id + " = ? AND " + TaskPictureCol.type_id + " = ?",
                new String[]{String.valueOf(taskId), taskImageType.getCode()});
    }

    public List<TaskPicture> getTaskPicturesCarParty(String taskId, long carPartyId) {
        return getTaskPictures(TaskPictureCol.task_id + " = ? AND " + TaskPictureCol.car_party_id + " = ?",
                new String[]{String.valueOf(taskId), String.valueOf(carPartyId)});
    }

    /**
     * Pictures retaken in the edit flow and not yet uploaded.
     */
    public List<TaskPicture> getTaskPicturesEdited(String taskId) {
        return getTaskPictures(TaskPictureCol.task_id + " = ? AND " + TaskPictureCol.is_edited + " = 1",
                new String[]{String.valueOf(taskId)});
    }

    /**
     * Returns the picture with this local id, or null when none matches.
     */
    public TaskPicture getTaskPictureId(long id) {
        List<TaskPicture> taskPictures = getTaskPictures(TaskPictureCol.id + " = ?", new String[]{String.valueOf(id)});
        return taskPictures.isEmpty() ? null : taskPictures.get(0);
    }

    private List<TaskPicture> getTaskPictures(String selection, String[] selectionArgs) {
        List<TaskPicture> taskPictures = new ArrayList<>();
        String sql = "SELECT * FROM task_picture WHERE " + selection + " ORDER BY " + TaskPictureCol.id;
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        if (cursor.moveToFirst()) {
            do {
                taskPictures.add(cursor2TaskPicture(cursor));
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) cursor.close();
        return taskPictures;
    }

    /**
     * Updates the row of the picture's local id, or inserts a new row when the id is 0 or not
     * found; the picture gets the task id and its row id.
     */
    public TaskPicture saveTaskPicture(String taskId, TaskPicture taskPicture) {
        ContentValues values = new ContentValues();
        values.put(TaskPictureCol.task_id.toString(), taskId);
        values.put(TaskPictureCol.path.toString(), taskPicture.getPath());
        values.put(TaskPictureCol.is_edited.toString(), taskPicture.isEdited() ? 1 : 0);
        values.put(TaskPictureCol.car_party_id.toString(), taskPicture.getCarPartyId());

        GraphTaskImage graphTaskImage = taskPicture.getGraphTaskImage();
        if (graphTaskImage != null) {
            putServerValues(graphTaskImage, values);
            values.put(TaskPictureCol.picture_id.toString(), graphTaskImage.getId());
            values.put(TaskPictureCol.parent_id.toString(), graphTaskImage.getParentId());
            if (graphTaskImage.getType() != null) {
                values.put(TaskPictureCol.type_id.toString(), graphTaskImage.getType().getId());
                values.put(TaskPictureCol.type_name.toString(), graphTaskImage.getType().getName());
            }
            values.put(TaskPictureCol.name.toString(), graphTaskImage.getName());
            values.put(TaskPictureCol.description.toString(), graphTaskImage.getDescription());
            values.put(TaskPictureCol.seq.toString(), graphTaskImage.getSeq());
            values.put(TaskPictureCol.latitude.toString(), graphTaskImage.getLatitude());
            values.put(TaskPictureCol.longitude.toString(), graphTaskImage.getLongitude());
            values.put(TaskPictureCol.damage_level_code.toString(), graphTaskImage.getDamage_level_code());
            values.put(TaskPictureCol.picture_token.toString(), graphTaskImage.getPicture_token());
        }

        String whereClause = TaskPictureCol.id + " = ?";
        String[] whereArgs = {String.valueOf(taskPicture.getId())};
        if (taskPicture.getId() == 0 || db.update("task_picture", values, whereClause, whereArgs) == 0) {
            // insert returns -1 on failure, and that value becomes the picture's id.
            taskPicture.setId(db.insert("task_picture", null, values));
        }
        taskPicture.setTaskId(taskId);
        return taskPicture;
    }

    /**
     * isServerImage: the picture came from the server, so a row already holding its picture_id
     * only takes the server's fields (see the ContentValues overload) and keeps its local file;
     * otherwise a new row is added. The returned picture then keeps the id it came with.
     */
    public TaskPicture saveTaskPicture(String taskId, TaskPicture taskPicture, boolean isServerImage) {
        if (isServerImage && saveTaskPicture(taskPicture, new ContentValues())) {
            return taskPicture;
        }
        return saveTaskPicture(taskId, taskPicture);
    }

    /**
     * Writes the server's fields of the picture (approval, reject comment, image url) into values
     * and updates the rows holding its picture_id. Adds no row; returns false when none matched.
     */
    public boolean saveTaskPicture(TaskPicture taskPicture, ContentValues values) {
        GraphTaskImage graphTaskImage = taskPicture.getGraphTaskImage();
        putServerValues(graphTaskImage, values);
        String whereClause = TaskPictureCol.picture_id + " = ?";
        String[] whereArgs = {String.valueOf(graphTaskImage.getId())};
        return db.update("task_picture", values, whereClause, whereArgs) > 0;
    }

    private void putServerValues(GraphTaskImage graphTaskImage, ContentValues values) {
        values.put(TaskPictureCol.url.toString(), graphTaskImage.getPath());
        values.put(TaskPictureCol.is_approved.toString(), graphTaskImage.isApproved() ? 1 : 0);
        values.put(TaskPictureCol.reject_comment.toString(), graphTaskImage.getRejectComment());
    }

    /**
     * Stores the server id and the edited flag after an upload.
     */
    public void updatePictureId(TaskPicture taskPicture) {
        ContentValues values = new ContentValues();
        values.put(TaskPictureCol.picture_id.toString(), taskPicture.getGraphTaskImage().getId());
        values.put(TaskPictureCol.is_edited.toString(), taskPicture.isEdited() ? 1 : 0);
        String whereClause = TaskPictureCol.id + " = ?";
        String[] whereArgs = {String.valueOf(taskPicture.getId())};
        db.update("task_picture", values, whereClause, whereArgs);
    }

    /**
     * Gives every picture of the car party its plate as name and its province as description.
     */
    public void updatePictueNameAndDescription(long carPartyId, String name, String description) {
        ContentValues values = new ContentValues();
        values.put(TaskPictureCol.name.toString(), name);
        values.put(TaskPictureCol.description.toString(), description);
        String whereClause = TaskPictureCol.car_party_id + " = ?";
        String[] whereArgs = {String.valueOf(carPartyId)};
        db.update("task_picture", values, whereClause, whereArgs);
    }

    /**
     * Deletes the picture's row and its local file.
     */
    public boolean deletePicture(TaskPicture taskPicture) {
        if (taskPicture.getPath() != null) {
            new File(taskPicture.getPath()).delete();
        }
        String whereClause = TaskPictureCol.id + " = ?";
        String[] whereArgs = {String.valueOf(taskPicture.getId())};
        return db.delete("task_picture", whereClause, whereArgs) > 0;
    }

    /**
     * Deletes every row; the files are left to the caller.
     */
    public boolean deletePicture() {
        return db.delete("task_picture", "", null) > 0;
    }

    private TaskPicture cursor2TaskPicture(Cursor cursor) {
        TaskPicture taskPicture = new TaskPicture();
        taskPicture.setId(cursor.getLong(cursor.getColumnIndex(TaskPictureCol.id.toString())));
        taskPicture.setTaskId(cursor.getString(cursor.getColumnIndex(TaskPictureCol.task_id.toString())));
        taskPicture.setPath(cursor.getString(cursor.getColumnIndex(TaskPictureCol.path.toString())));
        taskPicture.setIsEdited(cursor.getInt(cursor.getColumnIndex(TaskPictureCol.is_edited.toString())) == 1);
        taskPicture.setCarPartyId(cursor.getLong(cursor.getColumnIndex(TaskPictureCol.car_party_id.toString())));

        GraphTaskImage graphTaskImage = new GraphTaskImage();
        graphTaskImage.setId(cursor.getLong(cursor.getColumnIndex(TaskPictureCol.picture_id.toString())));
        graphTaskImage.setParentId(cursor.getLong(cursor.getColumnIndex(TaskPictureCol.parent_id.toString())));
        BaseLookupGraph type = new BaseLookupGraph();
        type.setId(cursor.getString(cursor.getColumnIndex(TaskPictureCol.type_id.toString())));
        type.setName(cursor.getString(cursor.getColumnIndex(TaskPictureCol.type_name.toString())));
        graphTaskImage.setType(type);
        graphTaskImage.setName(cursor.getString(cursor.getColumnIndex(TaskPictureCol.name.toString())));
        graphTaskImage.setDescription(cursor.getString(cursor.getColumnIndex(TaskPictureCol.description.toString())));
        graphTaskImage.setSeq(cursor.getInt(cursor.getColumnIndex(TaskPictureCol.seq.toString())));
        graphTaskImage.setLatitude(cursor.getDouble(cursor.getColumnIndex(TaskPictureCol.latitude.toString())));
        graphTaskImage.setLongitude(cursor.getDouble(cursor.getColumnIndex(TaskPictureCol.longitude.toString())));
        graphTaskImage.setPath(cursor.getString(cursor.getColumnIndex(TaskPictureCol.url.toString())));
        graphTaskImage.setApproved(cursor.getInt(cursor.getColumnIndex(TaskPictureCol.is_approved.toString())) == 1);
        graphTaskImage.setRejectComment(cursor.getString(cursor.getColumnIndex(TaskPictureCol.reject_comment.toString())));
        graphTaskImage.setDamage_level_code(cursor.getString(cursor.getColumnIndex(TaskPictureCol.damage_level_code.toString())));
        graphTaskImage.setPicture_token(cursor.getString(cursor.getColumnIndex(TaskPictureCol.picture_token.toString())));
        taskPicture.setGraphTaskImage(graphTaskImage);
        return taskPicture;
    }

    /**
     * Constant names are the task_picture column names.
     */
    public enum TaskPictureCol {
        id, task_id, path, is_edited, car_party_id,
        picture_id, parent_id, type_id, type_name, name, description, seq, latitude, longitude,
        url, is_approved, reject_comment, damage_level_code, picture_token
    }
}
