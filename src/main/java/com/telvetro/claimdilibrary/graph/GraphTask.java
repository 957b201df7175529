/*
 * Holds one task record as Gson fills it from JSON and lets Android pass it between components as
 * a Parcelable. Each @SerializedName maps a JSON key to a field. Nested values are further Graph
 * objects plus two lists, and they travel with the task both in JSON and in the parcel.
 * writeToParcel and the Parcel constructor flatten and rebuild the same fields in one fixed order,
 * which differs from declaration order, so the two must be changed together. Most accessors are
 * plain; the schedule date and time getters turn null or the text "null" into an empty string.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GraphTask implements Parcelable {

    /**
     * Gson reads these keys into the fields below. A key absent from the JSON leaves its field at
     * the value the no-argument constructor gives it: null for objects, 0 for numbers and false
     * for booleans.
     */
    @SerializedName("tracking_task_id")
    private String trackingTaskId;
    @SerializedName("claim_distance")
    private String claimDistance;
    @SerializedName("cancel_note")
    private String cancelNote;
    @SerializedName("car_brand")
    private GraphCarBrand carBrand;
    @SerializedName("car_chassis")
    private String carChassis;
    @SerializedName("car_color")
    private GraphCarColor carColor;
    @SerializedName("car_engine")
    private String carEngine;
    @SerializedName("car_model")
    private GraphCarModel carModel;
    @SerializedName("car_regis")
    private String carRegis;
    @SerializedName("car_mile")
    private String carMile;
    @SerializedName("car_regis_province")
    private GraphProvince carRegisProvince;
    @SerializedName("car_type")
    private GraphCarType carType;
    @SerializedName("car_year")
    private String carYear;
    @SerializedName("create_date")
    private String createDate;
    @SerializedName("driver_license")
    private String driverLicense;
    /**
     * The JSON key is car_driver_name, although the field and its accessors are called driverName.
     */
    @SerializedName("car_driver_name")
    private String driverName;
    @SerializedName("car_driver_sex")
    private String driverSex;
    @SerializedName("driver_tel_no")
    private String driverTelNo;
    @SerializedName("informer_name")
    private String informerName;
    @SerializedName("informer_tel")
    private String informerTel;
    @SerializedName("informer_tel2")
    private String informerTel2;
    @SerializedName("informer_tel3")
    private String informerTel3;
    @SerializedName("inspection")
    private GraphInspection inspection;
    @SerializedName("note")
    private String note;
    /**
     * The key schedule_date fills scheduleDateTime, while the *_text keys below fill scheduleDate
     * and scheduleTime. getScheduleDateTime returns this value raw, without the null-text cleanup
     * the other two getters apply.
     */
    @SerializedName("schedule_date")
    private String scheduleDateTime;
    @SerializedName("schedule_date_text")
    private String scheduleDate;
    @SerializedName("schedule_time_text")
    private String scheduleTime;
    /**
     * Primitive doubles, so a task whose JSON has no coordinates reports 0.0 for both latitude and
     * longitude rather than null.
     */
    @SerializedName("schedule_latitude")
    private double scheduleLatitude;
    @SerializedName("schedule_longitude")
    private double scheduleLongitude;
    @SerializedName("schedule_place")
    private String schedulePlace;
    @SerializedName("task_action")
    private GraphTaskAction taskAction;
    @SerializedName("task_id")
    private String taskId;
    @SerializedName("task_process")
    private GraphTaskProgress taskProcess;
    @SerializedName("task_type")
    private GraphTaskType taskType;
    @SerializedName("task_picture_list")
    private List<GraphTaskImage> graphTaskImages;
    private String distance;
    /**
     * Filled from is_assigned; the field and its accessors keep the spelling isAssigend.
     */
    @SerializedName("is_assigned")
    private boolean isAssigend;
    @SerializedName("update_date")
    private String updateDateTime;
    @SerializedName("update_date_text")
    private String updateDate;
    @SerializedName("update_time_text")
    private String updateTime;
    @SerializedName("ref_tsoft")
    private String refTsoft;
    @SerializedName("policy_driver1")
    private String policyDriver1;
    @SerializedName("policy_driver2")
    private String policyDriver2;
    @SerializedName("policy_enddate")
    private String policyEnddate;
    @SerializedName("policy_startdate")
    private String policyStartDate;
    @SerializedName("policy_no")
    private String policyNo;
    @SerializedName("policy_owner")
    private String policyOwner;
    @SerializedName("policy_type")
    private String policyType;
    /**
     * Plain ints, so an absent policy_deduct or tp_deduct leaves 0.
     */
    @SerializedName("policy_deduct")
    private int policyDeduct;
    @SerializedName("tp_deduct")
    private int tpDeduct;
    @SerializedName("policy_claim_no")
    private String policyClaimNo;
    /**
     * Like distance, it carries no annotation and is keyed by its field name, claim.
     */
    private GraphClaimLive claim;
    @SerializedName("policy_insurer")
    private GraphPolicyInsurer policyInsurer;
    @SerializedName("task_point")
    private GraphTaskPoint taskPoint;
    @SerializedName("url_keyin_full_report")
    private String urlFullReport;
    @SerializedName("task_generate_code")
    private String taskGenerateCode;
    @SerializedName("schedule_amphur_name")
    private String scheduleAmphurName;
    @SerializedName("schedule_province_name")
    private String scheduleProvince_name;
    @SerializedName("car_act_no")
    private String carActNo;
    @SerializedName("is_car_act")
    private boolean isCarAct;
    @SerializedName("is_available")
    private boolean isAvailable;
    /**
     * Public and unannotated, so Gson uses the key claim_accident_detail. Other code can also read
     * or write it directly, not only through the getter and setter.
     */
    public String claim_accident_detail;
    @SerializedName("task_process_log")
    private List<GraphTaskProcessLog> taskProcessLog;
    public String getTrackingTaskId() {
        return trackingTaskId;
    }

    public void setTrackingTaskId(String trackingTaskId) {
        this.trackingTaskId = trackingTaskId;
    }

    public String getClaimDistance() {
        return claimDistance;
    }

    public void setClaimDistance(String claimDistance) {
        this.claimDistance = claimDistance;
    }

    /**
     * Comes from is_available and is false when that key is missing.
     */
    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public String getScheduleDateTime() {
        return scheduleDateTime;
    }

    public void setScheduleDateTime(String scheduleDateTime) {
        this.scheduleDateTime = scheduleDateTime;
    }

    public String getScheduleAmphurName() {
        return scheduleAmphurName;
    }

    public String getScheduleProvince_name() {
        return scheduleProvince_name;
    }

    public void setScheduleAmphurName(String scheduleAmphurName) {
        this.scheduleAmphurName = scheduleAmphurName;
    }

    public void setScheduleProvince_name(String scheduleProvince_name) {
        this.scheduleProvince_name = scheduleProvince_name;
    }

    public String getInformerTel2() {
        return informerTel2;
    }

    public void setInformerTel2(String informerTel2) {
        this.informerTel2 = informerTel2;
    }

    public String getInformerTel3() {
        return informerTel3;
    }

    public void setInformerTel3(String informerTel3) {
        this.informerTel3 = informerTel3;
    }

    /**
     * Returns the stored text unless it is null or spells null in any letter case, in which case
     * it returns an empty string. For example, "NULL" gives "" and "10:30" comes back unchanged,
     * so callers can display the result without a null check.
     */
    public String getScheduleTime() {
        if(scheduleTime!=null &&
                !scheduleTime.toLowerCase().equals("null"))
            return scheduleTime;

        return "";
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public boolean isAssigend() {
        return isAssigend;
    }

    public void setAssigend(boolean assigend) {
        isAssigend = assigend;
    }

    public GraphCarColor getCarColor() {
        return carColor;
    }

    public void setCarColor(GraphCarColor carColor) {
        this.carColor = carColor;
    }

    public String getCarMile() {
        return carMile;
    }

    public void setCarMile(String carMile) {
        this.carMile = carMile;
    }

    public String getCancelNote() {
        return cancelNote;
    }

    public void setCancelNote(String cancelNote) {
        this.cancelNote = cancelNote;
    }

    public GraphCarBrand getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(GraphCarBrand carBrand) {
        this.carBrand = carBrand;
    }

    public String getCarChassis() {
        return carChassis;
    }

    public void setCarChassis(String carChassis) {
        this.carChassis = carChassis;
    }

    public String getCarEngine() {
        return carEngine;
    }

    public void setCarEngine(String carEngine) {
        this.carEngine = carEngine;
    }

    public GraphCarModel getCarModel() {
        return carModel;
    }

    public void setCarModel(GraphCarModel carModel) {
        this.carModel = carModel;
    }

    public String getCarRegis() {
        return carRegis;
    }

    public void setCarRegis(String carRegis) {
        this.carRegis = carRegis;
    }

    public GraphProvince getCarRegisProvince() {
        return carRegisProvince;
    }

    public void setCarRegisProvince(GraphProvince carRegisProvince) {
        this.carRegisProvince = carRegisProvince;
    }

    public GraphCarType getCarType() {
        return carType;
    }

    public void setCarType(GraphCarType carType) {
        this.carType = carType;
    }

    public String getCarYear() {
        return carYear;
    }

    public void setCarYear(String carYear) {
        this.carYear = carYear;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getDriverLicense() {
        return driverLicense;
    }

    public void setDriverLicense(String driverLicense) {
        this.driverLicense = driverLicense;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverSex() {
        return driverSex;
    }

    public void setDriverSex(String driverSex) {
        this.driverSex = driverSex;
    }

    public String getDriverTelNo() {
        return driverTelNo;
    }

    public void setDriverTelNo(String driverTelNo) {
        this.driverTelNo = driverTelNo;
    }

    public String getInformerName() {
        return informerName;
    }

    public void setInformerName(String informerName) {
        this.informerName = informerName;
    }

    public String getInformerTel() {
        return informerTel;
    }

    public void setInformerTel(String informerTel) {
        this.informerTel = informerTel;
    }

    public GraphInspection getInspection() {
        return inspection;
    }

    public void setInspection(GraphInspection inspection) {
        this.inspection = inspection;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Same rule as getScheduleTime: null, "null" or "Null" yields "", and anything else is
     * returned as stored. The setter keeps whatever it is given, so the cleanup happens only on
     * read.
     */
    public String getScheduleDate() {
        if(scheduleDate!=null &&
                !scheduleDate.toLowerCase().equals("null"))
            return scheduleDate;

        return "";
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public double getScheduleLatitude() {
        return scheduleLatitude;
    }

    public void setScheduleLatitude(double scheduleLatitude) {
        this.scheduleLatitude = scheduleLatitude;
    }

    public double getScheduleLongitude() {
        return scheduleLongitude;
    }

    public void setScheduleLongitude(double scheduleLongitude) {
        this.scheduleLongitude = scheduleLongitude;
    }

    public String getSchedulePlace() {
        return schedulePlace;
    }

    public void setSchedulePlace(String schedulePlace) {
        this.schedulePlace = schedulePlace;
    }

    public GraphTaskAction getTaskAction() {
        return taskAction;
    }

    public void setTaskAction(GraphTaskAction taskAction) {
        this.taskAction = taskAction;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public GraphTaskProgress getTaskProcess() {
        return taskProcess;
    }

    public void setTaskProcess(GraphTaskProgress taskProcess) {
        this.taskProcess = taskProcess;
    }

    public GraphTaskType getTaskType() {
        return taskType;
    }

    public void setTaskType(GraphTaskType taskType) {
        this.taskType = taskType;
    }

    /**
     * Returns the list held by this task, not a copy, so changes to it show up in the task and in
     * any later parcel. It is null when the JSON had no task_picture_list.
     */
    public List<GraphTaskImage> getGraphTaskImages() {
        return graphTaskImages;
    }

    public void setGraphTaskImages(List<GraphTaskImage> graphTaskImages) {
        this.graphTaskImages = graphTaskImages;
    }

    public String getUpdateDateTime() {
        return updateDateTime;
    }

    public void setUpdateDateTime(String updateDateTime) {
        this.updateDateTime = updateDateTime;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getRefTsoft() {
        return refTsoft;
    }

    public void setRefTsoft(String refTsoft) {
        this.refTsoft = refTsoft;
    }

    public String getPolicyDriver1() {
        return policyDriver1;
    }

    public void setPolicyDriver1(String policyDriver1) {
        this.policyDriver1 = policyDriver1;
    }

    public String getPolicyDriver2() {
        return policyDriver2;
    }

    public void setPolicyDriver2(String policyDriver2) {
        this.policyDriver2 = policyDriver2;
    }

    public String getPolicyEnddate() {
        return policyEnddate;
    }

    public void setPolicyEnddate(String policyEnddate) {
        this.policyEnddate = policyEnddate;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    public String getPolicyOwner() {
        return policyOwner;
    }

    public void setPolicyOwner(String policyOwner) {
        this.policyOwner = policyOwner;
    }

    public String getPolicyType() {
        return policyType;
    }

    public void setPolicyType(String policyType) {
        this.policyType = policyType;
    }

    public String getPolicyClaimNo() {
        return policyClaimNo;
    }

    public void setPolicyClaimNo(String policyClaimNo) {
        this.policyClaimNo = policyClaimNo;
    }

    public GraphClaimLive getClaim() {
        return claim;
    }

    public void setClaim(GraphClaimLive claim) {
        this.claim = claim;
    }

    public GraphPolicyInsurer getPolicyInsurer() {
        return policyInsurer;
    }

    public void setPolicyInsurer(GraphPolicyInsurer policyInsurer) {
        this.policyInsurer = policyInsurer;
    }

    public String getUrlFullReport() {
        return urlFullReport;
    }

    public void setUrlFullReport(String urlFullReport) {
        this.urlFullReport = urlFullReport;
    }

    public String getClaim_accident_detail() {
        return claim_accident_detail;
    }

    public void setClaim_accident_detail(String claim_accident_detail) {
        this.claim_accident_detail = claim_accident_detail;
    }

    /**
     * Like getGraphTaskImages, returns the stored list from task_process_log itself, or null.
     */
    public List<GraphTaskProcessLog> getTaskProcessLog() {
        return taskProcessLog;
    }

    public void setTaskProcessLog(List<GraphTaskProcessLog> taskProcessLog) {
        this.taskProcessLog = taskProcessLog;
    }

    public GraphTaskPoint getTaskPoint() {
        return taskPoint;
    }

    public void setTaskPoint(GraphTaskPoint taskPoint) {
        this.taskPoint = taskPoint;
    }

    public String getTaskGenerateCode() {
        return taskGenerateCode;
    }

    public void setTaskGenerateCode(String taskGenerateCode) {
        this.taskGenerateCode = taskGenerateCode;
    }

    public String getCarActNo() {
        return carActNo;
    }

    public void setCarActNo(String carActNo) {
        this.carActNo = carActNo;
    }

    public boolean isCarAct() {
        return isCarAct;
    }

    public void setCarAct(boolean carAct) {
        isCarAct = carAct;
    }

    public String getPolicyStartDate() {
        return policyStartDate;
    }

    public void setPolicyStartDate(String policyStartDate) {
        this.policyStartDate = policyStartDate;
    }

    public int getPolicyDeduct() {
        return policyDeduct;
    }

    public void setPolicyDeduct(int policyDeduct) {
        this.policyDeduct = policyDeduct;
    }

    public int getTpDeduct() {
        return tpDeduct;
    }

    public void setTpDeduct(int tpDeduct) {
        this.tpDeduct = tpDeduct;
    }

    /**
     * Public no-argument constructor, which Gson can use to create an instance before it sets
     * fields from JSON.
     */
    public GraphTask() {}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cancelNote);
        // Nested objects go through writeParcelable, which records the concrete class so
        // readParcelable can rebuild it. A null value is written as a marker and read back as
        // null.
        dest.writeParcelable(this.carBrand, flags);
        dest.writeString(this.carChassis);
        dest.writeParcelable(this.carColor, flags);
        dest.writeString(this.carEngine);
        dest.writeParcelable(this.carModel, flags);
        dest.writeString(this.carRegis);
        dest.writeString(this.carMile);
        dest.writeParcelable(this.carRegisProvince, flags);
        dest.writeParcelable(this.carType, flags);
        dest.writeString(this.carYear);
        dest.writeString(this.createDate);
        dest.writeString(this.driverLicense);
        dest.writeString(this.driverName);
        dest.writeString(this.driverSex);
        dest.writeString(this.driverTelNo);
        dest.writeString(this.informerName);
        dest.writeString(this.informerTel);
        dest.writeString(this.informerTel2);
        dest.writeString(this.informerTel3);
        // trackingTaskId is written here, after the informer phones, not first as declared; the
        // constructor reads it at the same position.
        dest.writeString(this.trackingTaskId);
        dest.writeParcelable(this.inspection, flags);
        dest.writeString(this.note);
        dest.writeString(this.scheduleDateTime);
        dest.writeString(this.scheduleDate);
        dest.writeString(this.scheduleTime);
        // Coordinates are written as raw doubles with no null marker, which needs none because
        // they are primitives.
        dest.writeDouble(this.scheduleLatitude);
        dest.writeDouble(this.scheduleLongitude);
        dest.writeString(this.schedulePlace);
        dest.writeParcelable(this.taskAction, flags);
        dest.writeString(this.taskId);
        dest.writeParcelable(this.taskProcess, flags);
        dest.writeParcelable(this.taskType, flags);
        // writeTypedList stores a length followed by each element. A null list is marked so that
        // createTypedArrayList reads back null rather than an empty list.
        dest.writeTypedList(this.graphTaskImages);
        dest.writeString(this.distance);
        // Each boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isAssigend ? (byte) 1 : (byte) 0);
        dest.writeString(this.updateDateTime);
        dest.writeString(this.updateDate);
        dest.writeString(this.updateTime);
        dest.writeString(this.refTsoft);
        dest.writeString(this.policyDriver1);
        dest.writeString(this.policyDriver2);
        dest.writeString(this.policyEnddate);
        dest.writeString(this.policyStartDate);
        dest.writeString(this.policyNo);
        dest.writeString(this.policyOwner);
        dest.writeString(this.policyType);
        // The deductibles are written as ints and must be read with readInt at exactly the same
        // position.
        dest.writeInt(this.policyDeduct);
        dest.writeInt(this.tpDeduct);
        dest.writeString(this.policyClaimNo);
        dest.writeParcelable(this.claim, flags);
        dest.writeParcelable(this.policyInsurer, flags);
        dest.writeParcelable(this.taskPoint, flags);
        dest.writeString(this.urlFullReport);
        dest.writeString(this.taskGenerateCode);
        dest.writeString(this.scheduleAmphurName);
        dest.writeString(this.scheduleProvince_name);
        dest.writeString(this.carActNo);
        dest.writeByte(this.isCarAct ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAvailable ? (byte) 1 : (byte) 0);
        // claimDistance is declared second but written near the end; its read in the constructor
        // sits at the same place.
        dest.writeString(this.claimDistance);
        dest.writeString(this.claim_accident_detail);
        // Last value in the parcel. A field appended after it needs its read appended after the
        // taskProcessLog read as well.
        dest.writeTypedList(this.taskProcessLog);
    }

    /**
     * Rebuilds a task from a parcel made by writeToParcel, reading each value in exactly the write
     * order. CREATOR uses it to unmarshal tasks.
     */
    protected GraphTask(Parcel in) {
        this.cancelNote = in.readString();
        // Each nested object is read with its own class's loader, so that class's CREATOR can be
        // found when the parcel is unpacked.
        this.carBrand = in.readParcelable(GraphCarBrand.class.getClassLoader());
        this.carChassis = in.readString();
        this.carColor = in.readParcelable(GraphCarColor.class.getClassLoader());
        this.carEngine = in.readString();
        this.carModel = in.readParcelable(GraphCarModel.class.getClassLoader());
        this.carRegis = in.readString();
        this.carMile = in.readString();
        this.carRegisProvince = in.readParcelable(GraphProvince.class.getClassLoader());
        this.carType = in.readParcelable(GraphCarType.class.getClassLoader());
        this.carYear = in.readString();
        this.createDate = in.readString();
        this.driverLicense = in.readString();
        this.driverName = in.readString();
        this.driverSex = in.readString();
        this.driverTelNo = in.readString();
        this.informerName = in.readString();
        this.informerTel = in.readString();
        this.informerTel2 = in.readString();
        this.informerTel3 = in.readString();
        this.trackingTaskId = in.readString();
        this.inspection = in.readParcelable(GraphInspection.class.getClassLoader());
        this.note = in.readString();
        this.scheduleDateTime = in.readString();
        this.scheduleDate = in.readString();
        this.scheduleTime = in.readString();
        // Latitude then longitude, matching the writes. Swapping these two reads would silently
        // exchange the coordinates without any error.
        this.scheduleLatitude = in.readDouble();
        this.scheduleLongitude = in.readDouble();
        this.schedulePlace = in.readString();
        this.taskAction = in.readParcelable(GraphTaskAction.class.getClassLoader());
        this.taskId = in.readString();
        this.taskProcess = in.readParcelable(GraphTaskProgress.class.getClassLoader());
        this.taskType = in.readParcelable(GraphTaskType.class.getClassLoader());
        // Uses the element type's CREATOR to build a new ArrayList, or returns null if the list
        // was written as null.
        this.graphTaskImages = in.createTypedArrayList(GraphTaskImage.CREATOR);
        this.distance = in.readString();
        // Any non-zero byte means true, which matches the 1 or 0 written for each boolean.
        this.isAssigend = in.readByte() != 0;
        this.updateDateTime = in.readString();
        this.updateDate = in.readString();
        this.updateTime = in.readString();
        this.refTsoft = in.readString();
        this.policyDriver1 = in.readString();
        this.policyDriver2 = in.readString();
        this.policyEnddate = in.readString();
        this.policyStartDate = in.readString();
        this.policyNo = in.readString();
        this.policyOwner = in.readString();
        this.policyType = in.readString();
        this.policyDeduct = in.readInt();
        this.tpDeduct = in.readInt();
        this.policyClaimNo = in.readString();
        this.claim = in.readParcelable(GraphClaimLive.class.getClassLoader());
        this.policyInsurer = in.readParcelable(GraphPolicyInsurer.class.getClassLoader());
        this.taskPoint = in.readParcelable(GraphTaskPoint.class.getClassLoader());
        this.urlFullReport = in.readString();
        this.taskGenerateCode = in.readString();
        this.scheduleAmphurName = in.readString();
        this.scheduleProvince_name = in.readString();
        this.carActNo = in.readString();
        this.isCarAct = in.readByte() != 0;
        this.isAvailable = in.readByte() != 0;
        this.claimDistance = in.readString();
        this.claim_accident_detail = in.readString();
        this.taskProcessLog = in.createTypedArrayList(GraphTaskProcessLog.CREATOR);
    }

    @Override
    public int describeContents() {
        // Returns 0, declaring no special contents such as file descriptors for this object.
        return 0;
    }

    /**
     * Parcelable requires this public static CREATOR. createFromParcel delegates to the protected
     * constructor above.
     */
    public static final Creator<GraphTask> CREATOR = new Creator<GraphTask>() {
        @Override
        public GraphTask createFromParcel(Parcel source) {
            return new GraphTask(source);
        }

        @Override
        public GraphTask[] newArray(int size) {
            // Returns an array of the requested size with every slot null, ready for the framework
            // to fill.
            return new GraphTask[size];
        }
    };
}
