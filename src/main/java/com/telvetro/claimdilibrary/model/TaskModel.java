/*
 * Wraps the task endpoints of a remote service for an Android app. All public methods except the
 * two uploadImage overloads read the account id stored under claim_id_sdk_user_id from the
 * inherited preferences. Each method fills a request object or a string map and sends it through a
 * new anonymous TelveTroTask, typed with a Gson TypeToken for the Response wrapper. On success,
 * the onPostSendRequest override first runs the base handling, then unpacks the typed payload into
 * the caller's callback if one was given; that callback is also passed as the last argument of the
 * send call. The nested enums convert between server code strings and typed values, and the nested
 * interfaces fix the shape of each success result.
 */
package com.telvetro.claimdilibrary.model;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.telvetro.claimdilibrary.BaseCallback;
import com.telvetro.claimdilibrary.Callback;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.FileToUpload;
import com.telvetro.claimdilibrary.Response;
import com.telvetro.claimdilibrary.graph.GraphClaimLive;
import com.telvetro.claimdilibrary.graph.GraphTask;
import com.telvetro.claimdilibrary.graph.GraphTaskImage;
import com.telvetro.claimdilibrary.internal.Constants;
import com.telvetro.claimdilibrary.request.DeletePictureRequest;
import com.telvetro.claimdilibrary.request.TasksRequest;
import com.telvetro.claimdilibrary.request.UpdateInformationBikeRequest;
import com.telvetro.claimdilibrary.request.UpdateInformationClaimRequest;
import com.telvetro.claimdilibrary.request.UpdateStatusRequest;
import com.telvetro.claimdilibrary.response.TaskImageResponse;
import com.telvetro.claimdilibrary.response.TaskResponse;
import com.telvetro.claimdilibrary.response.TaskTokenResponse;
import com.telvetro.claimdilibrary.response.TasksResponse;
import com.telvetro.claimdilibrary.response.TemplateGenResponse;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every method relies on domain, headers and preferences, which are not declared here and come
 * from BaseModel, whose constructor receives the Context; calls are independent of one another and
 * keep no state of their own in this class.
 */
public class TaskModel extends BaseModel {

    public TaskModel(Context context) {
        super(context);
    }

    /**
     * Requests one page of the account's task list, filtered by criteria, type and group, by
     * posting to task/list. Page and per_page travel as strings, and both enums go out as their
     * constant names, so TaskGroup.my_tasks is sent as "my_tasks". Neither taskType nor taskGroup
     * may be null, because toString is called on both before anything is sent.
     */
    public void getTasks(String criteria, final TaskType taskType, final TaskGroup taskGroup,
                         String latitude, String longitude, String page, String per_page,
                         final TasksCallback tasksCallback) {
        // If no account id has been stored, the empty default is sent as the account id rather
        // than the call failing locally; every method that reads this key behaves the same way.
        String account_id = preferences.getString("claim_id_sdk_user_id", "");
        TasksRequest tasksRequest = new TasksRequest();
        tasksRequest.setAccountId(account_id);
        tasksRequest.setCriteria(criteria);
        tasksRequest.setTaskTypeId(taskType.toString());
        tasksRequest.setPageIndex(page);
        tasksRequest.setPageSize(per_page);
        tasksRequest.setDataGroup(taskGroup.toString());
        tasksRequest.setLatitude(latitude);
        tasksRequest.setLongitude(longitude);

        // The anonymous TypeToken subclass keeps the full generic type Response<TasksResponse> at
        // runtime, which Gson needs to parse both the wrapper and its payload; a plain class
        // literal would lose the type argument to erasure.
        Type type = new TypeToken<Response<TasksResponse>>() {
        }.getType();
        // Each call creates its own TelveTroTask instance, and the override below is the only
        // place the typed payload is turned into callback arguments.
        new TelveTroTask<TasksRequest, TasksResponse>() {
            @Override
            protected void onPostSendRequest(TasksResponse response, TelveTroMessage telveTroMessage) {
                // The base handling runs before the caller is notified. The paging numbers and the
                // echoed criteria are forwarded exactly as the response reports them, so the
                // caller decides whether to request nextPage.
                super.onPostSendRequest(response, telveTroMessage);
                if (tasksCallback != null) {
                    tasksCallback.onSuccess(response.getTasks(), response.getNextPage(), response.getPreviousPage(),
                            response.getPageSize(), response.getTotalRecord(), response.getCriteria());
                }
            }
        }.post(domain + "task/list", headers, tasksRequest, type, tasksCallback);
    }

