/*
 * Stores and loads task records in a local SQLite database on an Android device, converting
 * between Task/GraphTask objects and three tables: task, claim and inspection. Reads build a Task
 * from one task row, then attach the matching inspection row (joined with insurer) and claim row,
 * which are linked only by the task_id text column. saveTask inserts or updates the task row and
 * then writes the inspection or claim row. The task type code picks which one, and whether the
 * task row was inserted picks insert or update for the child row. Every progress write goes
 * through checkWorkingUpdated, which reads the stored row first and can hold back the new
 * progress.
 */
package com.welvazo.claimdibike.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.welvazo.claimdibike.common.log.Logger;
import com.welvazo.claimdibike.entity.Task;
import com.telvetro.claimdilibrary.graph.GraphCarBrand;
import com.telvetro.claimdilibrary.graph.GraphCarColor;
import com.telvetro.claimdilibrary.graph.GraphCarModel;
import com.telvetro.claimdilibrary.graph.GraphCarType;
import com.telvetro.claimdilibrary.graph.GraphClaimLive;
import com.telvetro.claimdilibrary.graph.GraphInspection;
import com.telvetro.claimdilibrary.graph.GraphInsuranceCompany;
import com.telvetro.claimdilibrary.graph.GraphPolicyInsurer;
import com.telvetro.claimdilibrary.graph.GraphProvince;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.graph.GraphTaskAction;
import com.telvetro.claimdilibrary.graph.GraphTaskProgress;
import com.telvetro.claimdilibrary.graph.GraphTaskType;
import com.telvetro.claimdilibrary.model.TaskModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Repository over the task, claim and inspection tables. The db handle used by every query is not
 * declared here, so it comes from BaseRepo. Each method opens and closes its own cursor and keeps
 * no state between calls.
 */
public class TaskRepo extends BaseRepo{
    /**
     * Log tag used by getTasks and deleteTask. taskIsWorking logs under its own literal tag
     * instead.
     */
    private final String TAG = "TaskRepo";
    /**
     * Holds the context passed to the constructor. No method in this class reads it.
     */
    Context context;

    public TaskRepo(Context context)
    {
        // BaseRepo receives the context first, so the inherited db handle is ready before any
        // query method can be called.
        super(context);
        this.context = context;
    }

    /**
     * Constant names are the exact column names of the task table. toString() on an enum constant
     * returns its name, and that text goes straight into SQL strings and ContentValues keys.
     * Renaming a constant therefore renames the column every query uses.
     */
    public static enum TaskCol {
        id,
        cancel_note,
        car_brand_id,
        car_brand_name,
        chassis_no,
        car_color_id,
        car_color_name,
        engine_no,
        mile_no,
        car_model_id,
        car_model_name,
        registration_no,
        registration_province_id,
        registration_province_name,
        car_type_id,
        car_type_name,
        car_year,
        driver_licence_no,
        driver_name,
        driver_sex,
        driver_tel_no,
        informer_name,
        informer_tel,
        note,
        schedule_date,
        schedule_date_time,
        schedule_time,
        schedule_latitude,
        schedule_longitude,
        schedule_place,
        task_action_id,
        task_action_name,
        task_id,
        task_group,
        task_progress_id,
        task_progress_name,
        task_type_id,
        task_type_name,
        is_sync,
        is_save,
        user_id,
        signature_path,
        reference_1,
        reference_2,
        is_approved,
        reject_commnent,
        ref_tsoft,
        policy_no,
        policy_insurer_no,
        policy_insurer_name_th,
        policy_insurer_name_en,
        policy_claim_no,
        policy_driver1,
        policy_driver2,
        policy_enddate,
        policy_owner,
        policy_type,
        url_keyin_full_report,
        create_date,
        claim_accident_detail,
        code_qr,
        is_car_act,
        car_act_no,
        is_call,
        policy_startdate
    }

    /**
     * Column names of the claim table, used the same way as TaskCol. task_id here has the same
     * text as TaskCol.task_id, so either enum can build a where clause on the claim table.
     */
    public static enum ClaimCol {
        task_id,
        claim_accident_date,
        damage_insurer_car,
        damage_thirdparty_car,
        claim_request,
        deduct,
        tp_deduct,
        excess,
        is_deceased,
        deceased_total,
        is_wounded,
        wounded_total,
        is_same_inform,
        not_inform_detail,
        location_accident_detail,
        result_case_id,
        result_case_name
    }

    /**
     * Column names of the inspection table. cursor2Inspection reads them from a join with the
     * insurer table, and insurer_id is the join key.
     */
    public static enum InspectionCol {
        task_id,
        c_policy_no,
        c_policy_start_date,
        c_policy_end_date,
        v_policy_no,
        v_policy_start_date,
        v_policy_end_date,
        reference_1,
        reference_2,
        insurer_id,
        policy_person,
        policy_status,
        policy_type,
        policy_tel

    }

    //Get task_id
    public Task getTaskId(String taskId){
        // Full load of one task by its task_id text. The task row is mapped first, then inspection
        // and claim are attached to the same object, and each step returns early as null when no
        // task row exists. With several rows sharing a task_id, only the first row is mapped.
        Task mTask = null;
        String SQL_GET_TASK = "SELECT * FROM task"
                +" WHERE "+ TaskCol.task_id +" = ?";
        Cursor cursor = db.rawQuery(SQL_GET_TASK, new String[]{String.valueOf(taskId)});
        if (cursor.moveToFirst()){
            mTask = cursor2Task(cursor);
        }
        // The cursor is closed before the two follow-up queries run, so at most one cursor from
        // this method is open at a time.
        if (!cursor.isClosed()){
            cursor.close();
        }
        // Both follow-up loads mutate mTask's graph task in place. Their return values are the
        // same object and are ignored.
        if (mTask != null){
            this.getTaskInspection(mTask);
        }

        if (mTask != null){
            this.getTaskClaim(mTask);
        }

        return mTask;
    }


    //Get All tasks
    public List<Task> getTasks(TaskModel.TaskGroup taskGroup){
        // Lists tasks of one group whose progress code is in the fixed set below. The finished and
        // uploaded codes are not in this set, unlike the two-argument overload. taskGroup becomes
        // a quoted literal through its toString().
        List<Task> tasks = new ArrayList<>();
        // ORDER BY compares task_progress_id as text first, then schedule_date_time. The COLLATE
        // NOCASE binds only to the schedule_date_time term, so progress codes are compared
        // case-sensitively.
        String SQL_GET_TASK = "SELECT * FROM task"
                +" WHERE "+ TaskCol.task_group +"= '"+ taskGroup +"'"
                +" AND "+ TaskCol.task_progress_id
                +" IN ('"+ TaskModel.TaskProcessEnum.accept.getCode() +"',"
                +"'"+ TaskModel.TaskProcessEnum.edit.getCode() +"',"
                +"'"+ TaskModel.TaskProcessEnum.in_process.getCode() +"',"
                +"'"+ TaskModel.TaskProcessEnum.approved_picture.getCode() +"',"
                +"'"+ TaskModel.TaskProcessEnum.send_job.getCode() +"',"
                +"'"+ TaskModel.TaskProcessEnum.start.getCode() +"',"
                +"'"+ TaskModel.TaskProcessEnum.arrived.getCode() +"',"
                +"'"+ TaskModel.TaskProcessEnum.reject.getCode() +"')"
                +" ORDER BY "+ TaskCol.task_progress_id +" , "+ TaskCol.schedule_date_time +" COLLATE NOCASE";

        Log.d(TAG, SQL_GET_TASK);


        Cursor cursor = db.rawQuery(SQL_GET_TASK, null);
        // Every matching row becomes a Task through cursor2Task only. Claim and inspection rows
        // are not attached here, so callers needing them must load them per task.
        if (cursor.moveToFirst()){
            do{
                tasks.add(cursor2Task(cursor));
            }while (cursor.moveToNext());
        }
        if (!cursor.isClosed()){
            cursor.close();
        }
        // An empty list, never null, is returned when nothing matches.
        return tasks;
    }

