/*
 * Reads and writes rows of the sketch_image table through the inherited db handle, turning each
 * row into a GraphSketchImage and back. The two readers run a SELECT, map each cursor row with
 * cursor2SketchImage and then close the cursor. A single image goes through saveSketchImage, which
 * looks up its id and then updates or inserts. A list goes through save, which finds the ids
 * already stored, updates those one at a time through update and passes the rest to insert as one
 * multi-row INSERT.
 */
package com.welvazo.claimdibike.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.welvazo.claimdibike.common.log.Logger;
import com.telvetro.claimdilibrary.graph.GraphSketchImage;

import java.util.ArrayList;
import java.util.List;

public class SketchImageRepo extends BaseRepo{
    /**
     * Each constant's name is used as a column name of sketch_image, both in concatenated SQL and
     * as ContentValues keys, so renaming a constant changes the column the code reads or writes.
     */
    public enum SketchImageCol{
        id,
        name,
        is_active,
        sort,
        group_name,
        image_url,
        group_display,
        image_cover_url

    }
    public enum SketchGroupName{
        carInsure,
        carParty,
        road,
        arrow,
        environment,
        text
    }
    public SketchImageRepo(Context context) {
        super(context);
    }

    public List<GraphSketchImage> getSketchImages(){
        List<GraphSketchImage> sketchImages = new ArrayList<>();
        // Rows with the highest sort value come first, and ties are ordered by name with Android's
        // UNICODE collation; an empty table gives an empty list.
        String sql = "SELECT * FROM sketch_image"
                + " ORDER BY " + SketchImageCol.sort
                + " DESC , " + SketchImageCol.name + " COLLATE UNICODE";
        Cursor data = db.rawQuery(sql, null);
        if (data.moveToFirst()) {
            do {
                GraphSketchImage image = cursor2SketchImage(data);
                sketchImages.add(image);
            } while (data.moveToNext());
        }
        if (!data.isClosed()) {
            data.close();
        }
        return sketchImages;
    }
    public List<GraphSketchImage> getSketchImagesByGroupName(String groupName){
        List<GraphSketchImage> sketchImages = new ArrayList<>();
        String sql = "SELECT * FROM sketch_image"
                + " WHERE " + SketchImageCol.group_name + " = ?"
                + " ORDER BY " + SketchImageCol.sort
                + " DESC , " + SketchImageCol.name + " COLLATE UNICODE";
        // The group name is bound as a parameter, and String.valueOf turns a null argument into
        // the text "null", which then matches only rows holding that exact text.
        Cursor data = db.rawQuery(sql, new String[]{String.valueOf(groupName)});
        if (data.moveToFirst()) {
            do {
                GraphSketchImage image = cursor2SketchImage(data);
                sketchImages.add(image);
            } while (data.moveToNext());
        }
        if (!data.isClosed()) {
            data.close();
        }
        return sketchImages;
    }
    /**
     * Writes only name, is_active, sort, group_name and image_url, so group_display and
     * image_cover_url keep their stored values on update and are not set on insert. The list
     * path's update writes all seven non-id columns.
     */
    public void saveSketchImage(GraphSketchImage image) {

        ContentValues cv = new ContentValues();
        cv.put(SketchImageCol.name.toString(),
                image.getName());
        cv.put(SketchImageCol.is_active.toString(),
                image.isActive() ? 1 : 0);
        cv.put(SketchImageCol.sort.toString(), image.getSort());
        cv.put(SketchImageCol.group_name.toString(), image.getGroupName());
        cv.put(SketchImageCol.image_url.toString(), image.getImageUrl());
        String sql = "SELECT * FROM sketch_image"
                + " WHERE " + SketchImageCol.id
                + " = ?";
        Cursor data = db.rawQuery(sql, new String[]{String.valueOf(image.getId())});
        // result stays 0 when a row with this id exists, which leads to the update, and becomes 1
        // when none does, which leads to the insert.
        int result = 0;
        if (!data.moveToFirst()) {
            result = 1;
        }
        if (result == 0) {
            final String whereClause = SketchImageCol.id + " = ?";
            final String[] whereArgs = new String[]{image.getId()};
            db.update(
                    "sketch_image",
                    cv,
                    whereClause,
                    whereArgs);
        } else {
            // The id is added only for the insert, because the update already finds the row by id
            // and leaves the id as it is.
            cv.put(SketchImageCol.id.toString(),
                    image.getId());
            db.insert(
                    "sketch_image",
                    null,
                    cv);
        }
        if (!data.isClosed()) {
            data.close();
        }
    }
    /**
     * Looks up each column by name, so it relies on the query returning every SketchImageCol
     * column, as SELECT * does. is_active becomes true only for a stored value of 1; 0 or any
     * other number gives false.
     */
    private GraphSketchImage cursor2SketchImage(Cursor data) {
        GraphSketchImage sketchImage = new GraphSketchImage();
        sketchImage.setId(data.getString(
                data.getColumnIndex(SketchImageCol.id.toString())
        ));
        sketchImage.setName(data.getString(
                data.getColumnIndex(SketchImageCol.name.toString())
        ));
        sketchImage.setIsActive(data.getInt(
                data.getColumnIndex(SketchImageCol.is_active.toString())
        ) == 1);
        sketchImage.setSort(data.getInt(
                data.getColumnIndex(SketchImageCol.sort.toString())
        ));
        sketchImage.setGroupName(data.getString(
                data.getColumnIndex(SketchImageCol.group_name.toString())
        ));
        sketchImage.setGroupDisplay(data.getString(
                data.getColumnIndex(SketchImageCol.group_display.toString())
        ));
        sketchImage.setImageUrlCover(data.getString(
                data.getColumnIndex(SketchImageCol.image_cover_url.toString())
        ));
        sketchImage.setImageUrl(data.getString(
                data.getColumnIndex(SketchImageCol.image_url.toString())
        ));
        return sketchImage;
    }