    /**
     * Fetches one task by id, reusing TasksRequest with only the account id, task id and
     * coordinates set, and hands the caller the single GraphTask from the response.
     */
    public void getTaskDetail(String taskId, String latitude, String longitude,
                              final TaskCallback taskCallback) {
        String account_id = preferences.getString("claim_id_sdk_user_id", "");
        TasksRequest tasksRequest = new TasksRequest();
        tasksRequest.setAccountId(account_id);
        tasksRequest.setTaskId(taskId);
        tasksRequest.setLatitude(latitude);
        tasksRequest.setLongitude(longitude);
        Type type = new TypeToken<Response<TaskResponse>>() {
        }.getType();
        new TelveTroTask<TasksRequest, TaskResponse>() {
            @Override
            protected void onPostSendRequest(TaskResponse response, TelveTroMessage telveTroMessage) {
                super.onPostSendRequest(response, telveTroMessage);
                if (taskCallback != null) {
                    // The task from the response is passed on as it is, with no check on its
                    // content.
                    taskCallback.onSuccess(response.getTask());
                }
            }
        }.post(domain + "task/details", headers, tasksRequest, type, taskCallback);
    }

    /**
     * Unlike getTaskDetail, this sends a GET with a string map holding task_id and acc_id instead
     * of a request object. The TasksRequest type argument only fills the generic slot of
     * TelveTroTask; no request object is built.
     */
    public void getTaskDetailFullReport(String taskId, final TaskCallback taskCallback) {
        String account_id = preferences.getString("claim_id_sdk_user_id", "");
        HashMap<String, String> formData = new HashMap<>();
        formData.put("task_id", taskId);
        formData.put("acc_id", account_id);
        Type type = new TypeToken<Response<TaskResponse>>() {
        }.getType();
        new TelveTroTask<TasksRequest, TaskResponse>() {
            @Override
            protected void onPostSendRequest(TaskResponse response, TelveTroMessage telveTroMessage) {
                super.onPostSendRequest(response, telveTroMessage);
                if (taskCallback != null) {
                    taskCallback.onSuccess(response.getTask());
                }
            }
        }.get(domain + "task/details_full_report_tracking", headers, formData, type,
                taskCallback);
    }

    /**
     * Asks the server to produce the task's full report using the template given by templateCode,
     * which is sent under the key template_id. The caller receives the result as a single string
     * taken from getTemplateNaResult.
     */
    public void getTaskDetailFullReportGenerate(String taskId, String templateCode, final TaskTemplateCallback taskCallback) {
        String account_id = preferences.getString("claim_id_sdk_user_id", "");
        HashMap<String, String> formData = new HashMap<>();
        formData.put("task_id", taskId);
        formData.put("acc_id", account_id);
        formData.put("template_id", templateCode);
        Type type = new TypeToken<Response<TemplateGenResponse>>() {
        }.getType();
        new TelveTroTask<TasksRequest, TemplateGenResponse>() {
            @Override
            protected void onPostSendRequest(TemplateGenResponse response, TelveTroMessage telveTroMessage) {
                super.onPostSendRequest(response, telveTroMessage);
                if (taskCallback != null) {
                    taskCallback.onSuccess(response.getTemplateNaResult());
                }
            }
        }.get(domain + "task/generate_full_report_format_template", headers, formData, type,
                taskCallback);
    }


    /**
     * Convenience overload for callers that hold an Android Location. Each coordinate becomes its
     * decimal string, so a latitude of 13.75 is sent as "13.75", and a null location sends "0" for
     * both. It then delegates to the string overload with an empty update date.
     */
    public void updateStatus(String taskId, Location mLastLocation,
                             TaskProcessEnum taskProcessEnum, final Callback callback) {
        String latitude = mLastLocation != null ? String.valueOf(mLastLocation.getLatitude()) : "0";
        String longitude = mLastLocation != null ? String.valueOf(mLastLocation.getLongitude()) : "0";
        updateStatus(taskId, latitude, longitude, taskProcessEnum, "", callback);
    }

