/*
 * Wraps the report endpoints of a car task as asynchronous calls: the insurer, damaged parts,
 * opposing parties, case summary, property damage, injured people and surveyor charges. Reads
 * build a query map, usually acc_id from preferences plus task_id, while writes and deletes wrap
 * their data in a request object that carries the stored account id. Each method picks a Gson Type
 * for the Response envelope, starts a fresh TelveTroTask on the inherited domain and headers, and
 * hands the caller's callback to the task. In onPostSendRequest it runs the base handling first,
 * then passes a payload, an inner list, an id or only the TelveTroMessage to the callback if one
 * was given.
 */
package com.telvetro.claimdilibrary.model;

import android.content.Context;

import com.telvetro.claimdilibrary.BaseCallback;
import com.telvetro.claimdilibrary.Callback;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.Response;
import com.telvetro.claimdilibrary.graph.GraphCarParty;
import com.telvetro.claimdilibrary.graph.GraphExpenses;
import com.telvetro.claimdilibrary.graph.GraphPropertyDamage;
import com.telvetro.claimdilibrary.graph.GraphSummaryOfCase;
import com.telvetro.claimdilibrary.graph.GraphWounded;
import com.telvetro.claimdilibrary.request.CarRequest;
import com.telvetro.claimdilibrary.request.ExpensesRequest;
import com.telvetro.claimdilibrary.request.PropertyRequest;
import com.telvetro.claimdilibrary.request.SummaryOfCaseRequest;
import com.telvetro.claimdilibrary.request.WoundedRequest;
import com.telvetro.claimdilibrary.response.CarInsurerResponse;
import com.telvetro.claimdilibrary.response.CarPartiesResponse;
import com.telvetro.claimdilibrary.response.CarPartyResponse;
import com.telvetro.claimdilibrary.response.ExpensesResponse;
import com.telvetro.claimdilibrary.response.PropertiesResponse;
import com.telvetro.claimdilibrary.response.PropertyResponse;
import com.telvetro.claimdilibrary.response.SummaryOfCaseResponse;
import com.telvetro.claimdilibrary.response.WoundedResponse;
import com.telvetro.claimdilibrary.response.WoundedsResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * Declares no fields of its own, so each call reads the account id from preferences when it runs;
 * a changed stored id affects the next call and not one already sent.
 */
public class ReportModel extends BaseModel {
    /**
     * preferences, domain and headers are not declared here, so they come from the superclass that
     * this constructor sets up.
     */
    public ReportModel(Context context) {
        super(context);

    }

    /**
     * Each interface adds a typed onSuccess to BaseCallback; the value it receives is what the
     * matching method pulls out of the decoded response, which is not always the whole response
     * object.
     */
    public interface CarInsurerCallback extends BaseCallback {
        void onSuccess(CarInsurerResponse carInsurerResponse);
    }

    /**
     * Unlike the other single-item reads, this receives the whole CarPartyResponse rather than an
     * inner object.
     */
    public interface CarPartyCallback extends BaseCallback {
        void onSuccess(CarPartyResponse carPartyResponse);
    }

    /**
     * Receives only the id read from the server's reply to updateCarParty, not the full party.
     */
    public interface CarPartyUpdateCallback extends BaseCallback {
        void onSuccess(String carPartyId);
    }

    /**
     * Filled from CarPartiesResponse.getCarParties(), so callers never see the wrapper.
     */
    public interface CarPartiesCallback extends BaseCallback {
        void onSuccess(List<GraphCarParty> carParties);
    }

    /**
     * Receives the inner object from SummaryOfCaseResponse.getSummaryOfCase().
     */
    public interface SummaryOfCaseCallback extends BaseCallback {
        void onSuccess(GraphSummaryOfCase summaryOfCaseResponse);
    }

    public interface PropertyCallback extends BaseCallback {
        void onSuccess(GraphPropertyDamage properties);
    }

    /**
     * Properties, injured people and expenses each have a list callback for the task-level read
     * and, except expenses, a single-item callback for the read by id.
     */
    public interface PropertiesCallback extends BaseCallback {
        void onSuccess(List<GraphPropertyDamage> properties);
    }

    public interface WoundedCallback extends BaseCallback {
        void onSuccess(GraphWounded wounded);
    }

    public interface WoundedsCallback extends BaseCallback {
        void onSuccess(List<GraphWounded> woundedResponses);
    }

