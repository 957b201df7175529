/*
 * Keeps rows of sub_service_type_copies in step with GraphSubServiceType objects, keyed by
 * price_list_id and grouped by a base id. The readers select rows, optionally filtered by base_id
 * and one employment flag, and map each row through cursor2ServiceType. save finds which
 * price_list_id values are already stored, updates those through update and inserts the rest in
 * one statement through insert. It passes the same baseId to both, so every row it writes takes
 * that base id.
 */
package com.welvazo.claimdibike.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.welvazo.claimdibike.common.log.Logger;
import com.telvetro.claimdilibrary.graph.GraphSubServiceType;

import java.util.ArrayList;
import java.util.List;

public class SubServiceTypeRepo extends BaseRepo {
    /**
     * Constant names serve as column names in SQL and as ContentValues keys. None of them is an id
     * column; price_list_id is the value that save, update and insert match on.
     */
    public enum ServiceTypeCol{
        is_bike_edit,
        is_cal_percent_rate,
        is_emp_contract,
        is_emp_permanent,
        price_list_description,
        price_list_id,
        price_rate,
        sort,
        base_id
    }

    public SubServiceTypeRepo(Context context) {
        super(context);
    }

    public List<GraphSubServiceType> getServiceTypes(int baseId, boolean is_permanent){
        List<GraphSubServiceType> serviceTypes = new ArrayList<>();
        // baseId is an int and is joined directly into the SQL, and the boolean becomes 1 or 0 to
        // match the stored flag. For baseId 3 and true, the filter reads base_id = 3 AND
        // is_emp_permanent = 1. Rows come highest sort first, then by description with UNICODE
        // collation.
        String sql = "SELECT * FROM sub_service_type_copies"
                + " WHERE " + ServiceTypeCol.base_id + " = " + baseId
                + " AND " + ServiceTypeCol.is_emp_permanent + " = " + (is_permanent ? 1 : 0)
                + " ORDER BY " + ServiceTypeCol.sort
                + " DESC , " + ServiceTypeCol.price_list_description + " COLLATE UNICODE";
        Cursor data = db.rawQuery(sql, null);
        if (data.moveToFirst()) {
            do {
                GraphSubServiceType serviceType = cursor2ServiceType(data);
                serviceTypes.add(serviceType);
            } while (data.moveToNext());
        }
        if (!data.isClosed()) {
            data.close();
        }
        return serviceTypes;
    }

    public List<GraphSubServiceType> getServiceTypesContract(int baseId, boolean is_contract){
        List<GraphSubServiceType> serviceTypes = new ArrayList<>();
        // Same as getServiceTypes except that it tests is_emp_contract, so a row with both flags
        // set to 1 is returned by both methods.
        String sql = "SELECT * FROM sub_service_type_copies"
                + " WHERE " + ServiceTypeCol.base_id + " = " + baseId
                + " AND " + ServiceTypeCol.is_emp_contract + " = " + (is_contract ? 1 : 0)
                + " ORDER BY " + ServiceTypeCol.sort
                + " DESC , " + ServiceTypeCol.price_list_description + " COLLATE UNICODE";
        Cursor data = db.rawQuery(sql, null);
        if (data.moveToFirst()) {
            do {
                GraphSubServiceType serviceType = cursor2ServiceType(data);
                serviceTypes.add(serviceType);
            } while (data.moveToNext());
        }
        if (!data.isClosed()) {
            data.close();
        }
        return serviceTypes;
    }

    public List<GraphSubServiceType> getServiceTypesAll(){
        List<GraphSubServiceType> serviceTypes = new ArrayList<>();
        // Returns every row of the table with no filter and no ORDER BY, so the order is whatever
        // SQLite produces.
        String sql = "SELECT * FROM sub_service_type_copies";
        Cursor data = db.rawQuery(sql, null);
        if (data.moveToFirst()) {
            do {
                GraphSubServiceType serviceType = cursor2ServiceType(data);
                serviceTypes.add(serviceType);
            } while (data.moveToNext());
        }
        if (!data.isClosed()) {
            data.close();
        }
        return serviceTypes;
    }