    /**
     * Lists one group's tasks for a type, with finished and uploaded tasks included. CLAIM is a
     * grouping rather than a stored type: it matches rows whose task_type_id is FRS, DRY or CC.
     * Every other type matches its own toString() text exactly.
     */
    public List<Task> getTasks(TaskModel.TaskGroup taskGroup, TaskModel.TaskType taskType){
        List<Task> tasks = new ArrayList<>();

        // Sort key derived from the progress code
        String SQL_GET_TASK_PRE = ", CASE "+ TaskCol.task_progress_id +
                                    " WHEN '1002' THEN '1'" +
                                    " WHEN '1005' THEN '5'" +
                                    " WHEN '1007' THEN '2'" +
                                    " WHEN '6666' THEN '3'" +
                                    " WHEN '8001' THEN '4'" +
                                    " ELSE '20' "+
                                    " END AS task_process_id_sort";


        // Shared FROM and WHERE tail for both branches. It ends with a space and no ORDER BY, so
        // each branch appends its own type filter and ordering.
        String SQL_QUERY = " FROM task"
                +" WHERE "+ TaskCol.task_group +"= '"+ taskGroup +"'"
                +" AND "+ TaskCol.task_progress_id
                +" IN ('"+ TaskModel.TaskProcessEnum.accept.getCode() +"',"
                +"'"+ TaskModel.TaskProcessEnum.edit.getCode() +"',"
                +"'"+ TaskModel.TaskProcessEnum.in_process.getCode() +"',"
                +"'"+ TaskModel.TaskProcessEnum.approved_picture.getCode() +"',"
                +"'"+ TaskModel.TaskProcessEnum.send_job.getCode() +"',"
                +"'"+ TaskModel.TaskProcessEnum.start.getCode() +"',"
                +"'"+ TaskModel.TaskProcessEnum.arrived.getCode() +"',"
                +"'"+ TaskModel.TaskProcessEnum.finished.getCode() +"',"
                +"'"+ TaskModel.TaskProcessEnum.uploaded.getCode() +"',"
                +"'"+ TaskModel.TaskProcessEnum.reject.getCode() +"') ";


        String SQL_GET_TASK;
        if(taskType.equals(TaskModel.TaskType.CLAIM)) //CLAIM
        {
            // The sort key is stored as text, so the cast is needed. Compared as text, '20' would
            // sort before '3'; after CAST AS INTEGER, 3 comes before 20. Ties fall back to
            // schedule_date_time without case.
            SQL_GET_TASK = "SELECT * " + SQL_GET_TASK_PRE + SQL_QUERY
                        +" AND ("+ TaskCol.task_type_id +"= '"+ TaskModel.TaskType.FRS +"'"
                        +"  OR "+ TaskCol.task_type_id +"= '"+ TaskModel.TaskType.DRY +"'"
                        +"  OR "+ TaskCol.task_type_id +"= '"+ TaskModel.TaskType.CC  +"')"
                        +"  ORDER BY  CAST(task_process_id_sort AS INTEGER) , "+ TaskCol.schedule_date_time +" COLLATE NOCASE";
        }
        else //INS AND SEM
        {
            // For INS and other single types there is no progress-based ranking, only
            // schedule_date_time order. The CASE column is not selected, so the result columns
            // match what cursor2Task reads.
            SQL_GET_TASK = "SELECT * "
                        +SQL_QUERY
                        +" AND "+ TaskCol.task_type_id +"= '"+ taskType +"'"
                        +" ORDER BY "+ TaskCol.schedule_date_time +" COLLATE NOCASE";
        }


        Log.d(TAG, SQL_GET_TASK);


        Cursor cursor = db.rawQuery(SQL_GET_TASK, null);
        // As in the one-argument overload, only the task row is mapped. An empty list is returned
        // when no rows match.
        if (cursor.moveToFirst()){
            do{
                tasks.add(cursor2Task(cursor));
            }while (cursor.moveToNext());
        }
        if (!cursor.isClosed()){
            cursor.close();
        }
        return tasks;
    }


    //Get By Status
    public Task taskIsWorking(TaskModel.TaskGroup taskGroup, TaskModel.TaskType taskType){
        // Finds the task currently being worked on for a group and type. The CLAIM branch accepts
        // only the start, arrived and in_process codes. Other types also accept send_job, edit and
        // approved_picture. When several match, the one with the earliest schedule_date_time text
        // wins.
        Task task = null;

        String SQL_GET_TASK_PRE;
        String SQL_GET_TASK;
        if(taskType.equals(TaskModel.TaskType.CLAIM)) //CLAIM
        {
            SQL_GET_TASK_PRE = "SELECT * FROM task"
                    +" WHERE "+ TaskCol.task_group +"= '"+ taskGroup +"'"
                    +" AND "+ TaskCol.task_progress_id
                    +" IN ('"+ TaskModel.TaskProcessEnum.start.getCode() +"',"
                    +"'"+ TaskModel.TaskProcessEnum.arrived.getCode() +"',"
                    +"'"+ TaskModel.TaskProcessEnum.in_process.getCode() +"') ";

            // The CLAIM type again expands to FRS, DRY and CC, here written as an IN list rather
            // than ORs.
            SQL_GET_TASK = SQL_GET_TASK_PRE
                        +" AND task_type_id IN ('"+ TaskModel.TaskType.FRS +"','"+ TaskModel.TaskType.DRY +"','"+ TaskModel.TaskType.CC +"') "
                        +"ORDER BY  "+ TaskCol.schedule_date_time +" COLLATE NOCASE";
        }
        else //INS AND SEM
        {
            SQL_GET_TASK_PRE = "SELECT * FROM task"
                    +" WHERE "+ TaskCol.task_group +"= '"+ taskGroup +"'"
                    +" AND "+ TaskCol.task_progress_id
                    +" IN ('"+ TaskModel.TaskProcessEnum.start.getCode() +"',"
                    +"'"+ TaskModel.TaskProcessEnum.arrived.getCode() +"',"
                    +"'"+ TaskModel.TaskProcessEnum.in_process.getCode() +"',"
                    +"'"+ TaskModel.TaskProcessEnum.send_job.getCode() +"',"
                    +"'"+ TaskModel.TaskProcessEnum.edit.getCode() +"',"
                    +"'"+ TaskModel.TaskProcessEnum.approved_picture.getCode() +"') ";

            SQL_GET_TASK = SQL_GET_TASK_PRE
                        +" AND "+ TaskCol.task_type_id +"= '"+ taskType +"'"
                        +" ORDER BY "+ TaskCol.schedule_date_time +" COLLATE NOCASE";
        }

        Log.d("Query is working", SQL_GET_TASK);

        Cursor cursor = db.rawQuery(SQL_GET_TASK, null);
        // Only the first row in schedule order is mapped. Any later matching rows are ignored.
        if (cursor.moveToFirst()){
            task = cursor2Task(cursor);
        }
        if (!cursor.isClosed()){
            cursor.close();
        }

        // Like getTaskId, the single result gets its inspection and claim attached before it is
        // returned. null is returned when nothing is in progress.
        if (task != null){
            this.getTaskInspection(task);
        }

        if (task != null){
            this.getTaskClaim(task);
        }
        return task;
    }