    public interface ExpensesCallback extends BaseCallback {
        void onSuccess(List<GraphExpenses> expenses);
    }

    /**
     * Receives ExpensesResponse.getId() from the reply to saveExpenses.
     */
    public interface ExpensesSaveCallback extends BaseCallback {
        void onSuccess(String id);
    }


    //ดึงข้อมูล ประกันภัยในแบบงานรถ อู่ตรวจเสนอ
    public void getCarInsurer(String taskId, CarInsurerCallback carInsurerCallback) {
        // getString returns the empty-string default when no user id has been stored, so the
        // request is still sent, with acc_id empty.
        String accountId = preferences.getString("claim_id_sdk_user_id", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("acc_id", accountId);
        params.put("task_id", taskId);
        // The anonymous TypeToken subclass keeps the full generic type
        // Response<CarInsurerResponse> at runtime, which Gson needs to decode both the envelope
        // and its payload.
        Type type = new TypeToken<Response<CarInsurerResponse>>() {
        }.getType();
        // In this file the first type argument matches the body passed to post (Void for the
        // query-only get calls) and the second matches the payload handed to onPostSendRequest.
        new TelveTroTask<Void, CarInsurerResponse>() {
            @Override
            protected void onPostSendRequest(CarInsurerResponse carInsurerResponse, TelveTroMessage telveTroMessage) {
                // super runs before the callback, so the base handling of the reply has already
                // happened when the caller is notified.
                super.onPostSendRequest(carInsurerResponse, telveTroMessage);
                // A null callback is allowed: the request is still sent and only the success
                // notification is skipped.
                if (carInsurerCallback != null) {
                    carInsurerCallback.onSuccess(carInsurerResponse);
                }
            }
        }.get(domain + "task/car_insurer", headers, params, type, carInsurerCallback);
    }

    //อัพเดทข้อมูลประกันภัยในแบบงานรถ
    public void updateCarInsurer(CarInsurerResponse carInsurerResponse, Callback callback) {
        // The edited insurer object goes back to the server inside a CarRequest together with the
        // stored account id.
        CarRequest carRequest = new CarRequest();
        String accountId = preferences.getString("claim_id_sdk_user_id", "");
        carRequest.setAccountId(accountId);
        carRequest.setCarInsurer(carInsurerResponse);
        Type type = new TypeToken<Response<Void>>() {
        }.getType();
        // The response type is Void, so the callback only ever gets the TelveTroMessage.
        new TelveTroTask<CarRequest, Void>() {
            @Override
            protected void onPostSendRequest(Void unused, TelveTroMessage telveTroMessage) {
                super.onPostSendRequest(unused, telveTroMessage);
                if (callback != null) {
                    callback.onSuccess(telveTroMessage);
                }
            }
        }.post(domain + "task/update_car_insurer", headers, carRequest, type, callback);
    }

    //อู่ตรวจเสนอ กด ลบ อุปกรณ์ รถยนต์ เสียหาย
    public void deleteCarDamage(int carDamageId, Callback callback) {
        // Reuses CarRequest, but sets only the account id and the int damage id, so no insurer or
        // party data is sent.
        CarRequest carRequest = new CarRequest();
        String accountId = preferences.getString("claim_id_sdk_user_id", "");
        carRequest.setAccountId(accountId);
        carRequest.setCarDamageId(carDamageId);
        Type type = new TypeToken<Response<Void>>() {
        }.getType();
        // As with the other deletes, the reply carries no payload and the caller learns only the
        // TelveTroMessage.
        new TelveTroTask<CarRequest, Void>() {
            @Override
            protected void onPostSendRequest(Void unused, TelveTroMessage telveTroMessage) {
                super.onPostSendRequest(unused, telveTroMessage);
                if (callback != null) {
                    callback.onSuccess(telveTroMessage);
                }
            }
        }.post(domain + "task/delete_car_damage", headers, carRequest, type, callback);
    }

    //ดึงข้อมูลคู่กรณี ในแบบงานรถ อู่ตรวจเสนอ
    public void getCarParties(String taskId, CarPartiesCallback callback) {
        // Task-level read: both acc_id and task_id go into the query map.
        String accountId = preferences.getString("claim_id_sdk_user_id", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("acc_id", accountId);
        params.put("task_id", taskId);
        Type type = new TypeToken<Response<CarPartiesResponse>>() {
        }.getType();

        new TelveTroTask<Void, CarPartiesResponse>() {
            @Override
            protected void onPostSendRequest(CarPartiesResponse carPartiesResponse, TelveTroMessage telveTroMessage) {
                super.onPostSendRequest(carPartiesResponse, telveTroMessage);
                if (callback != null) {
                    // Unwraps the list here so callers get List<GraphCarParty> directly.
                    callback.onSuccess(carPartiesResponse.getCarParties());
                }
            }
        }.get(domain + "task/car_parties", headers, params, type, callback);
    }

    //ดึงข้อมูลคู่กรณีเดียว ในแบบงานรถ อู่ตรวจเสนอ
    public void getCarParty(String carPartyId, CarPartyCallback callback) {
        // Keyed only by car_party_id; unlike the task-level reads, no acc_id is added to the
        // query.
        HashMap<String, String> params = new HashMap<>();
        params.put("car_party_id", carPartyId);
        Type type = new TypeToken<Response<CarPartyResponse>>() {
        }.getType();

        // This call uses the get overload with an extra null argument before params, as
        // getProperty and getWounded do too.
        new TelveTroTask<Void, CarPartyResponse>() {
            @Override
            protected void onPostSendRequest(CarPartyResponse carPartyResponse, TelveTroMessage telveTroMessage) {
                super.onPostSendRequest(carPartyResponse, telveTroMessage);
                if (callback != null) {
                    callback.onSuccess(carPartyResponse);
                }
            }
        }.get(domain + "task/car_party", headers, null, params, type, callback);
    }

    //อัพเดทข้อมูลคู่กรณี ในแบบงานรถ
    public void updateCarParty(CarPartyResponse carPartyResponse, CarPartyUpdateCallback callback) {
        // The party is sent inside a CarRequest next to the stored account id.
        CarRequest carRequest = new CarRequest();
        String accountId = preferences.getString("claim_id_sdk_user_id", "");
        carRequest.setAccountId(accountId);
        carRequest.setCarParty(carPartyResponse);

        // Unlike the other writes, the reply is decoded as CarPartyResponse, so the server's party
        // id can be read back.
        Type type = new TypeToken<Response<CarPartyResponse>>() {
        }.getType();
        // Posts to task/car_parties, the same path getCarParties reads with GET.
        new TelveTroTask<CarRequest, CarPartyResponse>() {
            @Override
            protected void onPostSendRequest(CarPartyResponse carPartyResponse, TelveTroMessage telveTroMessage) {
                super.onPostSendRequest(carPartyResponse, telveTroMessage);
                if (callback != null) {
                    // Only the id returned by the server is passed on, which gives the caller the
                    // party's id as the server holds it.
                    callback.onSuccess(carPartyResponse.getCarPartyId());
                }
            }
        }.post(domain + "task/car_parties", headers, carRequest, type, callback);
    }

    //อู่ตรวจเสนอ กด ลบ ข้อมูล คู่กรณี
    public void deleteCarParty(String carPartyId, Callback callback) {
        // The party id here is a String, whereas deleteCarDamage takes an int id.
        CarRequest carRequest = new CarRequest();
        String accountId = preferences.getString("claim_id_sdk_user_id", "");
        carRequest.setAccountId(accountId);
        carRequest.setCarPartyId(carPartyId);

        Type type = new TypeToken<Response<Void>>() {
        }.getType();
        new TelveTroTask<CarRequest, Void>() {
            @Override
            protected void onPostSendRequest(Void unused, TelveTroMessage telveTroMessage) {
                super.onPostSendRequest(unused, telveTroMessage);
                if (callback != null) {
                    callback.onSuccess(telveTroMessage);
                }
            }
        }.post(domain + "task/delete_car_party", headers, carRequest, type, callback);
    }

    //สรุปความเบื้องต้น รายการเรียกค่าเสียหาย ดึงข้อมูล
    public void getSummaryOfCase(String taskId, SummaryOfCaseCallback callback) {
        // Task-level read keyed by acc_id and task_id.
        String accountId = preferences.getString("claim_id_sdk_user_id", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("acc_id", accountId);
        params.put("task_id", taskId);
        Type type = new TypeToken<Response<SummaryOfCaseResponse>>() {
        }.getType();
        new TelveTroTask<Void, SummaryOfCaseResponse>() {
            @Override
            protected void onPostSendRequest(SummaryOfCaseResponse summaryOfCaseResponse, TelveTroMessage telveTroMessage) {
                super.onPostSendRequest(summaryOfCaseResponse, telveTroMessage);
                if (callback != null) {
                    // Callers receive the inner GraphSummaryOfCase rather than the response
                    // wrapper.
                    callback.onSuccess(summaryOfCaseResponse.getSummaryOfCase());
                }
            }
        }.get(domain + "task/summary_of_case", headers, params, type, callback);
    }

    //สรุปความเบื้องต้น รายการเรียกค่าเสียหาย อัพเดทข้อมูล
    public void updateSummaryOfCase(GraphSummaryOfCase param, Callback callback) {
        // The summary goes inside its own SummaryOfCaseRequest together with the stored account
        // id, and is posted to the same task/summary_of_case path that getSummaryOfCase reads with
        // GET.
        SummaryOfCaseRequest summaryOfCaseRequest = new SummaryOfCaseRequest();
        String accountId = preferences.getString("claim_id_sdk_user_id", "");
        summaryOfCaseRequest.setAccountId(accountId);
        summaryOfCaseRequest.setSummaryOfCase(param);

        Type type = new TypeToken<Response<CarPartyResponse>>() {
        }.getType();
        // The callback gets only the TelveTroMessage; no payload is passed on.
        new TelveTroTask<SummaryOfCaseRequest, Void>() {
            @Override
            protected void onPostSendRequest(Void unused, TelveTroMessage telveTroMessage) {
                super.onPostSendRequest(unused, telveTroMessage);
                if (callback != null) {
                    callback.onSuccess(telveTroMessage);
                }
            }
        }.post(domain + "task/summary_of_case", headers, summaryOfCaseRequest, type, callback);
    }

    //ดึงข้อมูล ทรัพย์สิน ในแบบงานรถ อู่ตรวจเสนอ
    public void getProperties(String taskId, PropertiesCallback callback) {
        // Task-level read of all property damage for the task, keyed by acc_id and task_id.
        String accountId = preferences.getString("claim_id_sdk_user_id", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("acc_id", accountId);
        params.put("task_id", taskId);
        Type type = new TypeToken<Response<PropertiesResponse>>() {
        }.getType();

        new TelveTroTask<Void, PropertiesResponse>() {
            @Override
            protected void onPostSendRequest(PropertiesResponse propertyResponse, TelveTroMessage telveTroMessage) {
                super.onPostSendRequest(propertyResponse, telveTroMessage);
                if (callback != null) {
                    // Unwraps getProperties() so the callback gets the list of
                    // GraphPropertyDamage.
                    callback.onSuccess(propertyResponse.getProperties());
                }
            }
        }.get(domain + "task/property_damages", headers, params, type, callback);
    }

    //ดึงข้อมูล ทรัพย์สินเดียว ในแบบงานรถ อู่ตรวจเสนอ
    public void getProperty(String propertyDamageId, PropertyCallback callback) {
        // Keyed only by property_damage_id; no acc_id is sent.
        HashMap<String, String> params = new HashMap<>();
        params.put("property_damage_id", propertyDamageId);
        Type type = new TypeToken<Response<PropertyResponse>>() {
        }.getType();

        new TelveTroTask<Void, PropertyResponse>() {
            @Override
            protected void onPostSendRequest(PropertyResponse propertyResponse, TelveTroMessage telveTroMessage) {
                super.onPostSendRequest(propertyResponse, telveTroMessage);
                if (callback != null) {
                    // Passes on getPropertyDamage(), the single damage inside the
                    // PropertyResponse.
                    callback.onSuccess(propertyResponse.getPropertyDamage());
                }
            }
        }.get(domain + "task/property_damage", headers, null, params, type, callback);
    }

    //อัพเดทข้อมูล ทรัพย์สิน ในแบบงานรถ
    public void updateProperty(GraphPropertyDamage propertyDamage, Callback callback) {
        // Posts to task/property_damages, the path getProperties reads with GET, with the damage
        // wrapped in a PropertyRequest beside the account id.
        PropertyRequest propertyRequest = new PropertyRequest();
        String accountId = preferences.getString("claim_id_sdk_user_id", "");
        propertyRequest.setAccountId(accountId);
        propertyRequest.setPropertyDamage(propertyDamage);

        Type type = new TypeToken<Response<Void>>() {
        }.getType();
        new TelveTroTask<PropertyRequest, Void>() {
            @Override
            protected void onPostSendRequest(Void unused, TelveTroMessage telveTroMessage) {
                super.onPostSendRequest(unused, telveTroMessage);
                if (callback != null) {
                    callback.onSuccess(telveTroMessage);
                }
            }
        }.post(domain + "task/property_damages", headers, propertyRequest, type, callback);
    }

    //อู่ตรวจเสนอ กด ลบ ข้อมูล ทรัพย์สิน
    public void deleteProperty(String propertyDamageId, Callback callback) {
        // Only the account id and the damage id are set on the request.
        PropertyRequest propertyRequest = new PropertyRequest();
        String accountId = preferences.getString("claim_id_sdk_user_id", "");
        propertyRequest.setAccountId(accountId);
        propertyRequest.setPropertyDamageId(propertyDamageId);

        Type type = new TypeToken<Response<Void>>() {
        }.getType();
        new TelveTroTask<PropertyRequest, Void>() {
            @Override
            protected void onPostSendRequest(Void unused, TelveTroMessage telveTroMessage) {
                super.onPostSendRequest(unused, telveTroMessage);
                if (callback != null) {
                    callback.onSuccess(telveTroMessage);
                }
            }
        }.post(domain + "task/delete_property_damage", headers, propertyRequest, type, callback);
    }

    //ดึงข้อมูล ผู้บาดเจ็บ ในแบบงานรถ อู่ตรวจเสนอ
    public void getWoundeds(String taskId, WoundedsCallback callback) {
        // Task-level read of the injured people, keyed by acc_id and task_id.
        String accountId = preferences.getString("claim_id_sdk_user_id", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("acc_id", accountId);
        params.put("task_id", taskId);
        Type type = new TypeToken<Response<WoundedsResponse>>() {
        }.getType();
        new TelveTroTask<Void, WoundedsResponse>() {
            @Override
            protected void onPostSendRequest(WoundedsResponse woundedResponses, TelveTroMessage telveTroMessage) {
                super.onPostSendRequest(woundedResponses, telveTroMessage);
                if (callback != null) {
                    // Unwraps getWoundeds() so callers get the list of GraphWounded.
                    callback.onSuccess(woundedResponses.getWoundeds());
                }
            }
        }.get(domain + "task/woundeds", headers, params, type, callback);
    }

    //ดึงข้อมูล ผู้บาดเจ็บ ในแบบงานรถ อู่ตรวจเสนอ
    public void getWounded(String woundedId, WoundedCallback callback) {
        // Keyed only by wounded_id; no acc_id is sent.
        HashMap<String, String> params = new HashMap<>();
        params.put("wounded_id", woundedId);
        Type type = new TypeToken<Response<WoundedResponse>>() {
        }.getType();
        new TelveTroTask<Void, WoundedResponse>() {
            @Override
            protected void onPostSendRequest(WoundedResponse woundedResponses, TelveTroMessage telveTroMessage) {
                super.onPostSendRequest(woundedResponses, telveTroMessage);
                if (callback != null) {
                    // Passes on getWounded(), the single entry inside the WoundedResponse.
                    callback.onSuccess(woundedResponses.getWounded());
                }
            }
        }.get(domain + "task/wounded", headers, null, params, type, callback);
    }

    //อัพเดทข้อมูล ผู้บาดเจ็บ ในแบบงานรถ
    public void updateWounded(GraphWounded woundedResponse, Callback callback) {
        // Posts to task/wounded, the path getWounded reads with GET, with the entry wrapped in a
        // WoundedRequest beside the account id.
        WoundedRequest woundedResponseRequest = new WoundedRequest();
        String accountId = preferences.getString("claim_id_sdk_user_id", "");
        woundedResponseRequest.setAccountId(accountId);
        woundedResponseRequest.setWounded(woundedResponse);

        Type type = new TypeToken<Response<Void>>() {
        }.getType();
        new TelveTroTask<WoundedRequest, Void>() {
            @Override
            protected void onPostSendRequest(Void unused, TelveTroMessage telveTroMessage) {
                super.onPostSendRequest(unused, telveTroMessage);
                if (callback != null) {
                    callback.onSuccess(telveTroMessage);
                }
            }
        }.post(domain + "task/wounded", headers, woundedResponseRequest, type, callback);
    }

    //อู่ตรวจเสนอ กด ลบ ผู้บาดเจ็บ
    public void deleteWounded(String woundedId, Callback callback) {
        // Only the account id and the wounded id are set on the request.
        WoundedRequest woundedRequest = new WoundedRequest();
        String accountId = preferences.getString("claim_id_sdk_user_id", "");
        woundedRequest.setAccountId(accountId);
        woundedRequest.setWoundedId(woundedId);
        Type type = new TypeToken<Response<Void>>() {
        }.getType();
        new TelveTroTask<WoundedRequest, Void>() {
            @Override
            protected void onPostSendRequest(Void unused, TelveTroMessage telveTroMessage) {
                super.onPostSendRequest(unused, telveTroMessage);
                if (callback != null) {
                    callback.onSuccess(telveTroMessage);
                }
            }
        }.post(domain + "task/delete_wounded", headers, woundedRequest, type, callback);
    }

    //รายการเรียกค่าเสียหาย ดึงข้อมูล ค่าใช้จ่ายของพนักงานสำรวจ
    public void getExpenses(String taskId, ExpensesCallback callback) {
        // Task-level read of the surveyor charges, keyed by acc_id and task_id.
        String accountId = preferences.getString("claim_id_sdk_user_id", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("acc_id", accountId);
        params.put("task_id", taskId);
        Type type = new TypeToken<Response<ExpensesResponse>>() {
        }.getType();
        new TelveTroTask<Void, ExpensesResponse>() {
            @Override
            protected void onPostSendRequest(ExpensesResponse expensesResponse, TelveTroMessage telveTroMessage) {
                super.onPostSendRequest(expensesResponse, telveTroMessage);
                if (callback != null) {
                    // Unwraps getExpenses() so callers get the list of GraphExpenses.
                    callback.onSuccess(expensesResponse.getExpenses());
                }
            }
        }.get(domain + "task/surveyor_charges", headers, params, type, callback);
    }

    //รายการเรียกค่าเสียหาย อัพเดทข้อมูล ค่าใช้จ่ายของพนักงานสำรวจ
    public void saveExpenses(GraphExpenses param, ExpensesSaveCallback callback) {
        // One GraphExpenses entry is sent inside an ExpensesRequest together with the stored
        // account id.
        ExpensesRequest expensesRequest = new ExpensesRequest();
        String accountId = preferences.getString("claim_id_sdk_user_id", "");
        expensesRequest.setAccountId(accountId);
        expensesRequest.setExpenses(param);
        // The reply is decoded as ExpensesResponse, the same type used by getExpenses, but here
        // only its id is read.
        Type type = new TypeToken<Response<ExpensesResponse>>() {
        }.getType();
        new TelveTroTask<ExpensesRequest, ExpensesResponse>() {
            @Override
            protected void onPostSendRequest(ExpensesResponse expensesResponse, TelveTroMessage telveTroMessage) {
                super.onPostSendRequest(expensesResponse, telveTroMessage);
                if (callback != null) {
                    // Passes on getId() from the reply rather than the entry that was sent.
                    callback.onSuccess(expensesResponse.getId());
                }
            }
        }.post(domain + "task/surveyor_charge", headers, expensesRequest, type, callback);
    }

    //รายการเรียกค่าเสียหาย ลบ ค่าใช้จ่ายของพนักงานสำรวจ
    public void deleteExpenses(String id, Callback callback) {
        // The charge to delete is named only by its id and the stored account id.
        ExpensesRequest request = new ExpensesRequest();
        String accountId = preferences.getString("claim_id_sdk_user_id", "");
        request.setAccountId(accountId);
        request.setId(id);
        Type type = new TypeToken<Response<Void>>() {
        }.getType();
        new TelveTroTask<ExpensesRequest, Void>() {
            @Override
            protected void onPostSendRequest(Void unused, TelveTroMessage telveTroMessage) {
                super.onPostSendRequest(unused, telveTroMessage);
                if (callback != null) {
                    callback.onSuccess(telveTroMessage);
                }
            }
        }.post(domain + "task/delete_surveyor_charge", headers, request, type, callback);
    }

}
