/*
 * Queries surveyor point data for the stored account: the current-month summary, member level,
 * ranking and monthly history. The first three send acc_id and level_type as a query map through a
 * GET, while history posts a PointRequest body. All four parse into the same PointResponse, and
 * each callback takes a different part of it. The current-month reply is copied field by field
 * into a GraphPoint by responseToGraph before delivery. PointLevelType maps level codes to
 * constants without throwing, and TaskRate lists three task ratings.
 */
package com.telvetro.claimdilibrary.model;

import android.content.Context;

import com.telvetro.claimdilibrary.BaseCallback;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.Response;
import com.telvetro.claimdilibrary.graph.GraphLevel;
import com.telvetro.claimdilibrary.graph.GraphPoint;
import com.telvetro.claimdilibrary.graph.GraphRaking;
import com.telvetro.claimdilibrary.request.PointRequest;
import com.telvetro.claimdilibrary.response.PointResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointModel extends BaseModel {
    public PointModel(Context context) {
        super(context);
    }

    /**
     * level_type is passed through as given and is not checked against PointLevelType, so an
     * unknown code reaches the server unchanged.
     */
    public void getCurrentPoint(String level_type,final PointCurrentCallback pointCurrentCallback) {
        String senderId = preferences.getString("claim_id_sdk_user_id", "");
        Map<String, String> requestMap = new HashMap<>();
        // acc_id is an empty string when no user id is stored, and the request is still sent.
        requestMap.put("acc_id", senderId);
        requestMap.put("level_type", level_type);

        Type responseType = new TypeToken<Response<PointResponse>>() {
        }.getType();
        new TelveTroTask<Void, PointResponse>() {
            @Override
            protected void onPostSendRequest(PointResponse pointResponse, TelveTroMessage message) {
                super.onPostSendRequest(pointResponse, message);

                if (pointCurrentCallback != null) {
                    // The caller gets a fresh GraphPoint rather than the parsed PointResponse
                    // itself.
                    pointCurrentCallback.onSuccess(responseToGraph(pointResponse));
                }
            }
        }.get(domain + "surveyorpoint/current_point_of_month", headers, requestMap, responseType, pointCurrentCallback);
    }
    public enum PointLevelType {
        INS,
        FRS,
        NOT_FOUND;
        /**
         * Matches the code case-insensitively against each constant's name. For example, "frs"
         * gives FRS, while null or "xyz" gives NOT_FOUND. Because NOT_FOUND is itself in values(),
         * the code "not_found" also matches it, so the result is NOT_FOUND either way.
         */
        public static PointLevelType fromCode(String code) {
            if (code != null) {
                for (PointLevelType taskType : PointLevelType.values()) {
                    if (code.equalsIgnoreCase(taskType.toString())) {

                        return taskType;
                    }
                }
            }
            return NOT_FOUND;
        }
    }
    /**
     * Returns the member level list for the stored account and the given levelType, taken from
     * PointResponse.getLevelOfMembers.
     */
    public void getLevelOfMember(String levelType,final LevelCallback levelCallback) {
        String senderId = preferences.getString("claim_id_sdk_user_id", "");
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("acc_id", senderId);
        requestMap.put("level_type", levelType);


        Type responseType = new TypeToken<Response<PointResponse>>() {
        }.getType();
        new TelveTroTask<Void, PointResponse>() {
            @Override
            protected void onPostSendRequest(PointResponse pointResponse, TelveTroMessage message) {
                super.onPostSendRequest(pointResponse, message);

                if (levelCallback != null) {
                    levelCallback.onSuccess(pointResponse.getLevelOfMembers());
                }
            }
        }.get(domain + "surveyorpoint/level_of_member", headers, requestMap, responseType, levelCallback);
    }
    /**
     * Unlike the other point calls, this one posts a PointRequest body. The callback receives the
     * month list and the paging ints, but not the TelveTroMessage.
     */
    public void getHistoryPoint(String pageIndex, String pagesize,String level_type, final HistoryPointCallback historyPointCallback) {
        // The same stored id fills the body's account field, and page index, page size and level
        // type are copied in as strings.
        String senderId = preferences.getString("claim_id_sdk_user_id", "");
        PointRequest request = new PointRequest();
        request.setAccountId(senderId);
        request.setPageIndex(pageIndex);
        request.setPageSize(pagesize);
        request.setLevelType(level_type);

        Type responseType = new TypeToken<Response<PointResponse>>() {
        }.getType();
        new TelveTroTask<PointRequest, PointResponse>() {
            @Override
            protected void onPostSendRequest(PointResponse pointResponse, TelveTroMessage message) {
                super.onPostSendRequest(pointResponse, message);

                if (historyPointCallback != null) {
                    // The paging ints are read from the same response as the month list, in the
                    // order HistoryPointCallback declares them.
                    historyPointCallback.onSuccess(pointResponse.getPointOfMonth(),pointResponse.getNextPage(),pointResponse.getPreviousPage(),pointResponse.getPageSize(),pointResponse.getTotalRecord());
                }
            }
        }.post(domain + "surveyorpoint/history_point_of_month", headers, request, responseType, historyPointCallback);
    }

    /**
     * Copies twelve fields one by one from the response into a new GraphPoint. A field added to
     * both classes must also be added here, or it will be absent from what PointCurrentCallback
     * receives.
     */
    private GraphPoint responseToGraph(PointResponse pointResponse) {
        GraphPoint graphPoint = new GraphPoint();
        graphPoint.setBadTask(pointResponse.getBadTask());
        graphPoint.setBonusTotal(pointResponse.getBonusTotal());
        graphPoint.setCreateDateText(pointResponse.getCreateDateText());
        graphPoint.setGoodTask(pointResponse.getGoodTask());
        graphPoint.setNormalTask(pointResponse.getNormalTask());
        graphPoint.setPointMonth(pointResponse.getPointMonth());
        graphPoint.setPointTotal(pointResponse.getPointTotal());
        graphPoint.setPointYear(pointResponse.getPointYear());
        graphPoint.setRatio(pointResponse.getRatio());
        graphPoint.setTaskTotal(pointResponse.getTaskTotal());
        graphPoint.setId(pointResponse.getId());
        graphPoint.setLevelOfMember(pointResponse.getLevelOfMember());
        return graphPoint;
    }

    /**
     * Returns the ranking for the current month, using the same query map as getCurrentPoint; only
     * getRakings of the response is passed on.
     */
    public void getRaking(String level_type, final RakingCallback rakingCallback) {
        String senderId = preferences.getString("claim_id_sdk_user_id", "");
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("acc_id", senderId);
        requestMap.put("level_type", level_type);


        Type responseType = new TypeToken<Response<PointResponse>>() {
        }.getType();
        new TelveTroTask<Void, PointResponse>() {
            @Override
            protected void onPostSendRequest(PointResponse pointResponse, TelveTroMessage message) {
                super.onPostSendRequest(pointResponse, message);

                if (rakingCallback != null) {
                    rakingCallback.onSuccess(pointResponse.getRakings());
                }
            }
        }.get(domain + "surveyorpoint/current_ranking_of_month", headers, requestMap, responseType, rakingCallback);
    }

    /**
     * Receives the single GraphPoint built by responseToGraph.
     */
    public interface PointCurrentCallback extends BaseCallback {
        void onSuccess(GraphPoint graphPoints);
    }
    public interface LevelCallback extends BaseCallback {
        void onSuccess(List<GraphLevel> graphLevels);
    }
    /**
     * nextPage and previousPage come straight from the server's reply, with no computation in this
     * class.
     */
    public interface HistoryPointCallback extends BaseCallback {
        void onSuccess(List<GraphPoint> graphPoints, int nextPage, int previousPage, int pageSize, int totalRecord);
    }
    public interface RakingCallback extends BaseCallback {
        void onSuccess(List<GraphRaking> graphRakingArrayList);
    }
    /**
     * The constants are lowercase, so name() and toString() yield bad, normal and good as written.
     */
    public enum TaskRate {
        bad,
        normal,
        good
    }
}