    //Get Task Inspection
    public Task getTaskInspection(Task task){
        // An INNER JOIN is used, so an inspection row whose insurer_id has no matching insurer row
        // is not returned at all. The task then keeps the reference-only inspection that
        // cursor2Task built from the task row.
        String SQL_GET_INSPECTION = "SELECT *" +
                " FROM inspection" +
                " INNER JOIN insurer ON inspection."+ InspectionCol.insurer_id +" = insurer."+ InsurerRepo.InsuredCol.id +
                " WHERE inspection."+ InspectionCol.task_id +" = ?";

        // task must already carry a graph task with a task_id. The id is bound as a parameter
        // rather than concatenated.
        Cursor cursor = db.rawQuery(SQL_GET_INSPECTION, new String[]{String.valueOf(task.getGraphTask().getTaskId())});

        if (cursor.moveToFirst()){
            do {
                // Each row replaces the previous inspection, so with duplicate inspection rows for
                // one task_id the last row in cursor order is the one kept.
                task.getGraphTask().setInspection(cursor2Inspection(cursor));
            }while (cursor.moveToNext());
        }
        if (!cursor.isClosed()){
            cursor.close();
        }

        // Returns the same Task instance it was given, now with its inspection replaced.
        return task;
    }



    //save tasks
    public Task saveTask(Task task) {
        // Default save also writes the claim row for claim-type tasks. Passing false to the
        // overload skips only that claim write.
        return saveTask(task, true);
    }



    /**
     * Inserts or updates one task row from task and its graph task, then writes the type-specific
     * child row. Returns the task when an inspection or claim row was written. Returns null when
     * the type is neither INS nor a claim type, when the graph task has no type, or when
     * isSaveWorking is false for a claim type.
     */
    public Task saveTask(Task task, boolean isSaveWorking){
        ContentValues values = new ContentValues();
        values.put(TaskCol.user_id.toString(), task.getUserId());
        // task_group is written only when set, so an update with a null group leaves the stored
        // group unchanged.
        if (task.getTaskGroup() != null){
            values.put(TaskCol.task_group.toString(), task.getTaskGroup().toString());
        }
        // Booleans are stored as 1 or 0. cursor2Task reads back true only for the value 1.
        values.put(TaskCol.is_sync.toString(), task.isSync() ? 1 : 0);
        values.put(TaskCol.is_save.toString(), task.isSave() ? 1 : 0);


            GraphTaskType graphTaskType = null;
            GraphTask graphTask = task.getGraphTask();
            // With no graph task, only user_id, task_group and the two flags go into the row.
            if (graphTask != null){
                values.put(TaskCol.cancel_note.toString(), graphTask.getCancelNote());

                GraphCarBrand carBrand = graphTask.getCarBrand();
                // Each nested object contributes its id and name only when present. A null nested
                // object leaves those columns untouched on update and empty on insert.
                if (carBrand != null){
                    values.put(TaskCol.car_brand_id.toString(), carBrand.getId());
                    values.put(TaskCol.car_brand_name.toString(), carBrand.getName());
                }

                values.put(TaskCol.chassis_no.toString(), graphTask.getCarChassis());

                GraphCarColor carColor = graphTask.getCarColor();
                if (carColor != null){
                    values.put(TaskCol.car_color_id.toString(), carColor.getId());
                    values.put(TaskCol.car_color_name.toString(), carColor.getName());
                }

                values.put(TaskCol.engine_no.toString(), graphTask.getCarEngine());
                values.put(TaskCol.mile_no.toString(), graphTask.getCarMile());

                GraphCarModel carModel = graphTask.getCarModel();
                if (carModel != null){
                    values.put(TaskCol.car_model_id.toString(), carModel.getId());
                    values.put(TaskCol.car_model_name.toString(), carModel.getName());
                }

                values.put(TaskCol.registration_no.toString(), graphTask.getCarRegis());

                GraphProvince graphProvince = graphTask.getCarRegisProvince();
                if (graphProvince != null){
                    values.put(TaskCol.registration_province_id.toString(), graphProvince.getId());
                    values.put(TaskCol.registration_province_name.toString(), graphProvince.getName());

                }

                GraphCarType carType = graphTask.getCarType();
                if (carType != null){
                    values.put(TaskCol.car_type_id.toString(), carType.getId());
                    values.put(TaskCol.car_type_name.toString(), carType.getName());
                }

                values.put(TaskCol.car_year.toString(), graphTask.getCarYear());
                values.put(TaskCol.driver_licence_no.toString(), graphTask.getDriverLicense());
                values.put(TaskCol.driver_name.toString(), graphTask.getDriverName());
                values.put(TaskCol.driver_sex.toString(), graphTask.getDriverSex());
                values.put(TaskCol.driver_tel_no.toString(), graphTask.getDriverTelNo());
                values.put(TaskCol.informer_name.toString(), graphTask.getInformerName());
                values.put(TaskCol.informer_tel.toString(), graphTask.getInformerTel());
                values.put(TaskCol.note.toString(), graphTask.getNote());
                values.put(TaskCol.schedule_date.toString(), graphTask.getScheduleDate());
                values.put(TaskCol.schedule_date_time.toString(), graphTask.getScheduleDateTime());
                values.put(TaskCol.schedule_time.toString(), graphTask.getScheduleTime());
                values.put(TaskCol.schedule_latitude.toString(), graphTask.getScheduleLatitude());
                values.put(TaskCol.schedule_longitude.toString(), graphTask.getScheduleLongitude());
                values.put(TaskCol.schedule_place.toString(), graphTask.getSchedulePlace());
                values.put(TaskCol.create_date.toString(), graphTask.getCreateDate());

                GraphTaskAction taskAction = graphTask.getTaskAction();
                if (taskAction != null){
                    values.put(TaskCol.task_action_id.toString(), taskAction.getId());
                    values.put(TaskCol.task_action_name.toString(), taskAction.getName());
                }

                values.put(TaskCol.task_id.toString(), graphTask.getTaskId());

                // checkWorkingUpdated is called before the write, with the incoming task_id. It
                // loads the stored row, if any, through getTaskId, so it sees the progress as it
                // was before this save.
                GraphTaskProgress progress = graphTask.getTaskProcess();
                boolean isOffline = checkWorkingUpdated(graphTask.getTaskId(), progress);
                // The progress id and name are both skipped when progress is null or when the
                // stored progress is in_process or finished and the incoming one is arrived. An
                // update then keeps the stored progress. For example, stored in_process plus
                // incoming arrived leaves in_process in the row.
                if (progress != null && isOffline){
                    values.put(TaskCol.task_progress_id.toString(), progress.getId());
                    values.put(TaskCol.task_progress_name.toString(), progress.getName());
                }

                // graphTaskType is kept outside this block because it later decides whether the
                // inspection or the claim table is written.
                graphTaskType = graphTask.getTaskType();
                if (graphTaskType != null){
                    values.put(TaskCol.task_type_id.toString(), graphTaskType.getId());
                    values.put(TaskCol.task_type_name.toString(), graphTaskType.getName());
                }

                GraphPolicyInsurer policyInsurer = graphTask.getPolicyInsurer();
                if (policyInsurer != null){
                    values.put(TaskCol.policy_insurer_no.toString(), policyInsurer.getId());
                    values.put(TaskCol.policy_insurer_name_en.toString(), policyInsurer.getNameEn());
                    values.put(TaskCol.policy_insurer_name_th.toString(), policyInsurer.getNameTh());
                }

                values.put(TaskCol.ref_tsoft.toString(), graphTask.getRefTsoft());
                values.put(TaskCol.policy_no.toString(), graphTask.getPolicyNo());
                values.put(TaskCol.policy_claim_no.toString(), graphTask.getPolicyClaimNo());
                values.put(TaskCol.policy_driver1.toString(), graphTask.getPolicyDriver1());
                values.put(TaskCol.policy_driver2.toString(), graphTask.getPolicyDriver2());
                values.put(TaskCol.policy_enddate.toString(), graphTask.getPolicyEnddate());
                values.put(TaskCol.policy_startdate.toString(), graphTask.getPolicyStartDate());
                values.put(TaskCol.policy_owner.toString(), graphTask.getPolicyOwner());
                values.put(TaskCol.policy_type.toString(), graphTask.getPolicyType());

                // schedule_place is put a second time with the same value. ContentValues keeps one
                // entry per key, so the row gets a single value.
                values.put(TaskCol.schedule_place.toString(), graphTask.getSchedulePlace());
                values.put(TaskCol.url_keyin_full_report.toString(), graphTask.getUrlFullReport());

                values.put(TaskCol.code_qr.toString(), graphTask.getTaskGenerateCode());

                values.put(TaskCol.car_act_no.toString(), graphTask.getCarActNo());
                // is_car_act uses the same 1/0 encoding that cursor2Task reads back with == 1.
                values.put(TaskCol.is_car_act.toString(), graphTask.isCarAct() ? 1 : 0);


            }

        // isFoundTask is true when a new task row must be inserted. The same flag later tells
        // saveInspection and saveClaim whether to insert or update their child row.
        boolean isFoundTask = false;
        // A task with local id 0 and a null or empty task_id cannot match any stored row, so the
        // lookup is skipped and it goes straight to insert.
        if ((task.getId() == 0 && (task.getGraphTask().getTaskId() == null || task.getGraphTask().getTaskId().equals("")))) {
            isFoundTask = true;
        }else {
            String SQL_GET_TASK;
            String[] selectionArgs = null;
            // A positive local id is the primary key of an existing row and is used in preference
            // to task_id. Otherwise the lookup falls back to the task_id text, bound as a
            // parameter.
            if (task.getId() > 0){
                SQL_GET_TASK = "SELECT " + TaskCol.id.toString() + " FROM task" +
                        " WHERE " + TaskCol.id + " = " + task.getId();
            }else{
                SQL_GET_TASK = "SELECT " + TaskCol.id.toString() + " FROM task" +
                        " WHERE " + TaskCol.task_id + " = ?";
                selectionArgs = new String[]{String.valueOf(task.getGraphTask().getTaskId())};
            }


            Cursor cursor = db.rawQuery(SQL_GET_TASK, selectionArgs);
            if (cursor.moveToFirst()){
                // On a match, the local id is copied from the row. A task found by task_id then
                // gets its primary key, and the update below can target that row by id.
                task.setId(cursor.getLong(cursor.getColumnIndex(TaskCol.id.toString())));
            }else{
                // No row matched, so the values are inserted even though the task already had a
                // positive id or a task_id.
                isFoundTask = true;
            }

            if (cursor.isClosed()== false){
                cursor.close();
            }
        }

        if (isFoundTask){
            // The new row's id from insert is stored back on the task, so a later save of the same
            // object takes the update path.
            long newRowId = db.insert("task", null, values);
            task.setId(newRowId);
        }else{
            String selection = TaskCol.id + " = ?";
            String[] selectionArgs = {String.valueOf(task.getId())};
            // The update targets the row by primary key. Columns not present in values, such as
            // signature_path and is_call, keep their stored values.
            db.update("task", values, selection, selectionArgs);
        }

        Task mTask = null;
        if (graphTaskType != null){

            // The type id is compared with the enum's toString() text. An INS task writes its
            // inspection row regardless of isSaveWorking.
            if (graphTaskType.getId().equals(TaskModel.TaskType.INS.toString())){
                mTask = this.saveInspection(task, isFoundTask);
            }
            else if(graphTaskType.getId().equals(TaskModel.TaskType.DRY.toString())
                    || graphTaskType.getId().equals(TaskModel.TaskType.FRS.toString())
                    || graphTaskType.getId().equals(TaskModel.TaskType.CC.toString())){

                // For FRS, DRY and CC tasks, the claim row is written only when isSaveWorking is
                // set. Otherwise mTask stays null even though the task row was saved.
                if(isSaveWorking)
                {
                    mTask = this.saveClaim(task, isFoundTask);
                }
            }
        }
        return mTask;
    }


