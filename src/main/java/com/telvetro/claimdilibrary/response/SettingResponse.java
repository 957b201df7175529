/*
 * Holds the settings payload that Gson fills from snake_case JSON keys: a call center number and
 * four flags. A boolean whose key is missing keeps Java's default of false, and a missing number
 * stays null.
 */
package com.telvetro.claimdilibrary.response;

import com.google.gson.annotations.SerializedName;

public class SettingResponse {
    /**
     * Gson matches the key in the annotation, not the field name, so renaming a field leaves the
     * JSON mapping unchanged.
     */
    @SerializedName("call_center_tel_no")
    private String callCenterTel;
    @SerializedName("is_available")
    private boolean isAvailable;
    @SerializedName("is_lock_work")
    private boolean isLockWork;
    @SerializedName("is_auto_accept")
    private boolean isAutoAccept;
    @SerializedName("is_emp_permanent")
    private boolean isEmpPermanent;

    public String getCallCenterTel() {
        return callCenterTel;
    }

    public void setCallCenterTel(String callCenterTel) {
        this.callCenterTel = callCenterTel;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public boolean isLockWork() {
        return isLockWork;
    }

    public void setLockWork(boolean lockWork) {
        isLockWork = lockWork;
    }

    public boolean isAutoAccept() {
        return isAutoAccept;
    }

    public void setAutoAccept(boolean autoAccept) {
        isAutoAccept = autoAccept;
    }

    public boolean isEmpPermanent() {
        return isEmpPermanent;
    }

    public void setEmpPermanent(boolean empPermanent) {
        isEmpPermanent = empPermanent;
    }
}
