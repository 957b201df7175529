/*
 * Keeps insurance companies in the local insurer table and turns its rows back into
 * GraphInsuranceCompany objects. Single companies go through saveInsuredComp, which looks the id
 * up and then updates or inserts. Lists go through save, which reads which ids already exist,
 * updates those one by one through update, and hands the rest to insert as one multi-row INSERT
 * statement. Reads keep only active rows, order them by sort descending and then by Thai name, and
 * build each object with cursor2InsuredComp. All methods share the db handle inherited from
 * BaseRepo.
 */
package com.welvazo.claimdibike.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.welvazo.claimdibike.common.log.Logger;
import com.telvetro.claimdilibrary.graph.GraphInsuranceCompany;

import java.util.ArrayList;
import java.util.List;

public class InsurerRepo extends BaseRepo {

    /**
     * Each constant's toString() is used as the column name, so renaming a constant changes the
     * SQL of every query here and must still match the table.
     */
    public enum InsuredCol {
        id, name_th, name_en, is_active,
        is_contact, is_ilertu, is_isp, is_k4k, is_na,
        phone, section, is_support, adviser_link, claim_form,
        evidence_document, evidence_tel, sort
    }

    public InsurerRepo(Context context) {
        super(context);
    }

    /**
     * Upserts one company: it looks for a row with the same id, then updates that row or inserts a
     * new one with the same values. Flags are stored as 1 for true and 0 for false.
     */
    public void saveInsuredComp(GraphInsuranceCompany graphInsuranceCompany){
        ContentValues values = new ContentValues();
        values.put(InsuredCol.id.toString(), graphInsuranceCompany.getId());
        values.put(InsuredCol.name_th.toString(), graphInsuranceCompany.getNameTh());
        values.put(InsuredCol.name_en.toString(), graphInsuranceCompany.getNameEng());
        values.put(InsuredCol.is_active.toString(), graphInsuranceCompany.isActive() ? 1 : 0);
        values.put(InsuredCol.is_contact.toString(), graphInsuranceCompany.isContact() ? 1 : 0);
        values.put(InsuredCol.is_ilertu.toString(), graphInsuranceCompany.isILertU() ? 1 : 0);
        values.put(InsuredCol.is_isp.toString(), graphInsuranceCompany.ISP() ? 1 : 0);
        values.put(InsuredCol.is_k4k.toString(), graphInsuranceCompany.isK4K() ? 1 : 0);
        values.put(InsuredCol.is_na.toString(), graphInsuranceCompany.isNA() ? 1 : 0);
        values.put(InsuredCol.phone.toString(), graphInsuranceCompany.getTel());
        values.put(InsuredCol.is_support.toString(), graphInsuranceCompany.isSupport() ? 1 : 0);
        values.put(InsuredCol.adviser_link.toString(), graphInsuranceCompany.getAdviserLink());
        values.put(InsuredCol.claim_form.toString(), graphInsuranceCompany.getClaimForm());
        values.put(InsuredCol.evidence_document.toString(), graphInsuranceCompany.getEvidenceDocument());
        values.put(InsuredCol.evidence_tel.toString(), graphInsuranceCompany.getEvidenceTel());
        values.put(InsuredCol.sort.toString(), graphInsuranceCompany.getSort());

        // The id goes through sqlEscapeString, so it is compared as a quoted text literal; only
        // whether any row comes back matters.
        String sql = "SELECT * FROM insurer WHERE " + InsuredCol.id + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(graphInsuranceCompany.getId()));
        Cursor cursor = db.rawQuery(sql, null);
        if(cursor.moveToFirst()){
            String where = InsuredCol.id + " = ?";
            String args[] = new String[]{String.valueOf(graphInsuranceCompany.getId())};
            db.update("insurer", values, where, args);
        }else{
            values.put(InsuredCol.id.toString(), graphInsuranceCompany.getId());
            db.insert("insurer", null, values);
        }
        if(!cursor.isClosed()) cursor.close();
    }


    /**
     * Builds a company from the cursor's current row, so the caller must first move the cursor
     * onto a row. Each column is found by its InsuredCol name, and a flag is true only when its
     * column holds exactly 1, so 0 or 2 both read as false.
     */
    private GraphInsuranceCompany cursor2InsuredComp(Cursor cursor){
        GraphInsuranceCompany graphInsuranceCompany = new GraphInsuranceCompany();
        graphInsuranceCompany.setId(cursor.getString(cursor.getColumnIndex(InsuredCol.id.toString())));
        graphInsuranceCompany.setNameTh(cursor.getString(cursor.getColumnIndex(InsuredCol.name_th.toString())));
        graphInsuranceCompany.setNameEng(cursor.getString(cursor.getColumnIndex(InsuredCol.name_en.toString())));
        graphInsuranceCompany.setIsActive(cursor.getInt(cursor.getColumnIndex(InsuredCol.is_active.toString())) == 1);
        graphInsuranceCompany.setContact(cursor.getInt(cursor.getColumnIndex(InsuredCol.is_contact.toString())) == 1);
        graphInsuranceCompany.setILertU(cursor.getInt(cursor.getColumnIndex(InsuredCol.is_ilertu.toString())) == 1);
        graphInsuranceCompany.setISP(cursor.getInt(cursor.getColumnIndex(InsuredCol.is_isp.toString())) == 1);
        graphInsuranceCompany.setK4K(cursor.getInt(cursor.getColumnIndex(InsuredCol.is_k4k.toString())) == 1);
        graphInsuranceCompany.setNA(cursor.getInt(cursor.getColumnIndex(InsuredCol.is_na.toString())) == 1);
        graphInsuranceCompany.setTel(cursor.getString(cursor.getColumnIndex(InsuredCol.phone.toString())));
        graphInsuranceCompany.setAdviserLink(cursor.getString(cursor.getColumnIndex(InsuredCol.adviser_link.toString())));
        graphInsuranceCompany.setClaimForm(cursor.getString(cursor.getColumnIndex(InsuredCol.claim_form.toString())));
        graphInsuranceCompany.setEvidenceDocument(cursor.getString(cursor.getColumnIndex(InsuredCol.evidence_document.toString())));
        graphInsuranceCompany.setEvidenceTel(cursor.getString(cursor.getColumnIndex(InsuredCol.evidence_tel.toString())));
        graphInsuranceCompany.setSupport(cursor.getInt(cursor.getColumnIndex(InsuredCol.is_support.toString()))==1);

        return graphInsuranceCompany;
    }

    /**
     * Returns active companies, and with filterSupport true only those whose is_support is also 1.
     * Rows come ordered by sort from high to low, with ties ordered by name_th under the UNICODE
     * collation, so a company with sort 5 lists before one with sort 0 whatever its name. An empty
     * table gives an empty list, never null.
     */
    public List<GraphInsuranceCompany> getInsuredComps(boolean filterSupport){
        List<GraphInsuranceCompany> result = new ArrayList<>();
        String sql =  "SELECT * FROM insurer WHERE " + InsuredCol.is_active + " = 1 ";
        if (filterSupport){
            sql += "AND " + InsuredCol.is_support + " = 1 ";
        }
        sql += "ORDER BY " + InsuredCol.sort + " DESC , " + InsuredCol.name_th + " COLLATE UNICODE";
        Logger.logInfo("getInsuredComps " + sql);

        Cursor cursor = db.rawQuery(sql, null);
        // moveToFirst is false on an empty result, which skips the do-while so no row is read that
        // is not there.
        if(cursor.moveToFirst()){
            do {
                GraphInsuranceCompany graphInsuranceCompany = cursor2InsuredComp(cursor);
                result.add(graphInsuranceCompany);
            }while (cursor.moveToNext());
        }
        if(!cursor.isClosed()) cursor.close();
        return result;
    }

    // Updates the companies whose id already exists and inserts the rest in one statement
    public void save(List<GraphInsuranceCompany> graphList){
        // Builds a quoted id list: for example, ids A and B give "IN ( 'A', 'B')" once the
        // substring below cuts the trailing comma the loop leaves.
        String sql = "SELECT * FROM insurer WHERE " + InsuredCol.id + " IN (";
        String idList = "";
        for(int i=0;i<graphList.size();i++){
            idList += " " + DatabaseUtils.sqlEscapeString(String.valueOf(graphList.get(i).getId())) + ",";
        }
        if(!idList.isEmpty()){
            idList = idList.substring(0, idList.length()-1);
        }
        sql += idList + ")";
        Logger.logInfo(sql);

        Cursor cursor = db.rawQuery(sql, null);
        List<String> updatedIdList = new ArrayList<>();

        // Collects the ids already stored; these decide which companies are updated and which are
        // inserted.
        if(cursor.moveToFirst()){
            do {
                updatedIdList.add(cursor.getString(cursor.getColumnIndex(InsuredCol.id.toString())));
            }while (cursor.moveToNext());
        }
        if(!cursor.isClosed()) cursor.close();

        if(updatedIdList.size() > 0){
            // Each stored id updates the first company with that id and removes it from graphList,
            // so whatever is left afterwards is new. The break is needed because remove shifts
            // later elements down, and it also stops one id from matching twice. The caller's list
            // is changed and ends up holding only the inserted companies. For example, with [A, B,
            // C] and only B stored, B is updated and [A, C] is inserted.
            for (int i=0;i<updatedIdList.size();i++){
                for (int l=0;l<graphList.size();l++){
                    if(updatedIdList.get(i).equals(graphList.get(l).getId())){
                        update(graphList.get(l));
                        graphList.remove(l);
                        break;
                    }
                }
            }
        }

        // Skipped when everything was updated, because insert with no companies would build a
        // statement with no VALUES rows.
        if(graphList.size() > 0){
            insert(graphList);
        }
    }

    /**
     * Writes all given companies in one INSERT with one parenthesised VALUES group per company, so
     * a single bad row makes the whole execSQL call fail. The column list and each VALUES group
     * must stay in the same order: id, both names, is_contact through is_na, phone, is_support,
     * is_active, then the text fields and sort.
     */
    private void insert(List<GraphInsuranceCompany> companies){
        String sql = "INSERT INTO insurer" +
                " (" + InsuredCol.id + " , "  + InsuredCol.name_th + " , " + InsuredCol.name_en + " , " + InsuredCol.is_contact + " , "
                + InsuredCol.is_ilertu + " , " + InsuredCol.is_isp + " , " + InsuredCol.is_k4k + " , " + InsuredCol.is_na + " , " + InsuredCol.phone + " , "
                + InsuredCol.is_support + " , " + InsuredCol.is_active + " , " + InsuredCol.adviser_link + " , " + InsuredCol.claim_form + " , "
                + InsuredCol.evidence_document + " , " + InsuredCol.evidence_tel + " , " + InsuredCol.sort + ") VALUES ";

        String valuesStr = "";
        for (int m=0;m<companies.size();m++){
            // A missing phone, link, claim form or evidence goes in as SQL NULL, as update()
            // stores it. Flags and sort are written as quoted text such as '1'.
            valuesStr += " (" + DatabaseUtils.sqlEscapeString(String.valueOf(companies.get(m).getId())) + " , " + DatabaseUtils.sqlEscapeString(String.valueOf(companies.get(m).getNameTh())) + ", " + DatabaseUtils.sqlEscapeString(String.valueOf(companies.get(m).getNameEng())) + ", '"
                    + (companies.get(m).isContact() ? 1 : 0) + "', '" + (companies.get(m).isILertU() ? 1:0) + "', '" + (companies.get(m).ISP() ? 1:0) + "', '"
                    + (companies.get(m).isK4K() ? 1 : 0) + "', '" + (companies.get(m).isNA() ? 1 : 0) + "', " + sqlValue(companies.get(m).getTel()) + ", '"
                    + (companies.get(m).isSupport() ? 1 : 0) + "', '" + (companies.get(m).isActive() ? 1 : 0) + "', " + sqlValue(companies.get(m).getAdviserLink()) + ", "
                    + sqlValue(companies.get(m).getClaimForm()) + ", " + sqlValue(companies.get(m).getEvidenceDocument()) + ", "
                    + sqlValue(companies.get(m).getEvidenceTel()) + ", '" + companies.get(m).sort + "'),";
        }
        // Drops the comma after the last VALUES group.
        if(!valuesStr.isEmpty()){
            valuesStr = valuesStr.substring(0, valuesStr.length()-1);
        }
        sql += valuesStr;
        Logger.logInfo(sql);
        db.execSQL(sql);
    }

    /**
     * Turns null into the SQL keyword NULL and any other string into a quoted, escaped literal, so
     * O'Neil becomes 'O''Neil'.
     */
    private static String sqlValue(String value) {
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }

    /**
     * Overwrites every column of the row whose id matches the company's id, binding the id as a ?
     * argument instead of splicing it into the SQL. A company with no stored row changes nothing.
     */
    private void update(GraphInsuranceCompany companies){
        ContentValues values = new ContentValues();
        values.put(InsuredCol.id.toString(), companies.getId());
        values.put(InsuredCol.name_th.toString(), companies.getNameTh());
        values.put(InsuredCol.name_en.toString(), companies.getNameEng());
        values.put(InsuredCol.is_active.toString(), companies.isActive() ? 1 : 0);
        values.put(InsuredCol.is_contact.toString(), companies.isContact() ? 1 : 0);
        values.put(InsuredCol.is_ilertu.toString(), companies.isILertU() ? 1 : 0);
        values.put(InsuredCol.is_isp.toString(), companies.ISP() ? 1 : 0);
        values.put(InsuredCol.is_k4k.toString(), companies.isK4K() ? 1 : 0);
        values.put(InsuredCol.is_na.toString(), companies.isNA() ? 1 : 0);
        values.put(InsuredCol.phone.toString(), companies.getTel());
        values.put(InsuredCol.is_support.toString(), companies.isSupport() ? 1 : 0);
        values.put(InsuredCol.adviser_link.toString(), companies.getAdviserLink());
        values.put(InsuredCol.claim_form.toString(), companies.getClaimForm());
        values.put(InsuredCol.evidence_document.toString(), companies.getEvidenceDocument());
        values.put(InsuredCol.evidence_tel.toString(), companies.getEvidenceTel());
        values.put(InsuredCol.sort.toString(), companies.getSort());

        String where = InsuredCol.id + " = ?";
        String args[] = new String[]{companies.getId()};
        db.update("insurer", values, where, args);
    }

    /**
     * Same as getInsuredComps(false): every active company, supported or not.
     */
    public List<GraphInsuranceCompany> getInsuredComps(){
        return getInsuredComps(false);
    }

    //get only 1 insurance company
    public GraphInsuranceCompany getInsuredComp(String insuranceCompanyId){
        List<GraphInsuranceCompany> result = new ArrayList<>();
        GraphInsuranceCompany graph = null;
        String sql = "SELECT * FROM insurer  WHERE id = " + DatabaseUtils.sqlEscapeString(String.valueOf(insuranceCompanyId)) + " ";
        sql += "ORDER BY " + InsuredCol.sort + " DESC , " + InsuredCol.name_th + " COLLATE UNICODE";
        Logger.logInfo("getInsuredComps " + sql);

        Cursor cursor = db.rawQuery(sql, null);
        if(cursor.moveToFirst()){
            do {
                graph = cursor2InsuredComp(cursor);
            }while (cursor.moveToNext());
        }
        if(!cursor.isClosed()) cursor.close();
        return graph;
    }

 }
