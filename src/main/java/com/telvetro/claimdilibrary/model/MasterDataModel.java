/*
 * Fetches reference data in four ways: a criteria/version sync posted with the company id from
 * preferences, amphur and district lists looked up by a parent code through query parameters, and
 * template results read with a bare GET. Each call builds its own request and TypeToken, runs a
 * TelveTroTask, and forwards one slice of the parsed response to a callback typed for that slice.
 * The criteria and version fields matter only to the one-argument syncMasterData, which reads
 * whatever the constructor stored.
 */
package com.telvetro.claimdilibrary.model;

import android.content.Context;

import com.telvetro.claimdilibrary.BaseCallback;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.Response;
import com.telvetro.claimdilibrary.graph.GraphAumphur;
import com.telvetro.claimdilibrary.graph.GraphDistrict;
import com.telvetro.claimdilibrary.graph.GraphTemplateNaResults;
import com.telvetro.claimdilibrary.request.MasterDataRequest;
import com.telvetro.claimdilibrary.response.MasterDataResponse;
import com.telvetro.claimdilibrary.response.TemplateResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MasterDataModel extends BaseModel {
    
    /**
     * Read only by syncMasterData(MasterDataCallback). The one-argument constructor leaves both
     * fields null, and that sync then sends null criteria and version.
     */
    private String criteria;
    private String version;
    
    public MasterDataModel(Context context) {
        super(context);
    }
    public MasterDataModel(Context context, String criteria, String version) {
        super(context);
        this.criteria = criteria;
        this.version = version;
    }
    
    /**
     * Convenience overload that forwards the stored criteria and version, so it fits instances
     * built with the three-argument constructor.
     */
    public void syncMasterData(MasterDataCallback callback) {
        syncMasterData(criteria, version, callback);
    }
    
    public void syncMasterData(String criteria, String version, final MasterDataCallback masterDataCallback) {
        Type responseType = new TypeToken<Response<MasterDataResponse>>() {}.getType();
        MasterDataRequest request = new MasterDataRequest();
        request.setCriteria(criteria);
        request.setVersion(version);
        
        // com_id falls back to an empty string when nothing is stored. It is read on every call,
        // so a later change in preferences is picked up.
        String com_id = preferences.getString("com_id","");
        request.setComId(com_id);

        new TelveTroTask<MasterDataRequest, MasterDataResponse>() {
            @Override
            protected void onPostSendRequest(MasterDataResponse response, TelveTroMessage message) {
                super.onPostSendRequest(response, message);
                // The callback gets the whole MasterDataResponse, unlike the lookups below, each
                // of which passes on a single list from it.
                if (masterDataCallback != null)
                    masterDataCallback.onSuccess(response);

            }

        }.post(domain + "master/sync", headers, request, responseType, masterDataCallback);
    }

    /**
     * Lists amphurs for one province. No request object is built and the task's request type is
     * Void; provinceId travels only in the parameter map.
     */
    public void getAumphurs(String provinceId, final AumphurCallback callback) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("provinceId", provinceId);

        Type responseType = new TypeToken<Response<MasterDataResponse>>() {
        }.getType();

        new TelveTroTask<Void, MasterDataResponse>() {
            @Override
            protected void onPostSendRequest(MasterDataResponse response, TelveTroMessage message) {
                super.onPostSendRequest(response, message);

                if (callback != null) {
                    // Only the amphur list of the shared MasterDataResponse is passed on.
                    callback.onSuccess(response.getAumphurs());
                }
            }
        }.get(domain + "master/amphurByProvinceCode", headers, null, requestMap, responseType, callback);
    }

    /**
     * Lists districts for one amphur. aumphurId is the only query parameter, and the result comes
     * from the response's district list, hence the GraphDistrict element type in TumbonCallback.
     */
    public void getTumbons(String aumphurId, final TumbonCallback callback){
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("aumphurId", aumphurId);

        Type responseType = new TypeToken<Response<MasterDataResponse>>(){}.getType();

        new TelveTroTask<Void, MasterDataResponse>() {
            @Override
            protected void onPostSendRequest(MasterDataResponse response, TelveTroMessage message) {
                super.onPostSendRequest(response, message);
                if (callback != null){
                    callback.onSuccess(response.getDistrict());
                }
            }
        }.get(domain + "master/districtByAmphurCode", headers, null, requestMap, responseType, callback);
    }

    /**
     * Reads template results through the four-argument get, which takes no parameter map or body;
     * the callback receives only the result list.
     */
    public void getTemplate(String templateCode, final MasterDataTemplateCallback masterDataCallback) {
        Type responseType = new TypeToken<Response<TemplateResponse>>() {}.getType();


        new TelveTroTask<MasterDataRequest, TemplateResponse>() {
            @Override
            protected void onPostSendRequest(TemplateResponse response, TelveTroMessage message) {
                super.onPostSendRequest(response, message);
                if (masterDataCallback != null)
                    masterDataCallback.onSuccess(response.getTemplateNaResult());

            }

        }.get(domain + "master/templateNaResults", headers, responseType, masterDataCallback);
    }

    public interface TumbonCallback extends BaseCallback {
        void onSuccess(List<GraphDistrict> tumbons);
    }
    public interface AumphurCallback extends BaseCallback {
        void onSuccess(List<GraphAumphur> aumphur);
    }
    public interface MasterDataCallback extends BaseCallback {
        void onSuccess(MasterDataResponse masterData);
    }
    public interface MasterDataTemplateCallback extends BaseCallback {
        void onSuccess(List<GraphTemplateNaResults> templateData);
    }
}
