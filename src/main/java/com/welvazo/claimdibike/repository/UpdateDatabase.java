/*
 * Brings the app's SQLite schema from an older version number up to 24 by running one migration
 * step per version, in ascending order. update walks each version from the given one to 23 and
 * hands it to updateDB, which picks the step for the next version and returns that number. Every
 * step only issues ALTER TABLE ADD COLUMN and CREATE TABLE IF NOT EXISTS statements on the one
 * shared db handle. A step that throws is logged and skipped, and the count still moves on, so the
 * returned number shows how far the loop went, not which steps succeeded.
 */
package com.welvazo.claimdibike.repository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welvazo.claimdibike.common.log.Logger;

public class UpdateDatabase {

    /**
     * Handle that all migration SQL runs on; it is set once, by the constructor, from the first
     * getInstance call.
     */
    SQLiteDatabase db;
    Context context;

    private static UpdateDatabase instance = null;

    /**
     * Builds the single instance on the first call only; later calls ignore their argument, so a
     * call with a different database still gets the instance bound to the first one.
     */
    public static UpdateDatabase getInstance(SQLiteDatabase db) {
        if (instance == null) {
            instance = new UpdateDatabase(db);
        }
        return instance;
    }

    private UpdateDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Runs the steps for versions oldVersion through 23 and returns the version after the last one
     * run. For oldVersion 20 the loop calls updateDB with 20, 21, 22 and 23 and returns 24. For 24
     * or higher the body never runs and oldVersion comes back unchanged. Below 10, updateDB has no
     * step and returns 10 on each pass, so only steps from 11 onward ever run.
     */
    public int update(int oldVersion) {
        int newVersion = oldVersion;
        for (int i = oldVersion; i < 24; i++) {
            Logger.logInfo(String.valueOf(i));
            newVersion = updateDB(i);
        }
        Logger.logInfo("new version" + newVersion);
        return newVersion;
    }

    /**
     * Maps one version to its migration: it runs the step that produces oldVersion + 1 and returns
     * that number. A version with no case, such as 9, runs nothing and returns the default 10.
     */
    private int updateDB(int oldVersion) {
        int newVersion = 10;
        switch (oldVersion) {
            case 10:
                newVersion = 11;
                // Each step sits in its own try. A failure, such as adding a column that already
                // exists, is only logged under error_db with the target version, and because
                // newVersion is already set the loop moves on to the next step.
                try {
                    updateVersion11();
                } catch (Exception e) {
                    Log.e("error_db", String.valueOf(11));
                }
                break;
            case 11:
                newVersion = 12;
                try {
                    updateVersion12();
                } catch (Exception e) {
                    Log.e("error_db", String.valueOf(12));
                }
                break;
            case 12:
                newVersion = 13;
                try {
                    updateVersion13();
                } catch (Exception e) {
                    Log.e("error_db", String.valueOf(13));
                }
                break;
            case 13:
                newVersion = 14;
                try {
                    updateVersion14();
                } catch (Exception e) {
                    Log.e("error_db", String.valueOf(14));
                }
                break;
            case 14:
                newVersion = 15;
                try {
                    updateVersion15();
                } catch (Exception e) {
                    Log.e("error_db", String.valueOf(15));
                }
                break;
            case 15:
                newVersion = 16;
                try {
                    updateVersion16();
                } catch (Exception e) {
                    Log.e("error_db", String.valueOf(16));
                }
                break;
            case 16:
                newVersion = 17;
                try {
                    updateVersion17();
                } catch (Exception e) {
                    Log.e("error_db", String.valueOf(17));
                }
                break;
            case 17:
                newVersion = 18;
                try {
                    updateVersion18();
                } catch (Exception e) {
                    Log.e("error_db", String.valueOf(18));
                }
                break;
            case 18:
                newVersion = 19;
                try {
                    updateVersion19();
                } catch (Exception e) {
                    Log.e("error_db", String.valueOf(19));
                }
                break;
            case 19:
                newVersion = 20;
                try {
                    updateVersion20();
                } catch (Exception e) {
                    Log.e("error_db", String.valueOf(20));
                }
                break;
            case 20:
                newVersion = 21;
                try {
                    updateVersion21();
                } catch (Exception e) {
                    Log.e("error_db", String.valueOf(21));
                }
                break;
            case 21:
                newVersion = 22;
                try {
                    updateVersion22();
                } catch (Exception e) {
                    Log.e("error_db", String.valueOf(22));
                }
                break;
            case 22:
                newVersion = 23;
                try {
                    updateVersion23();
                } catch (Exception e) {
                    Log.e("error_db", String.valueOf(23));
                }
                break;
            case 23:
                newVersion = 24;
                try {
                    updateVersion24();
                } catch (Exception e) {
                    // updateVersion24 catches exceptions from its own statement and logs them
                    // under error_db24, so those never reach this handler.
                    Log.e("error_db", String.valueOf(24)+e.getMessage()+e.getLocalizedMessage());
                }
                break;
            case 24:
                newVersion = 25;
                break;
        }
        return newVersion;
    }