    /**
     * Posts a progress change to task/update_status, sending the enum's code rather than its name,
     * so TaskProcessEnum.arrived goes out as "1004". taskProcessEnum must not be null, since
     * getCode is called on it.
     */
    public void updateStatus(String taskId, String latitude, String longitude,
                             TaskProcessEnum taskProcessEnum, String update_date,
                             final Callback callback) {
        String API_UPDATE_STATUS = domain + "task/update_status";
        UpdateStatusRequest updateStatusRequest = new UpdateStatusRequest();
        updateStatusRequest.setTaskId(taskId);
        updateStatusRequest.setAccountId(preferences.getString("claim_id_sdk_user_id",
                ""));
        updateStatusRequest.setLatitude(latitude);
        updateStatusRequest.setLongitude(longitude);
        updateStatusRequest.setUpdate_date(update_date);
        updateStatusRequest.setTaskProcess(taskProcessEnum.getCode());

        // The device id comes from its own preference key and is sent with the account id; if that
        // key is unset, an empty device id is sent.
        updateStatusRequest.setDeviceId(preferences.getString("pref_device_id", ""));

        // Response<Void> means only the wrapper is read, so the override ignores response and
        // forwards telveTroMessage to the caller.
        Type type = new TypeToken<Response<Void>>() {
        }.getType();
        new TelveTroTask<UpdateStatusRequest, Void>() {
            @Override
            protected void onPostSendRequest(Void response, TelveTroMessage telveTroMessage) {
                super.onPostSendRequest(response, telveTroMessage);
                if (callback != null) {
                    callback.onSuccess(telveTroMessage);
                }
            }
        }.post(API_UPDATE_STATUS, headers, updateStatusRequest, type, callback);

    }

    /**
     * Builds the same request as updateStatus but posts it to task/update_status_reject. It adds
     * the reason text and never sets an update date.
     */
    public void updateStatusReject(String taskId, String latitude, String longitude,
                                   TaskProcessEnum taskProcessEnum, String reason, final Callback callback) {
        String API_UPDATE_STATUS = domain + "task/update_status_reject";
        UpdateStatusRequest updateStatusRequest = new UpdateStatusRequest();
        updateStatusRequest.setTaskId(taskId);
        updateStatusRequest.setAccountId(preferences.getString("claim_id_sdk_user_id",
                ""));
        updateStatusRequest.setLatitude(latitude);
        updateStatusRequest.setLongitude(longitude);
        updateStatusRequest.setTaskProcess(taskProcessEnum.getCode());
        updateStatusRequest.setReasonReject(reason);
        updateStatusRequest.setDeviceId(preferences.getString("pref_device_id", ""));

        Type type = new TypeToken<Response<Void>>() {
        }.getType();
        new TelveTroTask<UpdateStatusRequest, Void>() {
            @Override
            protected void onPostSendRequest(Void response, TelveTroMessage telveTroMessage) {
                super.onPostSendRequest(response, telveTroMessage);
                if (callback != null) {
                    callback.onSuccess(telveTroMessage);
                }
            }
        }.post(API_UPDATE_STATUS, headers, updateStatusRequest, type, callback);
    }

    /**
     * Posts mileNo, carRegis, carBandId and carModelId for a task to the path
     * task/update_infomation_bike, spelled exactly as written. The values are passed through as
     * strings, unchanged and unchecked.
     */
    public void updateInformationBike(String taskId, String mileNo, String carRegis,
                                      String carBandId, String carModelId, final Callback callback) {
        UpdateInformationBikeRequest updateInformationBikeRequest = new UpdateInformationBikeRequest();
        updateInformationBikeRequest.setTaskId(taskId);
        updateInformationBikeRequest.setAccountId(preferences.getString("claim_id_sdk_user_id", ""));
        updateInformationBikeRequest.setMileNo(mileNo);
        updateInformationBikeRequest.setCarRegis(carRegis);
        updateInformationBikeRequest.setCarBandId(carBandId);
        updateInformationBikeRequest.setCarModelId(carModelId);
        Type type = new TypeToken<Response<Void>>() {
        }.getType();
        new TelveTroTask<UpdateInformationBikeRequest, Void>() {
            @Override
            protected void onPostSendRequest(Void response, TelveTroMessage telveTroMessage) {
                super.onPostSendRequest(response, telveTroMessage);
                if (callback != null) {
                    callback.onSuccess(telveTroMessage);
                }
            }
        }.post(domain + "task/update_infomation_bike", headers,
                updateInformationBikeRequest, type, callback);
    }

