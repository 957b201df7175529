/*
 * Caches relationship lookups in the relationship table and reads active ones back.
 * getRelationships keeps rows with is_active = 1, highest sort first and then by name under the
 * UNICODE collation, and maps them through cursor2ReasonReject into GraphRelation. save takes a
 * batch: one IN query finds the ids already stored, and those entries are updated in place and
 * removed from the caller's list. What is left is written by one multi-row INSERT.
 */
package com.welvazo.claimdibike.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.welvazo.claimdibike.common.log.Logger;
import com.telvetro.claimdilibrary.graph.GraphRelation;

import java.util.ArrayList;
import java.util.List;

public class RelationshipRepo extends BaseRepo {

    public RelationshipRepo(Context context) {
        super(context);
    }

    public List<GraphRelation> getRelationships() {
        List<GraphRelation> modelList = new ArrayList<>();

        String SQL = "SELECT * FROM relationship WHERE " + RelationShipCol.is_active + " = 1"
                + " ORDER BY " + RelationShipCol.sort + " DESC"
                + " , " + RelationShipCol.name + " COLLATE UNICODE";

        Cursor cursor = db.rawQuery(SQL, null);
        if (cursor.moveToFirst()) {
            do {
                GraphRelation model = cursor2ReasonReject(cursor);
                modelList.add(model);
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) cursor.close();

        return modelList;
    }

    /**
     * ****************************
     * * function convert object
     * ******************************
     */
    private GraphRelation cursor2ReasonReject(Cursor cursor) {
        // is_active maps to true only for a stored 1, and sort is read as an int.
        GraphRelation model = new GraphRelation();
        model.setId(cursor.getString(cursor.getColumnIndex(RelationShipCol.id.toString())));
        model.setName(cursor.getString(cursor.getColumnIndex(RelationShipCol.name.toString())));
        model.setIsActive(cursor.getInt(cursor.getColumnIndex(RelationShipCol.is_active.toString())) == 1 ? true : false);
        model.setSort(cursor.getInt(cursor.getColumnIndex(RelationShipCol.sort.toString())));
        return model;
    }

    /**
     * graphList is modified: matched entries are removed, leaving only the ones that get inserted.
     */
    public void save(List<GraphRelation> graphList){
        String SQL = "SELECT * FROM relationship WHERE " + RelationShipCol.id + " IN (";
        String IN_PARAM = "";
        for(int i =0;i<graphList.size();i++){
            // Ids 4 and 5 build " '4', '5',", which is trimmed to give IN ( '4', '5').
            IN_PARAM += " "+ DatabaseUtils.sqlEscapeString(String.valueOf(graphList.get(i).getId())) +",";
        }
        IN_PARAM = (!IN_PARAM.isEmpty()) ? IN_PARAM.substring(0,IN_PARAM.length()-1) : IN_PARAM;
        SQL += IN_PARAM + ")";
        Logger.logInfo(SQL);

        Cursor cursor = db.rawQuery(SQL,null);
        List<String> existsProvinceList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
               String prov_id = cursor.getString(cursor.getColumnIndex(RelationShipCol.id.toString()));
               existsProvinceList.add(prov_id);
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) cursor.close();

        // existing rows are updated and taken out of the list, the rest are inserted
        if(existsProvinceList.size() > 0){
            for(int i = 0; i < existsProvinceList.size(); i++){
                for(int j = 0; j < graphList.size(); j++){
                    // Only the first entry matching a stored id is updated and removed; break
                    // keeps j from pointing past the removal, and any duplicate of that id goes on
                    // to insert.
                    if(existsProvinceList.get(i).equals(graphList.get(j).getId())){
                        this.update(graphList.get(j));
                        graphList.remove(j);
                        break;
                    }
                }
            }
        }

        // An empty remainder skips the INSERT entirely.
        if(graphList.size() > 0){
            this.insert(graphList);
        }
    }

    private void insert(List<GraphRelation> graphList){
        // The column list must match the tuple order in the loop: id, name, is_active, sort.
        String insertSqlProvince = "INSERT INTO relationship (";
        insertSqlProvince += RelationShipCol.id + " , ";
        insertSqlProvince += RelationShipCol.name + " , ";
        insertSqlProvince += RelationShipCol.is_active + " , ";
        insertSqlProvince += RelationShipCol.sort + ")";
        insertSqlProvince += " VALUES ";
        String VALUE = "";
        for(int i =0 ;i < graphList.size();i++){
            // A row with id 4 and sort 2 renders like ( '4' , 'text', '1', '2'),, and the trailing
            // comma is trimmed below.
            VALUE+=" ("+DatabaseUtils.sqlEscapeString(String.valueOf(graphList.get(i).getId()))+" , "+DatabaseUtils.sqlEscapeString(String.valueOf(graphList.get(i).getName()))+", '"+((graphList.get(i).isActive())?1:0)+"', '"+ graphList.get(i).sort +"'),";
        }
        VALUE = (!VALUE.isEmpty()) ? VALUE.substring(0,VALUE.length()-1) : VALUE;

        insertSqlProvince += VALUE;
        Logger.logInfo(insertSqlProvince);
        // One statement writes all remaining relationships; execSQL throws SQLException if it
        // fails.
        db.execSQL(insertSqlProvince);
    }

    /**
     * Rewrites name, is_active and sort on the row whose id matches, leaving id unchanged.
     */
    private void update(GraphRelation baseLookupGraph){
        ContentValues values = new ContentValues();
        values.put(RelationShipCol.name.toString(), baseLookupGraph.getName());
        values.put(RelationShipCol.is_active.toString(), (baseLookupGraph.isActive() == true) ? 1 : 0);
        values.put(RelationShipCol.sort.toString(), baseLookupGraph.getSort());

        String whereClause = RelationShipCol.id + " = ?";
        String[] whereArgs = new String[]{baseLookupGraph.getId()};

        db.update("relationship", values, whereClause, whereArgs);
    }

    /**
     * Constant names serve as relationship column names in the SQL strings and ContentValues keys.
     */
    public enum RelationShipCol {
        id,
        name,
        is_active,
        sort
    }
}