    /**
     * Attaches the claim row for this task's task_id to its graph task. If several claim rows
     * share the task_id, the last one read replaces the earlier ones. With no row, the graph
     * task's claim is left as it was.
     */
    public Task getTaskClaim(Task task){
        GraphClaimLive claim = null;
        String SQL_GET_CLAIM = "SELECT * FROM claim"
                + " WHERE " + TaskCol.task_id + " = ?";
        // TaskCol.task_id is used as the claim table's column name. Its text is the same as
        // ClaimCol.task_id, so the where clause targets the claim's task_id column.
        Cursor cursor = db.rawQuery(SQL_GET_CLAIM, new String[]{String.valueOf(task.getGraphTask().getTaskId())});
        if (cursor.moveToFirst()){
            do{
                claim = cursor2Claim(cursor);
                task.getGraphTask().setClaim(claim);
            }while (cursor.moveToNext());
        }
        if (!cursor.isClosed()){
            cursor.close();
        }
        return task;
    }

    /**
     * Returns only the claim for a task_id without loading the task. The result is null when no
     * claim row exists, or the last row read when there are several.
     */
    public GraphClaimLive getTaskClaim(String taskId){
        GraphClaimLive claim = null;
        String SQL_GET_CLAIM = "SELECT * FROM claim"
                + " WHERE " + TaskCol.task_id + " = ?";
        Cursor cursor = db.rawQuery(SQL_GET_CLAIM, new String[]{String.valueOf(taskId)});
        if (cursor.moveToFirst()){
            do{
                claim = cursor2Claim(cursor);
            }while (cursor.moveToNext());
        }
        if (!cursor.isClosed()){
            cursor.close();
        }
        return claim;
    }


    /**
     * Writes the claim row for the task's task_id, inserting when the task row was just inserted
     * and updating otherwise. The task_id is always put, so even a task with no claim object gets
     * an insert of a row holding only its task_id.
     */
    private Task saveClaim(Task task, boolean isFoundTask){
        ContentValues values = new ContentValues();
        values.put(ClaimCol.task_id.toString(), task.getGraphTask().getTaskId());

        GraphClaimLive claim = task.getGraphTask().getClaim();

        if (claim != null){
            values.put(ClaimCol.claim_accident_date.toString(), claim.getClaimAccidentDate());
            values.put(ClaimCol.damage_insurer_car.toString(), claim.getDamageInsurerCar());
            values.put(ClaimCol.damage_thirdparty_car.toString(), claim.getDamageThirdpartyCar());
            values.put(ClaimCol.deduct.toString(), claim.getDeduct());
            values.put(ClaimCol.tp_deduct.toString(), claim.getTpDeduct());
            values.put(ClaimCol.claim_request.toString(), claim.getClaimRequest());
            values.put(ClaimCol.excess.toString(), claim.getExcess());
            // is_wounded, is_deceased and is_same_inform are tri-state: 1 for true, 0 for false
            // and -1 for unset. cursor2Claim turns -1 back into null.
            if(claim.getWounded() != null)
            {
                values.put(ClaimCol.is_wounded.toString(), claim.getWounded() ? 1 : 0);
            }
            else
            {
                values.put(ClaimCol.is_wounded.toString(), -1);
            }


            if(claim.getDeceased() != null)
            {
                values.put(ClaimCol.is_deceased.toString(), claim.getDeceased() ? 1 : 0);
            }
            else
            {
                values.put(ClaimCol.is_deceased.toString(), -1);
            }

            if(claim.getSameInform() != null)
            {
                values.put(ClaimCol.is_same_inform.toString(), claim.getSameInform() ? 1 : 0);
            }
            else
            {
                values.put(ClaimCol.is_same_inform.toString(), -1);
            }
            // These two totals and the detail text are written as given, with no tri-state
            // handling. The getters' null behaviour decides what gets stored.
            values.put(ClaimCol.wounded_total.toString(), claim.getWoundedTotal());
            values.put(ClaimCol.deceased_total.toString(), claim.getDeceasedTotal());
            values.put(ClaimCol.not_inform_detail.toString(), claim.getNotInformDetail());

            values.put(ClaimCol.result_case_id.toString(), claim.getResultCaseId());
            values.put(ClaimCol.result_case_name.toString(), claim.getResultCaseName());

        }

        // When the task row existed, this update changes only a claim row that already has this
        // task_id. If there is no such row, nothing is written and no row is created.
        if (isFoundTask){
            db.insert("claim", null, values);
        }else {
            String selection = ClaimCol.task_id + " = ?";
            String[] selectionArgs = {String.valueOf(task.getGraphTask().getTaskId())};
            db.update("claim", values, selection, selectionArgs);
        }

        // Returns the same task object, which saveTask passes on as its own result.
        return task;
    }