    /**
     * Copies the claim fields from graphClaimLive one by one into the request, so a field added to
     * GraphClaimLive is not sent until a matching setter call is added here. graphClaimLive must
     * not be null, because its getters are called directly.
     */
    public void updateInformationClaim(String taskId, GraphClaimLive graphClaimLive,
                                       final Callback callback) {
        UpdateInformationClaimRequest updateInformationClaimRequest = new UpdateInformationClaimRequest();
        updateInformationClaimRequest.setTaskId(taskId);
        updateInformationClaimRequest.setAccountId(preferences.getString("claim_id_sdk_user_id", ""));
        updateInformationClaimRequest.setSameInforms(graphClaimLive.getSameInform());
        updateInformationClaimRequest.setClaimRequest(graphClaimLive.getClaimRequest());
        updateInformationClaimRequest.setNotInformDetail(graphClaimLive.getNotInformDetail());
        updateInformationClaimRequest.setWounded(graphClaimLive.getWounded());
        updateInformationClaimRequest.setWoundedTotal(graphClaimLive.getWoundedTotal());
        updateInformationClaimRequest.setDeceased(graphClaimLive.getDeceased());
        updateInformationClaimRequest.setDeceasedTotal(graphClaimLive.getDeceasedTotal());
        updateInformationClaimRequest.setClaimRequest(graphClaimLive.getClaimRequest());
        updateInformationClaimRequest.setDamageInsurerCar(graphClaimLive.getDamageInsurerCar());
        updateInformationClaimRequest.setDamageThirdPartyCar(graphClaimLive.getDamageThirdpartyCar());
        updateInformationClaimRequest.setDeduct(graphClaimLive.getDeduct());
        updateInformationClaimRequest.setTpDeduct(graphClaimLive.getTpDeduct());
        updateInformationClaimRequest.setExcess(graphClaimLive.getExcess());
        // Writes the accident detail to the debug log under the tag "na accident" before it is
        // copied into the request.
        Log.d("na accident", "test : " + graphClaimLive.getClaimAccidentDetail());
        updateInformationClaimRequest.setClaimAccidentDetail(graphClaimLive.getClaimAccidentDetail());
        updateInformationClaimRequest.setResultCaseId(graphClaimLive.getResultCaseId());


        Type type = new TypeToken<Response<Void>>() {
        }.getType();
        new TelveTroTask<UpdateInformationClaimRequest, Void>() {
            @Override
            protected void onPostSendRequest(Void response, TelveTroMessage telveTroMessage) {
                super.onPostSendRequest(response, telveTroMessage);
                if (callback != null) {
                    callback.onSuccess(telveTroMessage);
                }
            }
        }.post(domain + "task/update_infomation_claim", headers,
                updateInformationClaimRequest, type, callback);
    }

    /**
     * Posts to task/accept_queue_assign. taskProgress is a raw code string rather than a
     * TaskProcessEnum, so callers must pass the code itself, such as a value from getCode().
     */
    public void acceptQueue(String taskId, String latitude, String longitude, String taskProgress,
                            final Callback callback) {
        String API_ACCEPT_QUEUE = domain + "task/accept_queue_assign";

        String account_id = preferences.getString("claim_id_sdk_user_id", "");
        UpdateStatusRequest updateStatusRequest = new UpdateStatusRequest();
        updateStatusRequest.setAccountId(account_id);
        updateStatusRequest.setTaskId(taskId);
        updateStatusRequest.setLatitude(latitude);
        updateStatusRequest.setLongitude(longitude);
        // The progress string fills the same request field that updateStatus fills from the enum's
        // code.
        updateStatusRequest.setTaskProcess(taskProgress);
        updateStatusRequest.setDeviceId(preferences.getString("pref_device_id", ""));

        Type type = new TypeToken<Response<Void>>() {
        }.getType();
        new TelveTroTask<UpdateStatusRequest, Void>() {

            @Override
            protected void onPostSendRequest(Void response, TelveTroMessage telveTroMessage) {
                super.onPostSendRequest(response, telveTroMessage);
                if (callback != null) {
                    callback.onSuccess(telveTroMessage);
                }
            }
        }.post(API_ACCEPT_QUEUE, headers, updateStatusRequest, type, callback);
    }

