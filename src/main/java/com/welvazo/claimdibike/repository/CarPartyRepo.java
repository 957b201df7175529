/*
 * Stores the other-party vehicles attached to a task in the car_party table, keyed by a
 * database-generated long id and grouped by task_id. A single shared instance is created lazily by
 * getInstance and keeps the Context it was first given, which it later uses to build a
 * TaskPictureRepo. Saving chooses insert or update by checking whether a positive id already
 * exists, writes create_date or update_date to match, and writes the resulting id back into the
 * object. Deleting one party removes its pictures through TaskPictureRepo before the row itself;
 * deleting by task removes all rows for that task.
 */
package com.welvazo.claimdibike.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.welvazo.claimdibike.common.log.Logger;
import com.welvazo.claimdibike.entity.CarParty;
import com.welvazo.claimdibike.entity.TaskPicture;

import java.util.ArrayList;
import java.util.List;

public class CarPartyRepo extends BaseRepo {
    private final String TAG = "TaskRepo";
    /**
     * Kept so that deleteCarPayty can create a TaskPictureRepo.
     */
    Context context;
    private static CarPartyRepo instance = null;

    private CarPartyRepo(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Later calls return the first instance and ignore their Context argument.
     */
    public static CarPartyRepo getInstance(Context context) {
        if (instance == null) {
            instance = new CarPartyRepo(context);
        }
        return instance;
    }

    /**
     * @param task_id id ของ task
     * @return ดึงรถคู่กรณีทั้งหมดของ task id นั้น
     */
    public List<CarParty> getCarParties(String task_id) {
        // Returns all parties of the task ordered by id, or an empty list when the task has none.
        List<CarParty> taskList = new ArrayList<>();
        String q = "SELECT * FROM car_party WHERE " + CarPartyCol.task_id.toString() + "= ? ORDER BY " + CarPartyCol.id.toString() + " COLLATE UNICODE";
        Logger.logInfo(q);
        Cursor cursor = db.rawQuery(q, new String[]{String.valueOf(task_id)});
        if (cursor.moveToFirst()) {
            do {
                CarParty carParty = cursor2CarParty(cursor);
                taskList.add(carParty);
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return taskList;
    }

    /**
     * @param id id ของรถคู่กรณีของ task
     * @return รถคู่กรณี
     */
    public CarParty getCarParty(long id) {
        // Returns null when no row has this id; the long id is concatenated into the SQL, and if
        // several rows matched, the last one would be returned.
        CarParty carParty = null;
        String q = "SELECT * FROM car_party WHERE " + CarPartyCol.id.toString() + "= " + id + " COLLATE NOCASE";
        Logger.logInfo(q);
        Cursor cursor = db.rawQuery(q, null);
        if (cursor.moveToFirst()) {
            do {
                carParty = cursor2CarParty(cursor);
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return carParty;
    }

    /**
     * Copies only the id, the registration number and the province id and name; task_id and the
     * dates are not set on the object.
     */
    private CarParty cursor2CarParty(Cursor cursor) {
        CarParty carParty = new CarParty();
        carParty.setId(cursor.getLong(cursor.getColumnIndex(CarPartyCol.id.toString())));
        carParty.setRegistration_no(cursor.getString(cursor.getColumnIndex(CarPartyCol.registration_no.toString())));
        carParty.setRegistration_province_name(cursor.getString(cursor.getColumnIndex(CarPartyCol.registration_province_name.toString())));
        carParty.setRegistration_province_id(cursor.getString(cursor.getColumnIndex(CarPartyCol.registration_province_id.toString())));
        return carParty;
    }

    /**
     * Returns the same object it was given, with its id set to the stored row id on both paths.
     */
    public CarParty saveCarParty(CarParty carParty) {
        long carPartyId = 0;

        ContentValues values = new ContentValues();
        values.put(CarPartyCol.task_id.toString(), carParty.getTaskId());
        values.put(CarPartyCol.registration_no.toString(), carParty.getRegistration_no());
        values.put(CarPartyCol.registration_province_id.toString(), carParty.getRegistration_province_id());
        values.put(CarPartyCol.registration_province_name.toString(), carParty.getRegistration_province_name());

        boolean newCarParty = true;
        // An id of zero or below skips the lookup and always leads to an insert.
        if (carParty.getId() != 0 && carParty.getId() > 0) {
            String q = "SELECT * FROM car_party WHERE " + CarPartyCol.id + " = " + carParty.getId();
            Cursor cursor = db.rawQuery(q, null);
            if (cursor.moveToFirst()) {
                // มีอยู่แล้วอัพเดทข้อมูล
                newCarParty = false;
                carParty.setId(cursor.getLong(cursor.getColumnIndex(CarPartyCol.id.toString())));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        if (newCarParty) {
            //to do insert new
            values.put(CarPartyCol.create_date.toString(), carParty.getCreate_date());
            // SQLiteDatabase.insert returns the new row id, or -1 on failure, and that value
            // becomes the object's id.
            carPartyId = db.insert("car_party", null, values);
            carParty.setId(carPartyId);
        } else {
            // Only the update path writes update_date and only the insert path writes create_date,
            // so an update keeps the stored create_date.
            values.put(CarPartyCol.update_date.toString(), carParty.getUpdate_date());
            db.update("car_party", values, "" + CarPartyCol.id + " = ?", new String[]{String.valueOf(carParty.getId())});
        }

        return carParty;
    }

    /**
     * Pictures are found and deleted one by one before the row is removed. The result is always
     * true, because the delete count is not checked.
     */
    public boolean deleteCarPayty(String taskId, long carPartyId) {

        /*
         * ลบรูปด้วย
         * */
        TaskPictureRepo taskPictureRepo = new TaskPictureRepo(context);
        List<TaskPicture> list = taskPictureRepo.getTaskPicturesCarParty(taskId,carPartyId);
        for (int i = 0; i < list.size(); i++) {
            taskPictureRepo.deletePicture(list.get(i));
        }

        // carPartyId is concatenated into the WHERE clause as a number.
        String where = "" + CarPartyCol.id.toString() + " = " + carPartyId + " ";
        db.delete("car_party", where, null);
        return true;
    }

    /**
     * Deletes every car_party row with this task_id in one statement and returns true without
     * checking the count.
     */
    public boolean deleteCarParty(String taskId) {
        String where = "" + CarPartyCol.task_id.toString() + " = ? ";
        db.delete("car_party", where, new String[]{String.valueOf(taskId)});
        return true;
    }

    public enum CarPartyCol {
        id, task_id, registration_no, registration_province_id, registration_province_name, create_date, update_date
    }
}
