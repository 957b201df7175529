/*
 * Gson body that updates a claim for a task and account. It carries yes/no flags, wounded and
 * deceased counts, decimal amounts, a result case id and free-text accident detail. The flags use
 * boxed Boolean, while the counts and amounts are primitives, and this changes what an unset field
 * looks like in the JSON.
 */
package com.telvetro.claimdilibrary.request;

import com.google.gson.annotations.SerializedName;

public class UpdateInformationClaimRequest {
    @SerializedName("task_id")
    private String taskId;
    @SerializedName("acc_id")
    private String accountId;
    /**
     * Boolean wrappers can be null, and under Gson's default settings a null flag is omitted, so
     * leaving a flag unset is different from sending false.
     */
    @SerializedName("is_same_inform")
    private Boolean isSameInforms;
    @SerializedName("not_inform_detail")
    private String notInformDetail;
    @SerializedName("is_wounded")
    private Boolean isWounded;
    /**
     * int counts are always serialized, so a fresh request sends wounded_total 0 even when
     * isWounded is left null.
     */
    @SerializedName("wounded_total")
    private int woundedTotal;
    @SerializedName("is_deceased")
    private Boolean isDeceased;
    @SerializedName("deceased_total")
    private int deceasedTotal;
    /**
     * Doubles are likewise always serialized. A request with only taskId and accountId set still
     * carries damage_insurer_car, damage_thirdparty_car, claim_request, deduct, tp_deduct and
     * excess as 0.0 each, while the three flags and the other strings are absent.
     */
    @SerializedName("damage_insurer_car")
    private double damageInsurerCar;
    @SerializedName("damage_thirdparty_car")
    private double damageThirdPartyCar;
    @SerializedName("claim_request")
    private double claimRequest;
    @SerializedName("deduct")
    private double deduct;
    @SerializedName("tp_deduct")
    private double tpDeduct;
    @SerializedName("excess")
    private double excess;
    @SerializedName("results_case_id")
    private String resultCaseId;
    @SerializedName("claim_accident_detail")
    private String claimAccidentDetail;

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

    /**
     * Accessors drop the is prefix, for example getSameInforms reads isSameInforms. Gson uses the
     * fields, so these method names do not affect the JSON.
     */
    public Boolean getSameInforms() {
        return isSameInforms;
    }

    public void setSameInforms(Boolean sameInforms) {
        this.isSameInforms = sameInforms;
    }

    public String getNotInformDetail() {
        return notInformDetail;
    }

    public void setNotInformDetail(String notInformDetail) {
        this.notInformDetail = notInformDetail;
    }

    public Boolean getWounded() {
        return isWounded;
    }

    public void setWounded(Boolean wounded) {
        this.isWounded = wounded;
    }

    public int getWoundedTotal() {
        return woundedTotal;
    }

    public void setWoundedTotal(int woundedTotal) {
        this.woundedTotal = woundedTotal;
    }

    public Boolean getDeceased() {
        return isDeceased;
    }

    public void setDeceased(Boolean deceased) {
        this.isDeceased = deceased;
    }

    public int getDeceasedTotal() {
        return deceasedTotal;
    }

    public void setDeceasedTotal(int deceasedTotal) {
        this.deceasedTotal = deceasedTotal;
    }

    public double getDamageInsurerCar() {
        return damageInsurerCar;
    }

    public void setDamageInsurerCar(double damageInsurerCar) {
        this.damageInsurerCar = damageInsurerCar;
    }

    public double getDamageThirdPartyCar() {
        return damageThirdPartyCar;
    }

    public void setDamageThirdPartyCar(double damageThirdPartyCar) {
        this.damageThirdPartyCar = damageThirdPartyCar;
    }

    public double getClaimRequest() {
        return claimRequest;
    }

    public void setClaimRequest(double claimRequest) {
        this.claimRequest = claimRequest;
    }

    public double getDeduct() {
        return deduct;
    }

    public void setDeduct(double deduct) {
        this.deduct = deduct;
    }

    public double getExcess() {
        return excess;
    }

    public void setExcess(double excess) {
        this.excess = excess;
    }

    public String getResultCaseId() {
        return resultCaseId;
    }

    public void setResultCaseId(String resultCaseId) {
        this.resultCaseId = resultCaseId;
    }

    public String getClaimAccidentDetail() {
        return claimAccidentDetail;
    }

    public void setClaimAccidentDetail(String claimAccidentDetail) {
        this.claimAccidentDetail = claimAccidentDetail;
    }

    /**
     * The tpDeduct accessors come last but read and write the tp_deduct field declared just after
     * deduct; where the methods sit has no effect on serialization.
     */
    public double getTpDeduct() {
        return tpDeduct;
    }

    public void setTpDeduct(double tpDeduct) {
        this.tpDeduct = tpDeduct;
    }
}