    /**
     * Matches acceptQueue field for field and differs only in posting to task/reject_queue_assign.
     */
    public void rejectQueue(String taskId, String latitude, String longitude, String taskProgress,
                            final Callback callback) {
        String API_REJECT_QUEUE = domain + "task/reject_queue_assign";

        String account_id = preferences.getString("claim_id_sdk_user_id", "");
        UpdateStatusRequest updateStatusRequest = new UpdateStatusRequest();
        updateStatusRequest.setAccountId(account_id);
        updateStatusRequest.setTaskId(taskId);
        updateStatusRequest.setLatitude(latitude);
        updateStatusRequest.setLongitude(longitude);
        updateStatusRequest.setTaskProcess(taskProgress);
        updateStatusRequest.setDeviceId(preferences.getString("pref_device_id", ""));

        Type type = new TypeToken<Response<Void>>() {
        }.getType();
        new TelveTroTask<UpdateStatusRequest, Void>() {
            @Override
            protected void onPostSendRequest(Void response, TelveTroMessage telveTroMessage) {
                super.onPostSendRequest(response, telveTroMessage);
                if (callback != null) {
                    callback.onSuccess(telveTroMessage);
                }
            }
        }.post(API_REJECT_QUEUE, headers, updateStatusRequest, type, callback);
    }

    /**
     * Posts only the account id and coordinates to task/auto_assign. The result comes back through
     * the same paged TasksCallback as getTasks, so the paging values are whatever the server
     * returns for this call.
     */
    public void getNearByTask(String latitude, String longitude, final TasksCallback tasksCallback) {
        String account_id = preferences.getString("claim_id_sdk_user_id", "");
        TasksRequest tasksRequest = new TasksRequest();
        tasksRequest.setAccountId(account_id);
        tasksRequest.setLatitude(latitude);
        tasksRequest.setLongitude(longitude);

        Type type = new TypeToken<Response<TasksResponse>>() {
        }.getType();
        new TelveTroTask<TasksRequest, TasksResponse>() {
            @Override
            protected void onPostSendRequest(TasksResponse response, TelveTroMessage telveTroMessage) {
                super.onPostSendRequest(response, telveTroMessage);
                if (tasksCallback != null) {
                    tasksCallback.onSuccess(response.getTasks(), response.getNextPage(),
                            response.getPreviousPage(), response.getPageSize(),
                            response.getTotalRecord(), response.getCriteria());
                }
            }
        }.post(domain + "task/auto_assign", headers, tasksRequest, type,
                tasksCallback);
    }

    /**
     * Uploads one file as multipart form data to task/upload_image, with the picture's metadata as
     * text fields. In this overload picture_type_id comes from the taskImageType argument, so
     * DAMAGE sends "PT03", and no picture_token is sent.
     */
    public void uploadImage(String taskId, GraphTaskImage graphTaskImage, File file,
                            TaskImageType taskImageType, final TaskImageCallback taskImageCallback) {
        Map<String, String> formData = new HashMap<>();
        formData.put("task_id", taskId);
        formData.put("picture_type_id", taskImageType.getCode());
        // Non-string values are converted with String.valueOf because every form field in the map
        // is a string.
        formData.put("picture_parent_id", String.valueOf(graphTaskImage.getParentId()));
        formData.put("picture_desc", graphTaskImage.getDescription());
        formData.put("picture_name", graphTaskImage.getName());
        formData.put("sequence", String.valueOf(graphTaskImage.getSeq()));
        formData.put("latitude", String.valueOf(graphTaskImage.getLatitude()));
        formData.put("longitude", String.valueOf(graphTaskImage.getLongitude()));
        formData.put("damage_level_code", graphTaskImage.getDamage_level_code());

        ArrayList<FileToUpload> files = new ArrayList<>();
        // The file goes out under the part name "image" with Constants.MEDIA_TYPE_JPEG, whatever
        // the file's actual content.
        files.add(new FileToUpload(file, Constants.MEDIA_TYPE_JPEG, "image"));

        Type type = new TypeToken<Response<TaskImageResponse>>() {
        }.getType();
        new TelveTroTask<Void, TaskImageResponse>() {
            @Override
            protected void onPostSendRequest(TaskImageResponse response, TelveTroMessage telveTroMessage) {
                super.onPostSendRequest(response, telveTroMessage);
                if (taskImageCallback != null) {
                    // The returned picture id is the value deletePicture later expects, so callers
                    // need to keep it to remove the upload.
                    taskImageCallback.onSuccess(response.getPictureId(), telveTroMessage);
                }
            }
        }.postFormData(domain + "task/upload_image", headers, formData,
                files, type, taskImageCallback);
    }