    /**
     * Reads each column by name from a SELECT * row; each boolean flag is true only when the
     * stored integer is 1.
     */
    private GraphSubServiceType cursor2ServiceType(Cursor data) {
        GraphSubServiceType serviceType = new GraphSubServiceType();
        serviceType.setBaseId(data.getInt(
                data.getColumnIndex(ServiceTypeCol.base_id.toString())
        ));
        serviceType.setPriceListId(data.getString(
                data.getColumnIndex(ServiceTypeCol.price_list_id.toString())
        ));
        serviceType.setPriceRate(data.getInt(
                data.getColumnIndex(ServiceTypeCol.price_rate.toString())
        ));
        serviceType.setPriceListDescription(data.getString(
                data.getColumnIndex(ServiceTypeCol.price_list_description.toString())
        ));
        serviceType.setIsBikeEdit(data.getInt(
                data.getColumnIndex(ServiceTypeCol.is_bike_edit.toString())
        ) == 1);
        serviceType.setIsCalPercentRate(data.getInt(
                data.getColumnIndex(ServiceTypeCol.is_cal_percent_rate.toString())
                ) == 1
        );
        serviceType.setIsEmpContract(
                data.getInt(
                        data.getColumnIndex(ServiceTypeCol.is_emp_contract.toString())
                ) == 1
        );
        serviceType.setIsEmpPermanent(
                data.getInt(
                        data.getColumnIndex(ServiceTypeCol.is_emp_permanent.toString())
                ) == 1
        );
        serviceType.setSort(
                data.getInt(
                        data.getColumnIndex(ServiceTypeCol.sort.toString())
                )
        );

        return serviceType;
    }
    /**
     * Changes the caller's list: matched elements are updated and removed, and only the remaining
     * ones reach insert. Matching uses price_list_id alone, so a stored row with the same
     * price_list_id under another base_id is updated and moved to this baseId.
     */
    public void save(List<GraphSubServiceType> list,int baseId) {
        String sql = "SELECT * FROM sub_service_type_copies "
                + "WHERE "
                + ServiceTypeCol.price_list_id + " IN (";
        String in = "";
        // Builds the escaped IN list, so ids P1 and P2 give " 'P1', 'P2',", and the trailing comma
        // is removed next.
        for (int i = 0 ; i < list.size() ; i++){
            in = in + " " + DatabaseUtils.sqlEscapeString(String.valueOf(list.get(i).getPriceListId())) + ",";
        }
        in = !in.isEmpty() ? in.substring(0 , in.length()-1) : in;
        sql = sql + in + ")";
        Logger.logInfo(sql);
        Cursor data = db.rawQuery(sql, null);
        List<String> idList = new ArrayList<>();
        if (data.moveToFirst()) {
            do {
                idList.add(data.getString(
                        data.getColumnIndex(ServiceTypeCol.price_list_id.toString())
                ));
            } while (data.moveToNext());
        }
        if (!data.isClosed()) {
            data.close();
        }

        // update if exist
        if (idList.size() > 0){
            // Each stored price_list_id updates and removes at most one list element, the first
            // with that id. continue outer leaves the inner loop right after the removal, so its
            // index never runs past the shorter list.
            outer:
            for (int i = 0 ; i< idList.size() ; i++){
                for (int i2 = 0; i2< list.size();i2++){
                    if (idList.get(i).equals(list.get(i2).getPriceListId())){
                        update(list.get(i2) , baseId);
                        list.remove(i2);
                        continue outer;
                    }
                }
            }
        }
        // insert the ones that are not stored yet
        if (list.size() > 0) {
            // Reached only when at least one element is unmatched, so insert never builds an empty
            // VALUES clause.
            insert(list , baseId);
        }

    }

    /**
     * Builds a single multi-row INSERT in the listed column order, with one value group for each
     * element. Every row takes the baseId argument rather than a value from the element. Flags go
     * in as '1' or '0', and price_rate and sort as quoted numbers. Text passes through
     * sqlEscapeString, where String.valueOf turns a null into the text "null".
     */
    private void insert(List<GraphSubServiceType> list , int baseId) {
        String sql = "INSERT INTO sub_service_type_copies " +
                "(" +
                ServiceTypeCol.price_list_id + " , " +
                ServiceTypeCol.is_bike_edit + " , " +
                ServiceTypeCol.is_cal_percent_rate + " , " +
                ServiceTypeCol.is_emp_contract + " , " +
                ServiceTypeCol.is_emp_permanent + " , " +
                ServiceTypeCol.price_list_description + " , " +
                ServiceTypeCol.price_rate + " , " +
                ServiceTypeCol.base_id + " , " +
                ServiceTypeCol.sort +
                ")" +
                " VALUES ";
        String values = "";
        for (int i = 0 ; i < list.size() ; i++){
            values = values + " (" +
                    DatabaseUtils.sqlEscapeString(String.valueOf(list.get(i).getPriceListId())) + " , " +
                    "'" + (list.get(i).isBikeEdit() ? 1 : 0) + "', " +
                    "'" + (list.get(i).isCalPercentRate() ? 1 : 0) + "', " +
                    "'" + (list.get(i).isEmpContract() ? 1 : 0) + "', " +
                    "'" + (list.get(i).isEmpPermanent() ? 1 : 0) + "', " +
                    DatabaseUtils.sqlEscapeString(String.valueOf(list.get(i).getPriceListDescription())) + ", " +
                    "'" + list.get(i).getPriceRate() + "', " +
                    "'" + (baseId) + "', " +
                    "'" + list.get(i).sort + "'" +
                    ")" + ",";
        }
        values = !values.isEmpty() ? values.substring(0 , values.length()-1) : values;
        sql = sql + values;
        Logger.logInfo(sql);
        db.execSQL(sql);
    }

    /**
     * Rewrites every listed column, with base_id set to the given baseId, on rows whose
     * price_list_id matches; price_list_id itself stays unchanged.
     */
    private void update(GraphSubServiceType serviceType, int baseId) {
        ContentValues cv = new ContentValues();
        cv.put(ServiceTypeCol.price_list_description.toString(),
                serviceType.getPriceListDescription());
        cv.put(ServiceTypeCol.is_bike_edit.toString(),
                serviceType.isBikeEdit() ? 1 : 0);
        cv.put(ServiceTypeCol.is_cal_percent_rate.toString(),
                serviceType.isCalPercentRate() ? 1 : 0);
        cv.put(ServiceTypeCol.is_emp_contract.toString(),
                serviceType.isEmpContract() ? 1 : 0);
        cv.put(ServiceTypeCol.is_emp_permanent.toString(),
                serviceType.isEmpPermanent() ? 1 : 0);
        cv.put(ServiceTypeCol.price_rate.toString(),
                serviceType.getPriceRate());
        cv.put(ServiceTypeCol.sort.toString(),
                serviceType.getSort());
        cv.put(ServiceTypeCol.base_id.toString(),
                baseId);
        final String whereClause = ServiceTypeCol.price_list_id + " = ?";
        final String[] whereArgs = new String[]{serviceType.getPriceListId()};
        db.update(
                "sub_service_type_copies",
                cv,
                whereClause,
                whereArgs);
    }
}
