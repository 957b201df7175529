/*
 * A summary of one accident case as Gson reads it from JSON: where and when it happened, its type
 * and details, a result case id and detail, recovery amounts, a task id and several yes/no flags.
 * It holds no logic, and each field has a getter and setter. Four flags use the boxed Boolean and
 * so can be null, while isCarAct is a primitive that falls back to false.
 */
package com.telvetro.claimdilibrary.graph;

import com.google.gson.annotations.SerializedName;

public class GraphSummaryOfCase {

    @SerializedName(value = "accident_location")
    private GraphLocation accidentLocation;

    @SerializedName(value = "accident_detail")
    private String accidentDetail;

    @SerializedName(value = "accident_result_detail")
    private String accidentResultDetail;

    @SerializedName(value = "accident_type")
    private GraphAccidentType accidentType;

    /**
     * This boxed Boolean is null when the key is missing or null, so unboxing the getter result
     * into a boolean then throws NullPointerException, and the same holds for the next three
     * flags.
     */
    @SerializedName(value = "contact_card")
    private Boolean isContactCard;

    @SerializedName(value = "copy_dialy")
    private Boolean isCopyDialy;

    @SerializedName(value = "document_confess")
    private Boolean isDocumentConfess;

    @SerializedName(value = "evidence_party")
    private Boolean isEvidenceParty;

    /**
     * Both amounts are primitives, so a missing key leaves 0.0 and a real zero can't be told apart
     * from an absent value.
     */
    @SerializedName(value = "receive_recovery_amount")
    private double receiveRecoveryAmount;

    @SerializedName(value = "recovery_amount")
    private double recoveryAmount;

    /**
     * This holds only the result case id as a String, not a nested result case object.
     */
    @SerializedName(value = "result_case_id")
    private String resultCaseId;

    /**
     * The getter and setter keep the field name accdientDate exactly, while the JSON key is
     * accident_date.
     */
    @SerializedName(value = "accident_date")
    private String accdientDate;

    /**
     * The date text and time text arrive as separate strings from the JSON, and nothing here
     * derives them from accident_date.
     */
    @SerializedName(value = "accident_date_text")
    private String accidentDateText;

    /**
     * The getter and setter keep the field name schdulePlace, and the JSON key is schedule_place.
     */
    @SerializedName(value = "schedule_place")
    private String schdulePlace;

    @SerializedName(value = "accident_time_text")
    private String accidentTimeText;

    @SerializedName(value = "task_id")
    private String taskId;

    /**
     * Unlike the four boxed flags above, this is a primitive, so a missing key reads as false.
     */
    @SerializedName(value = "is_car_act")
    private boolean isCarAct;


    public GraphLocation getAccidentLocation() {
        return accidentLocation;
    }

    public void setAccidentLocation(GraphLocation accidentLocation) {
        this.accidentLocation = accidentLocation;
    }

    public String getAccidentDetail() {
        return accidentDetail;
    }

    public void setAccidentDetail(String accidentDetail) {
        this.accidentDetail = accidentDetail;
    }

    public String getAccidentResultDetail() {
        return accidentResultDetail;
    }

    public void setAccidentResultDetail(String accidentResultDetail) {
        this.accidentResultDetail = accidentResultDetail;
    }

    public GraphAccidentType getAccidentType() {
        return accidentType;
    }

    public void setAccidentType(GraphAccidentType accidentType) {
        this.accidentType = accidentType;
    }

    /**
     * The getters for the boxed flags drop the field's is prefix: getContactCard returns
     * isContactCard and may return null.
     */
    public Boolean getContactCard() {
        return isContactCard;
    }

    public void setContactCard(Boolean contactCard) {
        isContactCard = contactCard;
    }

    public Boolean getCopyDialy() {
        return isCopyDialy;
    }

    public void setCopyDialy(Boolean copyDialy) {
        isCopyDialy = copyDialy;
    }

    public Boolean getDocumentConfess() {
        return isDocumentConfess;
    }

    public void setDocumentConfess(Boolean documentConfess) {
        isDocumentConfess = documentConfess;
    }

    public Boolean getEvidenceParty() {
        return isEvidenceParty;
    }

    public void setEvidenceParty(Boolean evidenceParty) {
        isEvidenceParty = evidenceParty;
    }

    public double getReceiveRecoveryAmount() {
        return receiveRecoveryAmount;
    }

    public void setReceiveRecoveryAmount(double receiveRecoveryAmount) {
        this.receiveRecoveryAmount = receiveRecoveryAmount;
    }

    public double getRecoveryAmount() {
        return recoveryAmount;
    }

    public void setRecoveryAmount(double recoveryAmount) {
        this.recoveryAmount = recoveryAmount;
    }

    public String getResultCaseId() {
        return resultCaseId;
    }

    public void setResultCaseId(String resultCaseId) {
        this.resultCaseId = resultCaseId;
    }

    public String getAccdientDate() {
        return accdientDate;
    }

    public void setAccdientDate(String accdientDate) {
        this.accdientDate = accdientDate;
    }

    public String getAccidentDateText() {
        return accidentDateText;
    }

    public void setAccidentDateText(String accidentDateText) {
        this.accidentDateText = accidentDateText;
    }

    public String getSchdulePlace() {
        return schdulePlace;
    }

    public void setSchdulePlace(String schdulePlace) {
        this.schdulePlace = schdulePlace;
    }

    public String getAccidentTimeText() {
        return accidentTimeText;
    }

    public void setAccidentTimeText(String accidentTimeText) {
        this.accidentTimeText = accidentTimeText;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * This accessor pair drops the field's is prefix: isCarAct() reads isCarAct, and setCarAct
     * writes it.
     */
    public boolean isCarAct() {
        return isCarAct;
    }

    public void setCarAct(boolean carAct) {
        isCarAct = carAct;
    }
}