    /**
     * In this overload picture_type_id comes from graphTaskImage.getType().getId(), and
     * picture_token is added from the image itself. graphTaskImage and its type must both be
     * non-null, since their getters are called while the form is being built.
     */
    public void uploadImage(String taskId, GraphTaskImage graphTaskImage, File file,
                            final TaskImageCallback taskImageCallback) {
        Map<String, String> formData = new HashMap<>();
        formData.put("task_id", taskId);
        formData.put("picture_type_id", graphTaskImage.getType().getId());
        formData.put("picture_parent_id", String.valueOf(graphTaskImage.getParentId()));
        formData.put("picture_desc", graphTaskImage.getDescription());
        formData.put("picture_name", graphTaskImage.getName());
        formData.put("sequence", String.valueOf(graphTaskImage.getSeq()));
        formData.put("latitude", graphTaskImage != null ?
                String.valueOf(graphTaskImage.getLatitude()) : "0");
        formData.put("longitude", graphTaskImage != null ?
                String.valueOf(graphTaskImage.getLongitude()) : "0");
        formData.put("damage_level_code", graphTaskImage.getDamage_level_code());
        formData.put("picture_token", graphTaskImage.getPicture_token());

        ArrayList<FileToUpload> files = new ArrayList<>();
        files.add(new FileToUpload(file, Constants.MEDIA_TYPE_JPEG, "image"));

        Type type = new TypeToken<Response<TaskImageResponse>>() {
        }.getType();
        new TelveTroTask<Void, TaskImageResponse>() {
            @Override
            protected void onPostSendRequest(TaskImageResponse response, TelveTroMessage telveTroMessage) {
                super.onPostSendRequest(response, telveTroMessage);
                if (taskImageCallback != null) {
                    taskImageCallback.onSuccess(response.getPictureId(), telveTroMessage);
                }
            }
        }.postFormData(domain + "task/upload_image", headers, formData,
                files, type, taskImageCallback);
    }

    /**
     * Deletes an uploaded picture by the id that uploadImage reported, posting it with the account
     * id to task/delete_image.
     */
    public void deletePicture(long pictureId, final Callback callback) {
        DeletePictureRequest deletePictureRequest = new DeletePictureRequest();
        deletePictureRequest.setAccountId(preferences.getString("claim_id_sdk_user_id",
                ""));
        deletePictureRequest.setPictureId(pictureId);
        Type type = new TypeToken<Response<Void>>() {
        }.getType();
        new TelveTroTask<DeletePictureRequest, Void>() {
            @Override
            protected void onPostSendRequest(Void response, TelveTroMessage telveTroMessage) {
                super.onPostSendRequest(response, telveTroMessage);
                if (callback != null) {
                    callback.onSuccess(telveTroMessage);
                }
            }
        }.post(domain + "task/delete_image", headers, deletePictureRequest,
                type, callback);
    }

    /**
     * Fetches a task's token with a GET carrying acc_id and task_id, and passes only the token
     * code to the callback.
     */
    public void getTaskToken(String taskId, final TaskTokenCallback carInsurerCallback) {
        String account_id = preferences.getString("claim_id_sdk_user_id", "");
        HashMap<String, String> formData = new HashMap<>();
        formData.put("acc_id", account_id);
        formData.put("task_id", taskId);
        Type type = new TypeToken<Response<TaskTokenResponse>>() {
        }.getType();
        new TelveTroTask<Void, TaskTokenResponse>() {
            @Override
            protected void onPostSendRequest(TaskTokenResponse taskTokenResponse, TelveTroMessage telveTroMessage) {
                super.onPostSendRequest(taskTokenResponse, telveTroMessage);
                if (carInsurerCallback != null) {
                    carInsurerCallback.onSuccess(taskTokenResponse.getTokenCode());
                }
            }
        }.get(domain + "task/task_token", headers, formData, type,
                carInsurerCallback);
    }