    /**
     * Adds sort and is_support to insurer and creates six lookup tables, each keyed by a text id
     * with name, is_active and sort; service_type also gets is_cal_percent and default_percent.
     * Statements run in order, so if an ALTER throws, the tables after it are not created in this
     * run.
     */
    private void updateVersion11() {
        Logger.logInfo("updateCarInsurance 11");
        db.execSQL("ALTER TABLE insurer ADD COLUMN sort INTEGER");
        db.execSQL("ALTER TABLE insurer ADD COLUMN is_support INTEGER");
        db.execSQL("CREATE TABLE IF NOT EXISTS 'wounded_type' ('id' TEXT,'name'TEXT," +
                "'is_active'INTEGER,'sort'INTEGER, PRIMARY KEY(id));");
        db.execSQL("CREATE TABLE IF NOT EXISTS 'wounded_accident_type' ('id' TEXT,'name'TEXT," +
                "'is_active'INTEGER,'sort'INTEGER, PRIMARY KEY(id));");
        db.execSQL("CREATE TABLE IF NOT EXISTS 'accident_type' ('id' TEXT,'name'TEXT," +
                "'is_active'INTEGER,'sort'INTEGER, PRIMARY KEY(id));");
        db.execSQL("CREATE TABLE IF NOT EXISTS 'car_color' ('id' TEXT,'name'TEXT," +
                "'is_active'INTEGER,'sort'INTEGER, PRIMARY KEY(id));");
        db.execSQL("CREATE TABLE IF NOT EXISTS 'license_card_type' ('id' TEXT,'name'TEXT," +
                "'is_active'INTEGER,'sort'INTEGER, PRIMARY KEY(id));");
        db.execSQL("CREATE TABLE IF NOT EXISTS 'service_type' ('id' TEXT,'name'TEXT," +
                "'is_active'INTEGER,'sort'INTEGER, 'is_cal_percent' INTEGER ,'default_percent' " +
                "INTEGER, PRIMARY KEY(id));");
    }

    private void updateVersion12() {
        Logger.logInfo("updateCarInsurance 12");
        db.execSQL("ALTER TABLE damage_part ADD COLUMN type TEXT");
    }

    private void updateVersion13() {
        Logger.logInfo("updateCarInsurance 13");
        db.execSQL("CREATE TABLE IF NOT EXISTS 'reason_reject' ('id' TEXT,'name'TEXT," +
                "'is_active'INTEGER,'sort'INTEGER, PRIMARY KEY(id));");
    }

    private void updateVersion14() {
        Logger.logInfo("updateCarInsurance 14");
        db.execSQL("CREATE TABLE IF NOT EXISTS 'sketch_image' ('id' TEXT," +
                "'name'TEXT,'is_active'INTEGER,'sort'INTEGER , 'group_name'TEXT, 'image_url'TEXT," +
                " 'group_display' TEXT, 'image_cover_url' TEXT,  PRIMARY KEY(id));");
    }

    private void updateVersion15() {
        Logger.logInfo("updateCarInsurance 15");
        db.execSQL("ALTER TABLE task ADD COLUMN code_qr TEXT");
    }

    private void updateVersion16() {
        Logger.logInfo("updateCarInsurance 16");
        db.execSQL("ALTER TABLE task ADD COLUMN is_car_act INTEGER");
        db.execSQL("ALTER TABLE task ADD COLUMN car_act_no TEXT");
    }

    /**
     * notify has no primary key, so one task_id can appear in many rows; time is declared LONG,
     * which SQLite gives numeric affinity.
     */
    private void updateVersion17() {
        Logger.logInfo("updateCarInsurance 17");
        db.execSQL("CREATE TABLE IF NOT EXISTS 'notify' ('task_id' TEXT,'is_read'INTEGER," +
                "'time'LONG , 'message' TEXT);");
    }