    /**
     * Writes the inspection row for the task's task_id. Like saveClaim, it inserts when the task
     * row was just inserted and updates by task_id otherwise. It always includes the task_id, even
     * when the graph task has no inspection.
     */
    private Task saveInspection(Task task, boolean isFoundTask){
        ContentValues values = new ContentValues();
        values.put(InspectionCol.task_id.toString(), task.getGraphTask().getTaskId());

        GraphInspection inspection = task.getGraphTask().getInspection();

        if (inspection != null){

            // insurer_id is the key getTaskInspection joins on. Without an insurance company, an
            // inserted row has no insurer_id, so the inner join in getTaskInspection will not
            // return it.
            GraphInsuranceCompany insuranceCompany = task.getGraphTask().getInspection().getInsuranceCompany();
            if (insuranceCompany != null){
                values.put(InspectionCol.insurer_id.toString(), insuranceCompany.getId());
            }

            values.put(InspectionCol.c_policy_no.toString(), inspection.getcPolicyNo());
            values.put(InspectionCol.c_policy_start_date.toString(), inspection.getcPolicyStartDate());
            values.put(InspectionCol.c_policy_end_date.toString(), inspection.getcPolicyEndDate());

            values.put(InspectionCol.v_policy_no.toString(), inspection.getvPolicyNo());
            values.put(InspectionCol.v_policy_start_date.toString(), inspection.getvPolicyStartDate());
            values.put(InspectionCol.v_policy_end_date.toString(), inspection.getvPolicyEndDate());

            values.put(InspectionCol.reference_1.toString(), inspection.getReference1());
            values.put(InspectionCol.reference_2.toString(), inspection.getReference2());

            values.put(InspectionCol.policy_person.toString(), inspection.getPolicyPerson());
            values.put(InspectionCol.policy_status.toString(), inspection.getPolicyStatus());
            values.put(InspectionCol.policy_type.toString(), inspection.getPolicyType());
            values.put(InspectionCol.policy_tel.toString(), inspection.getPolicyTel());

        }

        // On the update path, only an existing inspection row with this task_id changes. Zero
        // matching rows means nothing is written.
        if (isFoundTask){
            db.insert("inspection", null, values);
        }else {
            String selection = InspectionCol.task_id + " = ?";
            String[] selectionArgs = {String.valueOf(task.getGraphTask().getTaskId())};
            db.update("inspection", values, selection, selectionArgs);
        }

        return task;
    }