    /**
     * Task kinds, sent by constant name in getTasks; NOT_FOUND is the fallback for text that
     * matches no other constant.
     */
    public enum TaskType {
        INS,
        CLAIM,
        DRY,
        FRS,
        CC,
        NOT_FOUND;

        /**
         * Compares against the constant names without regard to case, so "claim" yields CLAIM.
         * Null or unknown text yields NOT_FOUND instead of throwing.
         */
        public static TaskType fromCode(String code) {
            if (code != null) {
                for (TaskType taskType : TaskType.values()) {
                    if (code.equalsIgnoreCase(taskType.toString())) {
                        return taskType;
                    }
                }
            }

            return NOT_FOUND;
        }

        /**
         * Counts CLAIM, DRY, FRS and CC as claim types and INS as not. The match is
         * case-sensitive, so "claim" gives false, and a null argument throws because equals is
         * called on it.
         */
        public static boolean isClaim(String taskTypeCode) {
            return taskTypeCode.equals(CLAIM.toString()) || taskTypeCode.equals(DRY.toString()) ||
                    taskTypeCode.equals(FRS.toString()) || taskTypeCode.equals(CC.toString());
        }

        /**
         * Narrower check that accepts only CLAIM or FRS and returns false for null instead of
         * throwing.
         */
        public static boolean isClaimFRS(String code) {
            return code != null && (code.equals(CLAIM.toString()) || code.equals(FRS.toString()));
        }
    }

    /**
     * Group selector for getTasks; the lowercase constant names are the exact strings sent as the
     * data group.
     */
    public enum TaskGroup {
        task_history,
        my_tasks,
        open_tasks
    }

    /**
     * Maps task progress steps to the code strings exchanged with the server; lookup and the
     * grouping helpers below all work on the code, not the constant name.
     */
    public enum TaskProcessEnum {
        open("1001"), //เปิดงาน
        accept("1002"), //รับงาน
        start("1003"), //เริ่มงาน
        arrived("1004"), //ถึงสถานที่
        send_job("1005"), //ส่งงาน
        edit("1006"), //ขอแก้ไข
        reject("1012"), //ปฏิเสธ
        cancel("1011"), //ยกเลิก
        NOT_FOUND(""),

        //added for extra cases
        have_task_working("-1"),
        in_process("5555"),

        approved_picture("1007"),

        approved_policy("1008"),
        passed("1009"),
        failed("1010"),
        finished("6666"),

        uploaded("8001");
        /**
         * Server code for this step; fromCode compares it without regard to case.
         */
        private String code;

        TaskProcessEnum(String code) {
            this.code = code;
        }

        /**
         * Matches on the stored code rather than the name, so "1003" yields start while "start"
         * yields NOT_FOUND. A null argument also yields NOT_FOUND.
         */
        public static TaskProcessEnum fromCode(String code) {
            if (code != null) {
                for (TaskProcessEnum taskProcessEnum : TaskProcessEnum.values()) {
                    if (code.equalsIgnoreCase(taskProcessEnum.code)) {
                        return taskProcessEnum;
                    }
                }
            }
            return NOT_FOUND;
        }

        /**
         * Each grouping helper builds a new list on every call, so callers may change the result
         * freely. This set holds the in-progress codes for non-claim tasks, and it includes
         * send_job and approved_picture.
         */
        public static List<String> getTaskProgressCodesForTaskInProgress() {
            List<String> mTaskProcessCodes = new ArrayList<>();
            mTaskProcessCodes.add(TaskProcessEnum.start.getCode());
            mTaskProcessCodes.add(TaskProcessEnum.arrived.getCode());
            mTaskProcessCodes.add(TaskProcessEnum.in_process.getCode());
            mTaskProcessCodes.add(TaskProcessEnum.send_job.getCode());
            mTaskProcessCodes.add(TaskProcessEnum.edit.getCode());
            mTaskProcessCodes.add(TaskProcessEnum.approved_picture.getCode());
            return mTaskProcessCodes;
        }

        /**
         * Finished codes for non-claim tasks; checked against the set above, no code appears in
         * both.
         */
        public static List<String> getTaskProgressCodesForFinishedTask() {
            List<String> mTaskProcessCodes = new ArrayList<>();
            mTaskProcessCodes.add(TaskProcessEnum.approved_policy.getCode());
            mTaskProcessCodes.add(TaskProcessEnum.passed.getCode());
            mTaskProcessCodes.add(TaskProcessEnum.failed.getCode());
            mTaskProcessCodes.add(TaskProcessEnum.finished.getCode());
            mTaskProcessCodes.add(TaskProcessEnum.uploaded.getCode());
            return mTaskProcessCodes;
        }