    /**
     * Changes the caller's list: elements whose id is already stored are updated and removed, and
     * whatever is left is inserted. For ids a, b and c with only b stored, b is updated through
     * update, the list shrinks to a and c, and both are inserted in one statement.
     */
    public void save(List<GraphSketchImage> list) {
        String sql = "SELECT * FROM sketch_image "
                + "WHERE "
                + SketchImageCol.id + " IN (";
        String in = "";
        // Each id is quoted and escaped by sqlEscapeString and followed by a comma, so ids 7 and 9
        // build " '7', '9',". The next step drops the final comma to give " '7', '9'".
        for (int i = 0 ; i < list.size() ; i++){
            in = in + " " + DatabaseUtils.sqlEscapeString(String.valueOf(list.get(i).getId())) + ",";
        }
        in = !in.isEmpty() ? in.substring(0 , in.length()-1) : in;
        sql = sql + in + ")";
        Logger.logInfo(sql);
        Cursor data = db.rawQuery(sql, null);
        List<String> idList = new ArrayList<>();
        if (data.moveToFirst()) {
            do {
                idList.add(data.getString(
                        data.getColumnIndex(SketchImageCol.id.toString())
                ));
            } while (data.moveToNext());
        }
        if (!data.isClosed()) {
            data.close();
        }

        // update if exist
        if (idList.size() > 0){
            // For each stored id, only the first matching list element is updated and removed.
            // continue outer then moves on to the next stored id, so the inner index is never used
            // on the list after the removal.
            outer:
            for (int i = 0 ; i< idList.size() ; i++){
                for (int i2 = 0; i2< list.size();i2++){
                    if (idList.get(i).equals(list.get(i2).getId())){
                        update(list.get(i2));
                        list.remove(i2);
                        continue outer;
                    }
                }
            }
        }
        // insert the ones that are not stored yet
        if (list.size() > 0) {
            // insert is reached only with a non-empty list, so it never builds a VALUES clause
            // with no rows.
            insert(list);
        }

    }

    /**
     * Builds one INSERT with a parenthesised value group for each element, so two images give two
     * groups separated by a comma once the trailing comma is stripped. Text fields pass through
     * sqlEscapeString, and a null getter value becomes the text "null" through String.valueOf.
     * is_active is written as '1' or '0' and sort as its number, both in quotes.
     */
    private void insert(List<GraphSketchImage> list) {
        String sql = "INSERT INTO sketch_image " +
                "(" +
                SketchImageCol.id + " , " +
                SketchImageCol.name + " , " +
                SketchImageCol.is_active + " , " +
                SketchImageCol.sort + " , " +
                SketchImageCol.group_name + " , " +
                SketchImageCol.group_display + " , " +
                SketchImageCol.image_cover_url + " , " +
                SketchImageCol.image_url +
                ")" +
                " VALUES ";
        String values = "";
        for (int i = 0 ; i < list.size() ; i++){
            values = values + " (" +
                    DatabaseUtils.sqlEscapeString(String.valueOf(list.get(i).getId())) + " , " +
                    DatabaseUtils.sqlEscapeString(String.valueOf(list.get(i).getName())) + ", " +
                    "'" + (list.get(i).isActive() ? 1 : 0) + "', " +
                    "'" + list.get(i).sort + "', " +
                    DatabaseUtils.sqlEscapeString(String.valueOf(list.get(i).getGroupName())) + ", " +
                    DatabaseUtils.sqlEscapeString(String.valueOf(list.get(i).getGroupDisplay())) + ", " +
                    DatabaseUtils.sqlEscapeString(String.valueOf(list.get(i).getImageUrlCover())) + ", " +
                    DatabaseUtils.sqlEscapeString(String.valueOf(list.get(i).getImageUrl())) +
            ")" + ",";
        }
        values = !values.isEmpty() ? values.substring(0 , values.length()-1) : values;
        sql = sql + values;
        Logger.logInfo(sql);
        db.execSQL(sql);
    }

    /**
     * Overwrites every column except id on the row with the matching id; if no row matches,
     * nothing changes.
     */
    private void update(GraphSketchImage sketchImage) {
        ContentValues cv = new ContentValues();
        cv.put(SketchImageCol.name.toString(),
                sketchImage.getName());
        cv.put(SketchImageCol.is_active.toString(),
                sketchImage.isActive() ? 1 : 0);
        cv.put(SketchImageCol.sort.toString(), sketchImage.getSort());
        cv.put(SketchImageCol.group_name.toString(), sketchImage.getGroupName());
        cv.put(SketchImageCol.image_url.toString(), sketchImage.getImageUrl());
        cv.put(SketchImageCol.group_display.toString(), sketchImage.getGroupDisplay());
        cv.put(SketchImageCol.image_cover_url.toString(), sketchImage.getImageUrlCover());

        final String whereClause = SketchImageCol.id + " = ?";
        final String[] whereArgs = new String[]{sketchImage.getId()};
        db.update(
                "sketch_image",
                cv,
                whereClause,
                whereArgs);
    }
}