    //Mapping cursor to task
    private Task cursor2Task(Cursor cursor){
        // Maps the cursor's current row to a new Task, looking up each column by name. The cursor
        // must include every TaskCol column read here, which the SELECT * queries on the task
        // table provide.
        Task task = new Task();

        task.setId(cursor.getLong(cursor.getColumnIndex(TaskCol.id.toString())));
        task.setUserId(cursor.getString(cursor.getColumnIndex(TaskCol.user_id.toString())));
        // 1 maps to true and any other stored value, including 0, maps to false.
        task.setSave(cursor.getLong(cursor.getColumnIndex(TaskCol.is_save.toString())) == 1 ? true : false);
        task.setSync(cursor.getLong(cursor.getColumnIndex(TaskCol.is_sync.toString())) == 1 ? true : false);
        task.setSignaturePath(cursor.getString(cursor.getColumnIndex(TaskCol.signature_path.toString())));

        GraphTask graphTask = new GraphTask();
        graphTask.setCancelNote(cursor.getString(cursor.getColumnIndex(TaskCol.cancel_note.toString())));

        // Nested objects are always created, even when their id and name columns are empty. After
        // loading, getCarBrand(), getTaskProcess() and similar getters return an object rather
        // than null.
        GraphCarBrand carBrand = new GraphCarBrand();
        carBrand.setId(cursor.getString(cursor.getColumnIndex(TaskCol.car_brand_id.toString())));
        carBrand.setName(cursor.getString(cursor.getColumnIndex(TaskCol.car_brand_name.toString())));
        graphTask.setCarBrand(carBrand);

        graphTask.setCarChassis(cursor.getString(cursor.getColumnIndex(TaskCol.chassis_no.toString())));

        GraphCarColor carColor = new GraphCarColor();
        carColor.setId(cursor.getString(cursor.getColumnIndex(TaskCol.car_color_id.toString())));
        carColor.setName(cursor.getString(cursor.getColumnIndex(TaskCol.car_color_name.toString())));
        graphTask.setCarColor(carColor);
        graphTask.setCarEngine(cursor.getString(cursor.getColumnIndex(TaskCol.engine_no.toString())));
        graphTask.setCarMile(cursor.getString(cursor.getColumnIndex(TaskCol.mile_no.toString())));

        GraphCarModel carModel = new GraphCarModel();
        carModel.setId(cursor.getString(cursor.getColumnIndex(TaskCol.car_model_id.toString())));
        carModel.setName(cursor.getString(cursor.getColumnIndex(TaskCol.car_model_name.toString())));
        graphTask.setCarModel(carModel);

        graphTask.setCarRegis(cursor.getString(cursor.getColumnIndex(TaskCol.registration_no.toString())));
        GraphProvince province = new GraphProvince();
        province.setId(cursor.getString(cursor.getColumnIndex(TaskCol.registration_province_id.toString())));
        province.setName(cursor.getString(cursor.getColumnIndex(TaskCol.registration_province_name.toString())));
        graphTask.setCarRegisProvince(province);

        GraphCarType carType = new GraphCarType();
        carType.setId(cursor.getString(cursor.getColumnIndex(TaskCol.car_type_id.toString())));
        carType.setName(cursor.getString(cursor.getColumnIndex(TaskCol.car_type_name.toString())));
        graphTask.setCarType(carType);

        graphTask.setCarYear(cursor.getString(cursor.getColumnIndex(TaskCol.car_year.toString())));
        graphTask.setDriverLicense(cursor.getString(cursor.getColumnIndex(TaskCol.driver_licence_no.toString())));
        graphTask.setDriverName(cursor.getString(cursor.getColumnIndex(TaskCol.driver_name.toString())));
        graphTask.setDriverSex(cursor.getString(cursor.getColumnIndex(TaskCol.driver_sex.toString())));
        graphTask.setDriverTelNo(cursor.getString(cursor.getColumnIndex(TaskCol.driver_tel_no.toString())));
        graphTask.setInformerName(cursor.getString(cursor.getColumnIndex(TaskCol.informer_name.toString())));
        graphTask.setInformerTel(cursor.getString(cursor.getColumnIndex(TaskCol.informer_tel.toString())));
        graphTask.setNote(cursor.getString(cursor.getColumnIndex(TaskCol.note.toString())));
        graphTask.setScheduleDate(cursor.getString(cursor.getColumnIndex(TaskCol.schedule_date.toString())));
        graphTask.setScheduleDateTime(cursor.getString(cursor.getColumnIndex(TaskCol.schedule_date_time.toString())));
        graphTask.setScheduleTime(cursor.getString(cursor.getColumnIndex(TaskCol.schedule_time.toString())));
        // The coordinates are read as doubles, so a stored NULL comes back as whatever getDouble
        // returns for NULL rather than as a missing value.
        graphTask.setScheduleLatitude(cursor.getDouble(cursor.getColumnIndex(TaskCol.schedule_latitude.toString())));
        graphTask.setScheduleLongitude(cursor.getDouble(cursor.getColumnIndex(TaskCol.schedule_longitude.toString())));
        graphTask.setSchedulePlace(cursor.getString(cursor.getColumnIndex(TaskCol.schedule_place.toString())));

        graphTask.setPolicyClaimNo(cursor.getString(cursor.getColumnIndex(TaskCol.policy_claim_no.toString())));
        graphTask.setRefTsoft(cursor.getString(cursor.getColumnIndex(TaskCol.ref_tsoft.toString())));
        graphTask.setPolicyNo(cursor.getString(cursor.getColumnIndex(TaskCol.policy_no.toString())));
        graphTask.setPolicyDriver1(cursor.getString(cursor.getColumnIndex(TaskCol.policy_driver1.toString())));
        graphTask.setPolicyDriver2(cursor.getString(cursor.getColumnIndex(TaskCol.policy_driver2.toString())));
        graphTask.setPolicyEnddate(cursor.getString(cursor.getColumnIndex(TaskCol.policy_enddate.toString())));
        graphTask.setPolicyStartDate(cursor.getString(cursor.getColumnIndex(TaskCol.policy_startdate.toString())));
        graphTask.setPolicyOwner(cursor.getString(cursor.getColumnIndex(TaskCol.policy_owner.toString())));
        graphTask.setPolicyType(cursor.getString(cursor.getColumnIndex(TaskCol.policy_type.toString())));
        graphTask.setTaskGenerateCode(cursor.getString(cursor.getColumnIndex(TaskCol.code_qr.toString())));

        graphTask.setCarActNo(cursor.getString(cursor.getColumnIndex(TaskCol.car_act_no.toString())));
        // Same 1/0 decoding as the flags above: only the value 1 means true.
        graphTask.setCarAct(cursor.getInt(cursor.getColumnIndex(TaskCol.is_car_act.toString())) == 1);

        GraphPolicyInsurer policyInsurer = new GraphPolicyInsurer();
        policyInsurer.setNameEn(cursor.getString(cursor.getColumnIndex(TaskCol.policy_insurer_name_en.toString())));
        policyInsurer.setNameTh(cursor.getString(cursor.getColumnIndex(TaskCol.policy_insurer_name_th.toString())));
        policyInsurer.setId(cursor.getString(cursor.getColumnIndex(TaskCol.policy_insurer_no.toString())));
        graphTask.setPolicyInsurer(policyInsurer);

        GraphTaskAction taskAction = new GraphTaskAction();
        taskAction.setId(cursor.getString(cursor.getColumnIndex(TaskCol.task_action_id.toString())));
        taskAction.setName(cursor.getString(cursor.getColumnIndex(TaskCol.task_action_name.toString())));
        graphTask.setTaskAction(taskAction);

        graphTask.setTaskId(cursor.getString(cursor.getColumnIndex(TaskCol.task_id.toString())));

        // The progress object is always set. checkWorkingUpdated relies on this when it calls
        // getTaskProcess().getId() on a loaded task without a null check.
        GraphTaskProgress progress = new GraphTaskProgress();
        progress.setId(cursor.getString(cursor.getColumnIndex(TaskCol.task_progress_id.toString())));
        progress.setName(cursor.getString(cursor.getColumnIndex(TaskCol.task_progress_name.toString())));
        graphTask.setTaskProcess(progress);

        GraphTaskType taskType = new GraphTaskType();
        taskType.setId(cursor.getString(cursor.getColumnIndex(TaskCol.task_type_id.toString())));
        taskType.setName(cursor.getString(cursor.getColumnIndex(TaskCol.task_type_name.toString())));
        graphTask.setTaskType(taskType);

        // Only the two reference columns of the task row are placed in a fresh inspection here.
        // getTaskInspection later replaces this object when a joined inspection row exists.
        GraphInspection inspection = new GraphInspection();
        inspection.setReference1(cursor.getString(cursor.getColumnIndex(TaskCol.reference_1.toString())));
        inspection.setReference2(cursor.getString(cursor.getColumnIndex(TaskCol.reference_2.toString())));
        graphTask.setInspection(inspection);

        graphTask.setUrlFullReport(cursor.getString(cursor.getColumnIndex(TaskCol.url_keyin_full_report.toString())));
        graphTask.setCreateDate(cursor.getString(cursor.getColumnIndex(TaskCol.create_date.toString())));
        // claim_accident_detail is read here but never put by saveTask. It is written only by
        // saveAccidentLocation.
        graphTask.setClaim_accident_detail(cursor.getString(cursor.getColumnIndex(TaskCol.claim_accident_detail.toString())));


        task.setGraphTask(graphTask);
        return task;
    }



    //Mapping cursor to inspection
    private GraphInspection cursor2Inspection(Cursor cursor){
        // Maps one row of the inspection join with insurer. The policy fields come from the
        // inspection columns, and the insurer names come from the insurer table's columns.
        GraphInspection inspection = new GraphInspection();

        inspection.setReference1(cursor.getString(cursor.getColumnIndex(InspectionCol.reference_1.toString())));
        inspection.setReference2(cursor.getString(cursor.getColumnIndex(InspectionCol.reference_2.toString())));

        inspection.setcPolicyNo(cursor.getString(cursor.getColumnIndex(InspectionCol.c_policy_no.toString())));
        inspection.setcPolicyStartDate(cursor.getString(cursor.getColumnIndex(InspectionCol.c_policy_start_date.toString())));
        inspection.setcPolicyEndDate(cursor.getString(cursor.getColumnIndex(InspectionCol.c_policy_end_date.toString())));

        inspection.setvPolicyNo(cursor.getString(cursor.getColumnIndex(InspectionCol.v_policy_no.toString())));
        inspection.setvPolicyStartDate(cursor.getString(cursor.getColumnIndex(InspectionCol.v_policy_start_date.toString())));
        inspection.setvPolicyEndDate(cursor.getString(cursor.getColumnIndex(InspectionCol.v_policy_end_date.toString())));

        inspection.setPolicyPerson(cursor.getString(cursor.getColumnIndex(InspectionCol.policy_person.toString())));
        inspection.setPolicyStatus(cursor.getString(cursor.getColumnIndex(InspectionCol.policy_status.toString())));
        inspection.setPolicyTel(cursor.getString(cursor.getColumnIndex(InspectionCol.policy_tel.toString())));
        inspection.setPolicyType(cursor.getString(cursor.getColumnIndex(InspectionCol.policy_type.toString())));

        GraphInsuranceCompany insuranceCompany = new GraphInsuranceCompany();

        // The company id comes from inspection.insurer_id. Because the join requires equality with
        // insurer.id, it matches the insurer row whose names are read next.
        insuranceCompany.setId(cursor.getString(cursor.getColumnIndex(InspectionCol.insurer_id.toString())));
        insuranceCompany.setNameTh(cursor.getString(cursor.getColumnIndex(InsurerRepo.InsuredCol.name_th.toString())));
        insuranceCompany.setNameEng(cursor.getString(cursor.getColumnIndex(InsurerRepo.InsuredCol.name_en.toString())));

        inspection.setInsuranceCompany(insuranceCompany);


        return inspection;
    }