    /**
     * Creates three more id/name/is_active/sort lookup tables, then adds type_use to wounded_type,
     * which WoundedTypeRepo reads and writes, and two flag columns to province.
     */
    private void updateVersion18() {
        Logger.logInfo("updateCarInsurance 18");
        db.execSQL("CREATE TABLE IF NOT EXISTS 'relationship' ('id' TEXT,'name'TEXT," +
                "'is_active'INTEGER,'sort'INTEGER, PRIMARY KEY(id));");
        db.execSQL("CREATE TABLE IF NOT EXISTS 'title_name' ('id' TEXT,'name'TEXT," +
                "'is_active'INTEGER,'sort'INTEGER, PRIMARY KEY(id));");
        db.execSQL("CREATE TABLE IF NOT EXISTS 'car_capacities' ('id' TEXT,'name'TEXT," +
                "'is_active'INTEGER,'sort'INTEGER, PRIMARY KEY(id));");
        db.execSQL("ALTER TABLE wounded_type ADD COLUMN type_use TEXT");
        db.execSQL("ALTER TABLE province ADD COLUMN is_address INTEGER");
        db.execSQL("ALTER TABLE province ADD COLUMN is_car_regis INTEGER");
    }

    /**
     * service_type_copies has no primary key, unlike the other lookup tables; version 22 adds its
     * price column.
     */
    private void updateVersion19() {
        Logger.logInfo("updateCarInsurance 19");
        db.execSQL("CREATE TABLE IF NOT EXISTS 'service_type_copies' ('id' TEXT,'is_active'INTEGER,'name'TEXT ," +
                " 'sort' INTEGER);");
    }

    private void updateVersion20() {
        Logger.logInfo("updateCarInsurance 20");
        db.execSQL("ALTER TABLE damage_part ADD COLUMN category_type TEXT");
    }

    /**
     * event_reminder is keyed by event_id. SQLite matches table names without regard to case, so
     * Task here is the same table as task in earlier steps.
     */
    private void updateVersion21() {
        Logger.logInfo("updateCarInsurance 21");
        db.execSQL("CREATE TABLE IF NOT EXISTS 'event_reminder' ('event_id' long,'task_id' "+
                "TEXT,'time'TEXT, PRIMARY KEY(event_id));");
        db.execSQL("ALTER TABLE Task ADD COLUMN 'is_call'INTEGER  ");
    }

    /**
     * Adds a policy start date to Task, four text columns to insurer and price to
     * service_type_copies; if one ALTER throws, the ones after it do not run.
     */
    private void updateVersion22() {
        Logger.logInfo("updateCarInsurance 22");
        db.execSQL("ALTER TABLE Task ADD COLUMN 'policy_startdate'TEXT  ");
        db.execSQL("ALTER TABLE insurer ADD COLUMN 'adviser_link'TEXT  ");
        db.execSQL("ALTER TABLE insurer ADD COLUMN 'claim_form'TEXT  ");
        db.execSQL("ALTER TABLE insurer ADD COLUMN 'evidence_document'TEXT  ");
        db.execSQL("ALTER TABLE insurer ADD COLUMN 'evidence_tel'TEXT  ");
        db.execSQL("ALTER TABLE service_type_copies ADD COLUMN 'price'Text  ");
    }

    /**
     * tp_deduct is declared Double, which SQLite gives real affinity.
     */
    private void updateVersion23() {
        Logger.logInfo("updateCarInsurance 23");
        db.execSQL("ALTER TABLE claim ADD COLUMN 'tp_deduct' Double  ");
    }

    /**
     * Creates sub_service_type_copies keyed by price_list_id, inside its own try, so any exception
     * is logged here and the step still counts as done.
     */
    private void updateVersion24() {
        try {
            Logger.logInfo("updateCarInsurance 24");
            db.execSQL("CREATE TABLE IF NOT EXISTS 'sub_service_type_copies' ('price_list_id' TEXT,'price_list_description' TEXT,'price_rate'INTEGER," +
                    "'is_bike_edit'INTEGER,'is_cal_percent_rate'INTEGER,'is_emp_contract'INTEGER," +
                    "'is_emp_permanent'INTEGER,'sort' INTEGER,'base_id' INTEGER, PRIMARY KEY(price_list_id));");
        }catch (Exception ex){
            Log.e("error_db24", ex.getMessage() + ex.getLocalizedMessage());
        }

    }
}