        /**
         * Claim variant of the in-progress set. It adds accept and leaves out send_job and
         * approved_picture, which the claim finished set below counts as done.
         */
        public static List<String> getTaskProgressCodesForTaskInProgressClaim() {
            List<String> mTaskProcessCodes = new ArrayList<>();
            mTaskProcessCodes.add(TaskProcessEnum.accept.getCode());
            mTaskProcessCodes.add(TaskProcessEnum.start.getCode());
            mTaskProcessCodes.add(TaskProcessEnum.arrived.getCode());
            mTaskProcessCodes.add(TaskProcessEnum.in_process.getCode());
            mTaskProcessCodes.add(TaskProcessEnum.edit.getCode());
            return mTaskProcessCodes;
        }

        /**
         * Finished codes for claim tasks; together with the claim in-progress set it splits the
         * steps so that no code is in both, and neither set includes open, reject, cancel or
         * have_task_working.
         */
        public static List<String> getTaskProgressCodesForFinishedTaskClaim() {
            List<String> mTaskProcessCodes = new ArrayList<>();
            mTaskProcessCodes.add(TaskProcessEnum.approved_picture.getCode());
            mTaskProcessCodes.add(TaskProcessEnum.approved_policy.getCode());
            mTaskProcessCodes.add(TaskProcessEnum.passed.getCode());
            mTaskProcessCodes.add(TaskProcessEnum.failed.getCode());
            mTaskProcessCodes.add(TaskProcessEnum.finished.getCode());
            mTaskProcessCodes.add(TaskProcessEnum.send_job.getCode());
            mTaskProcessCodes.add(TaskProcessEnum.uploaded.getCode());
            return mTaskProcessCodes;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * Picture categories whose codes are sent as picture_type_id by the first uploadImage
     * overload.
     */
    public enum TaskImageType {
        ACCESSORY("PT01"),
        DOCUMENT("PT02"),
        DAMAGE("PT03"),
        BODY_PART("PT04"),
        SIGNATURE("PT05"),
        ISP_APPLICATION("PT06"),
        DOC_CAR_INSURED("CD"),
        CAR_ASSET("PR"),
        CAR_INSURED("CI"),
        CAR_PARTY("CP"),
        SKETCH("SK01"),

        NOT_FOUND("");

        private String code;

        TaskImageType(String code) {
            this.code = code;
        }

        /**
         * Looks up a category by code without regard to case, so "pt03" yields DAMAGE. Null or
         * unknown codes yield NOT_FOUND.
         */
        public static TaskImageType fromCode(String code) {
            if (code != null) {
                for (TaskImageType taskImageType : TaskImageType.values()) {
                    if (code.equalsIgnoreCase(taskImageType.code)) {
                        return taskImageType;
                    }
                }
            }
            return NOT_FOUND;
        }

        public String getCode() {
            return code;
        }


    }

    /**
     * Receives the report string produced by getTaskDetailFullReportGenerate.
     */
    public interface TaskTemplateCallback extends BaseCallback {
        void onSuccess(String templateResult);
    }

    /**
     * Receives one page of tasks, the paging counters and the criteria as echoed by the server;
     * getTasks and getNearByTask both report through it.
     */
    public interface TasksCallback extends BaseCallback {
        void onSuccess(List<GraphTask> graphTasks, int nextPage, int previousPage, int pageSize,
                       int totalRecord, String criteria);
    }

    /**
     * Receives the single task returned by getTaskDetail or getTaskDetailFullReport.
     */
    public interface TaskCallback extends BaseCallback {
        void onSuccess(GraphTask graphTask);
    }

    /**
     * Receives the picture id assigned to an upload together with the server message.
     */
    public interface TaskImageCallback extends BaseCallback {
        void onSuccess(long pictureId, TelveTroMessage telveTroMessage);
    }

    /**
     * Receives only the token code from getTaskToken.
     */
    public interface TaskTokenCallback extends BaseCallback {
        void onSuccess(String tokenCode);
    }
}