    //Mapping cursor to claim
    private GraphClaimLive cursor2Claim(Cursor cursor){
        // Maps one claim row to a new GraphClaimLive. Money amounts are read as doubles and the
        // two totals as ints.
        GraphClaimLive claim = new GraphClaimLive();

        claim.setDeduct(cursor.getDouble(cursor.getColumnIndex(ClaimCol.deduct.toString())));
        claim.setTpDeduct(cursor.getDouble(cursor.getColumnIndex(ClaimCol.tp_deduct.toString())));
        claim.setExcess(cursor.getDouble(cursor.getColumnIndex(ClaimCol.excess.toString())));
        claim.setClaimRequest(cursor.getDouble(cursor.getColumnIndex(ClaimCol.claim_request.toString())));
        claim.setDamageInsurerCar(cursor.getDouble(cursor.getColumnIndex(ClaimCol.damage_insurer_car.toString())));
        claim.setDamageThirdpartyCar(cursor.getDouble(cursor.getColumnIndex(ClaimCol.damage_thirdparty_car.toString())));

        claim.setWoundedTotal(cursor.getInt(cursor.getColumnIndex(ClaimCol.wounded_total.toString())));
        claim.setDeceasedTotal(cursor.getInt(cursor.getColumnIndex(ClaimCol.deceased_total.toString())));

        claim.setNotInformDetail(cursor.getString(cursor.getColumnIndex(ClaimCol.not_inform_detail.toString())));
        claim.setClaimAccidentDate(cursor.getString(cursor.getColumnIndex(ClaimCol.claim_accident_date.toString())));

        // Decodes the tri-state written by saveClaim: -1 gives null, 1 gives true and any other
        // value gives false. For example, a stored 0 becomes false, and -1 becomes null, meaning
        // never answered.
        if(cursor.getInt(cursor.getColumnIndex(ClaimCol.is_same_inform.toString())) == -1)
        {
            claim.setSameInform(null);
        }
        else
        {
            claim.setSameInform(cursor.getInt(cursor.getColumnIndex(ClaimCol.is_same_inform.toString())) == 1 ? true : false);
        }

        if(cursor.getInt(cursor.getColumnIndex(ClaimCol.is_wounded.toString())) == -1)
        {
            claim.setWounded(null);
        }
        else
        {
            claim.setWounded(cursor.getInt(cursor.getColumnIndex(ClaimCol.is_wounded.toString())) == 1 ? true : false);
        }

        if(cursor.getInt(cursor.getColumnIndex(ClaimCol.is_deceased.toString())) == -1)
        {
            claim.setDeceased(null);
        }
        else
        {
            claim.setDeceased(cursor.getInt(cursor.getColumnIndex(ClaimCol.is_deceased.toString())) == 1 ? true : false);
        }

        // result_case_id and result_case_name are read back here, in the same form saveClaim
        // writes them.
        claim.setResultCaseName(cursor.getString(cursor.getColumnIndex(ClaimCol.result_case_name.toString())));
        claim.setResultCaseId(cursor.getString(cursor.getColumnIndex(ClaimCol.result_case_id.toString())));

        return claim;
    }

    public boolean updateStatus(String taskId, GraphTaskProgress taskProgress){
        // Default status update applies the same arrived-over-in_process/finished check as
        // saveTask.
        return this.updateStatus(taskId, taskProgress, true);
    }

