/*
 * Gson body that updates car_* values for a task on behalf of an account, with every value sent as
 * a string.
 */
package com.telvetro.claimdilibrary.request;

import com.google.gson.annotations.SerializedName;

public class UpdateInformationBikeRequest {
    @SerializedName("task_id")
    private String taskId;
    @SerializedName("acc_id")
    private String accountId;
    /**
     * Several Java names differ from their JSON keys: mileNo goes out as car_mile and carBandId as
     * car_brand_id. The annotation, not the field name, sets the key, so renaming a field leaves
     * the JSON unchanged.
     */
    @SerializedName("car_mile")
    private String mileNo;
    @SerializedName("car_brand_id")
    private String carBandId;
    @SerializedName("car_regis")
    private String carRegis;
    @SerializedName("car_model_id")
    private String carModelId;


    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getMileNo() {
        return mileNo;
    }

    public void setMileNo(String mileNo) {
        this.mileNo = mileNo;
    }

    public String getCarBandId() {
        return carBandId;
    }

    public void setCarBandId(String carBandId) {
        this.carBandId = carBandId;
    }

    public String getCarRegis() {
        return carRegis;
    }

    public void setCarRegis(String carRegis) {
        this.carRegis = carRegis;
    }

    public String getCarModelId() {
        return carModelId;
    }

    public void setCarModelId(String carModelId) {
        this.carModelId = carModelId;
    }
}
