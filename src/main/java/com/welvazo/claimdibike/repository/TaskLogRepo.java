/*
 * Stores task progress logs in the task_log table, one row for each pair of task id and progress
 * id, and reads back the logs not yet sent. saveTaskLog checks for an existing row with that pair,
 * then inserts or updates and writes the resulting row id back into the TaskLog it was given.
 * getTaskLogs returns a task's unsent logs, each rebuilt by cursor2TaskLog together with a nested
 * GraphTaskProgress. All access goes through one lazily created instance.
 */
package com.welvazo.claimdibike.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.welvazo.claimdibike.entity.TaskLog;
import com.telvetro.claimdilibrary.graph.GraphTaskProgress;

import java.util.ArrayList;
import java.util.List;

public class TaskLogRepo extends BaseRepo{
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static TaskLogRepo instance;
    private final String TAG = "TaskRepo";
    Context context;

    private TaskLogRepo(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The Context passed on the first call is the one kept; contexts passed on later calls are
     * ignored.
     */
    public static TaskLogRepo getInstance(Context context){
        if (instance == null){
            instance = new TaskLogRepo(context);
        }
        return instance;
    }

    /**
     * Requires taskLog.getTaskProgress() to be non-null, since its id and name are read at once.
     * Returns true when an insert yields a row id above 0 or an update changes at least one row.
     */
    public boolean saveTaskLog(TaskLog taskLog){
        ContentValues contentValues = new ContentValues();
        contentValues.put(LogCol.task_id.toString(), taskLog.getTask_id());
        contentValues.put(LogCol.latitude.toString(), taskLog.getLatitude());
        contentValues.put(LogCol.longitude.toString(), taskLog.getLogitude());
        contentValues.put(LogCol.create_date.toString(), taskLog.getCreate_date());
        GraphTaskProgress taskProgress = taskLog.getTaskProgress();
        contentValues.put(LogCol.task_process_id.toString(), taskProgress.getId());
        contentValues.put(LogCol.task_process_name.toString(), taskProgress.getName());
        contentValues.put(LogCol.is_sent.toString(), taskLog.is_sent() ? 1 : 0);

        String sql = "SELECT * FROM task_log "
                + "WHERE " + LogCol.task_id + " = ? AND "
                + LogCol.task_process_id + " = ?"
                + " ";
        Cursor db_cur = db.rawQuery(sql, new String[]{
                String.valueOf(taskLog.getTask_id()),
                String.valueOf(taskProgress.getId())
        });

        // When a row with the same task_id and task_process_id exists, its id is copied into
        // taskLog so the update below targets that row.
        int record_find = 0;
        if (db_cur.moveToFirst()) {
            record_find = 1;
            taskLog.setId(db_cur.getLong(
                    db_cur.getColumnIndex(LogCol.id.toString())
            ));
        }
        if (!db_cur.isClosed()) {
            db_cur.close();
        }
        if (record_find == 0) {
            // SQLiteDatabase.insert returns -1 on failure; that value is stored as the TaskLog's
            // id and the method returns false.
            long index = db.insert(
                    "task_log",
                    null,
                    contentValues);
            taskLog.setId(index);
            if (index <= 0){
                return false;
            }else {
                return true;
            }
        } else {
            final String whereClause = LogCol.id + " = ?";
            final String[] whereArgs = new String[]{String.valueOf(taskLog.getId())};
            // update returns the number of rows changed, so 0 means no row had that id and the
            // method returns false.
            long index  = db.update(
                    "task_log",
                    contentValues,
                    whereClause,
                    whereArgs
            );
            if (index <= 0 ){
                return false;
            }else {
                return true;
            }
        }
    }

    /**
     * Returns only rows with is_sent = 0, sorted by ascending create_date under NOCASE collation;
     * a task with no such rows gives an empty list.
     */
    public List<TaskLog> getTaskLogs(String taskId){
        String query = "SELECT * FROM task_log WHERE "
                + LogCol.task_id + " = ? AND "
                + LogCol.is_sent + " = 0 ORDER BY " + LogCol.create_date + " COLLATE NOCASE";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(taskId)});
        List<TaskLog> taskLogs = new ArrayList<>();
        if (cursor.moveToFirst()){
            do {
                TaskLog taskLog = cursor2TaskLog(cursor);
                taskLogs.add(taskLog);
            }while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return taskLogs;
    }
    /**
     * Rebuilds a TaskLog from a task_log row and puts task_process_id and task_process_name into a
     * new GraphTaskProgress. is_sent becomes true only for a stored value of 1.
     */
    private TaskLog cursor2TaskLog(Cursor data) {
        TaskLog task = new TaskLog();
        task.setId(
                (data.getLong(
                    data.getColumnIndex(LogCol.id.toString())
                ))
        );
        task.setIs_sent(
                (data.getLong(
                        data.getColumnIndex(LogCol.is_sent.toString())
                )) == 1
        );

        task.setLatitude(
                data.getString(
                        data.getColumnIndex(LogCol.latitude.toString())
                )
        );
        task.setLogitude(
                data.getString(
                        data.getColumnIndex(LogCol.longitude.toString())
                )
        );

        GraphTaskProgress taskProgress = new GraphTaskProgress();
        taskProgress.setName(
                data.getString(
                        data.getColumnIndex(LogCol.task_process_name.toString())
                )
        );
        taskProgress.setId(
                data.getString(
                        data.getColumnIndex(LogCol.task_process_id.toString())
                )
        );
        task.setTaskProgress(taskProgress);

        task.setTask_id(
                data.getString(
                        data.getColumnIndex(LogCol.task_id.toString())
                )
        );
        task.setCreate_date(
                data.getString(
                        data.getColumnIndex(LogCol.create_date.toString())
                )
        );
        return task;
    }

    /**
     * Constant names are used as task_log column names; longitude is the column that setLogitude
     * and getLogitude map to.
     */
    public enum LogCol{
        id,
        task_id,
        latitude,
        longitude,
        create_date,
        task_process_id,
        task_process_name,
        is_sent
    }
}