    //Update Task Progress
    public boolean updateStatus(String taskId, GraphTaskProgress taskProgress, boolean checkWorking){
        // Updates only the progress columns of the task row with this task_id. Returns true only
        // when at least one row changed.
        boolean result = false;
        ContentValues values = new ContentValues();

        if(checkWorking)
        {
            // With checkWorking set, a stored in_process or finished progress blocks an incoming
            // arrived. values then stays empty and the method returns false without touching the
            // database.
            boolean isOffline = checkWorkingUpdated(taskId, taskProgress);
            if (taskProgress != null && isOffline){
                values.put(TaskCol.task_progress_id.toString(), taskProgress.getId());
                values.put(TaskCol.task_progress_name.toString(), taskProgress.getName());
            }
        }
        else
        {
            // With checkWorking off, any non-null progress is written as given, including arrived
            // over in_process.
            if (taskProgress != null){
                values.put(TaskCol.task_progress_id.toString(), taskProgress.getId());
                values.put(TaskCol.task_progress_name.toString(), taskProgress.getName());
            }
        }

        // Empty values means there is nothing to write, either because the progress is null or
        // because it was blocked. Skipping the update keeps result false in both cases.
        if (values.size() > 0){
            String selection = TaskCol.task_id.toString() + " = ?";
            String[] selectionArgs = {String.valueOf(taskId)};
            int count = db.update(
                    "task",
                    values,
                    selection,
                    selectionArgs);
            if ( count > 0){
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns true, which lets the caller write the new progress, unless the stored row's progress
     * is in_process or finished and the new progress is arrived, which the server still holds
     * while the work goes on on the device. When no row
     * exists for taskId, or progress is null, it returns true. It runs a full getTaskId lookup,
     * including inspection and claim, on every call.
     */
    private boolean checkWorkingUpdated(String taskId, GraphTaskProgress progress) {
        // Starts as true, so the write is allowed by default. It turns false only in the single
        // case checked below.
        boolean isOffline = true;
        Task mTask = getTaskId(taskId);
        if (mTask != null && progress != null){
            // getTaskProcess() is always set on a Task built by cursor2Task, but its id can still
            // be null. The currentProgress != null test covers that case.
            String currentProgress = mTask.getGraphTask().getTaskProcess().getId();
            if (currentProgress != null && (currentProgress.equals(TaskModel.TaskProcessEnum.in_process.getCode()) ||
                    currentProgress.equals(TaskModel.TaskProcessEnum.finished.getCode()))){
                if (progress.getId().equals(TaskModel.TaskProcessEnum.arrived.getCode())){
                    isOffline = false;
                }
            }
        }
        return isOffline;
    }


    //Delete task
    public boolean deleteTask(String taskId){
        // Removes only the task row. Its claim and inspection rows stay until deleteClaim and
        // deleteInspection are called with the same taskId.
        boolean result = false;

        // Define 'where' part of query.
        String selection = InspectionCol.task_id.toString() + " = ?";
        // Specify arguments in placeholder order.
        String[] selectionArgs = {String.valueOf(taskId)};
        // Issue SQL statement.
        if (db.delete("task", selection, selectionArgs) > 0){
            result = true;
        }

        if (result ){
            Log.d(TAG,"Task with id '"+taskId+"' is deleted");
        }else {
            Log.d(TAG,"Task with id '"+taskId+"' is NOT deleted");
        }

        return result;
    }

    public boolean deleteInspection(String taskId){
        // Deletes every inspection row with this task_id. Returns true when at least one row was
        // removed.
        boolean result = false;

        String selection = InspectionCol.task_id.toString() + " = ?";
        // Specify arguments in placeholder order.
        String[] selectionArgs = {String.valueOf(taskId)};
        // Issue SQL statement.
        if (db.delete("inspection", selection, selectionArgs) > 0){
            result = true;
        }

        return result;
    }

    public boolean deleteClaim(String taskId){
        // Deletes every claim row with this task_id. Returns true when at least one row was
        // removed.
        boolean result = false;

        String selection = ClaimCol.task_id.toString() + " = ?";
        // Specify arguments in placeholder order.
        String[] selectionArgs = {String.valueOf(taskId)};
        // Issue SQL statement.
        if (db.delete("claim", selection, selectionArgs) > 0){
            result = true;
        }

        return result;
    }


    public boolean deleteTask(){
        // Clears the whole task table. The empty where clause adds no filter, so every row is
        // removed, and true is returned only when delete reports a count above zero.
        boolean result = false;

        // Define 'where' part of query.
        String selection = "";
        // Issue SQL statement.
        if (db.delete("task", selection, null) > 0){
            result = true;
        }

        return result;
    }

    public boolean deleteInspection(){
        // Clears the whole inspection table, using the same empty-selection pattern as
        // deleteTask(). This class has no counterpart that clears the claim table.
        boolean result = false;

        String selection = "";
        // Issue SQL statement.
        if (db.delete("inspection", selection, null) > 0){
            result = true;
        }

        return result;
    }


    public String getAccidentDetail(String taskId){
        // Reads only the claim_accident_detail column that saveAccidentLocation writes.
        String SQL_GET_TASK = "SELECT "+ TaskCol.claim_accident_detail
                +" FROM task"
                +" WHERE "+ TaskCol.task_id +" = ?";
        Cursor cursor = db.rawQuery(SQL_GET_TASK, new String[]{String.valueOf(taskId)});

        // An empty string is returned when no row matches. With several rows sharing the task_id,
        // the last row's value is kept.
        String accidentDetail = "";
        if (cursor.moveToFirst()){
            do{
                accidentDetail = cursor.getString(cursor.getColumnIndex(TaskCol.claim_accident_detail.toString()));
            }while (cursor.moveToNext());
        }
        if (!cursor.isClosed()){
            cursor.close();
        }
        return accidentDetail;
    }

    public String getNotInformDetail(String taskId){
        // The value comes from the claim table, keyed by task_id. It is the same column that
        // saveClaim and saveNotInformDetail write.
        String SQL_GET_CLAIM = "SELECT "+ ClaimCol.not_inform_detail
                +" FROM claim"
                +" WHERE "+ TaskCol.task_id +" = ?";
        Cursor cursor = db.rawQuery(SQL_GET_CLAIM, new String[]{String.valueOf(taskId)});

        // Starts as an empty string, which is what is returned when the task has no claim row.
        String notInformDetail = "";
        if (cursor.moveToFirst()){
            do{
                notInformDetail = cursor.getString(cursor.getColumnIndex(ClaimCol.not_inform_detail.toString()));
            }while (cursor.moveToNext());
        }

        if (!cursor.isClosed()){
            cursor.close();
        }
        return notInformDetail;
    }

    /**
     * Writes only claim_accident_detail on the task rows with this task_id. If no row exists,
     * nothing is written and no row is created.
     */
    public void saveAccidentLocation(String taskId, String accidentDetail){

        ContentValues contentValues = new ContentValues();
        contentValues.put(TaskCol.claim_accident_detail.toString(), accidentDetail);


        String selection = TaskCol.task_id + " = ?";
        String[] selectionArgs = {String.valueOf(taskId)};
        db.update("task", contentValues, selection, selectionArgs);
    }

    /**
     * Updates only not_inform_detail on the claim row. With no claim row for taskId nothing is
     * stored, and a later saveClaim update overwrites this column with the claim object's value.
     */
    public void saveNotInformDetail(String taskId, String notInformDetail){

        ContentValues contentValues = new ContentValues();
        contentValues.put(ClaimCol.not_inform_detail.toString(), notInformDetail);

        String selection = ClaimCol.task_id + " = ?";
        String[] selectionArgs = {String.valueOf(taskId)};
        db.update("claim", contentValues, selection, selectionArgs);
    }


    /**
     * Stores the call flag as 1 or 0. saveTask never puts is_call, so a later saveTask update
     * keeps this value.
     */
    public void saveLogTaskCall(String taskId, boolean isLog){
        ContentValues contentValues = new ContentValues();
        contentValues.put(TaskCol.is_call.toString(), isLog ? 1 : 0);

        String selection = TaskCol.task_id + " = ?";
        String[] selectionArgs = {String.valueOf(taskId)};
        db.update("task", contentValues, selection, selectionArgs);
    }

    public boolean isTaskCall(String taskId){
        // false when no row matches. With several rows, the last row decides the result, and only
        // a stored 1 counts as true.
        boolean result = false;
        String SQL_GET_TASK = "SELECT "+ TaskCol.is_call
                +" FROM task"
                +" WHERE "+ TaskCol.task_id +" = ?";
        Cursor cursor = db.rawQuery(SQL_GET_TASK, new String[]{String.valueOf(taskId)});

        if (cursor.moveToFirst()){
            do{
                int callInt = cursor.getInt(cursor.getColumnIndex(TaskCol.is_call.toString()));
                result = callInt == 1;
            }while (cursor.moveToNext());
        }
        if (!cursor.isClosed()){
            cursor.close();
        }
        return result;
    }

    public String getScheduleDateTime(String taskId){
        // Reads the schedule_date_time text that the list queries sort on. An empty string is
        // returned when no row matches.
        String SQL_GET_TASK = "SELECT "+ TaskCol.schedule_date_time
                +" FROM task"
                +" WHERE "+ TaskCol.task_id +" = ?";
        Cursor cursor = db.rawQuery(SQL_GET_TASK, new String[]{String.valueOf(taskId)});

        String schedule_date_time = "";
        if (cursor.moveToFirst()){
            do{
                schedule_date_time = cursor.getString(cursor.getColumnIndex(TaskCol.schedule_date_time.toString()));
            }while (cursor.moveToNext());
        }
        if (!cursor.isClosed()){
            cursor.close();
        }
        return schedule_date_time;
    }

public boolean checkHaveOffline()
{
    // The initial true is always overwritten by the count check below.
    boolean haveOffline = true;

    // Looks across every group and type for tasks whose progress is edit, in_process or finished.
    // The ORDER BY only affects the order in which task_ids are logged.
    String SQL_QUERY_CHECK_OFFLINE = "SELECT * "
            +" FROM task"
            +" WHERE "+ TaskCol.task_progress_id +
            " IN ('"+ TaskModel.TaskProcessEnum.edit.getCode() +"'," +
            "'"+ TaskModel.TaskProcessEnum.in_process.getCode() + "'," +
            "'"+ TaskModel.TaskProcessEnum.finished.getCode() +"')" +
            " ORDER BY "+ TaskCol.task_progress_id +" , "+ TaskCol.schedule_date_time +" COLLATE NOCASE";

    Cursor cursor = db.rawQuery(SQL_QUERY_CHECK_OFFLINE, null);
    if (cursor.moveToFirst()){
        do{
            // ClaimCol.task_id has the same text as the task table's task_id column, so this reads
            // the task row's task_id for the log line.
            String task_id = cursor.getString(cursor.getColumnIndex(ClaimCol.task_id.toString()));
            cursor.getString(cursor.getColumnIndex(TaskCol.task_progress_id.toString()));
            Logger.logInfo(task_id);
        }while (cursor.moveToNext());
    }

    // getCount is taken before the cursor is closed. Any count above zero makes the method return
    // true.
    int count = cursor.getCount();
    if (!cursor.isClosed()){
        cursor.close();
    }
    if (count > 0)
    {
        haveOffline = true;
    }else
    {
        haveOffline = false;
    }

    return haveOffline;
}

/**
 * Runs the full two-argument getTasks query for the group and type, then scans it for taskID. The
 * same CLAIM grouping and the same progress set apply, including finished and uploaded.
 */
public boolean checkTaskInMyTask(String taskID, TaskModel.TaskGroup taskGroup, TaskModel.TaskType taskType)
{
    boolean isHere = false;
    List<Task> tasks = getTasks(taskGroup, taskType);
    if(tasks != null && tasks.size() > 0)
    {
        for(Task task : tasks)
        {
            // taskID is the receiver of equals, so a null taskID throws rather than returning
            // false. A task whose graph task_id is null simply does not match.
            if(taskID.equals(task.getGraphTask().getTaskId()))
            {
                isHere = true;
                // Stops at the first match, since one occurrence is enough for a true result.
                break;
            }
        }
    }
    return isHere;
}


}
