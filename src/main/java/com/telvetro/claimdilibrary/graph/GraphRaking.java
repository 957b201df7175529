/*
 * Holds one entry of a ranking list as Gson reads it from JSON: an account id, a member name, a
 * point total, a ranking number, a ratio, a highlight flag and a nested level. Each of the seven
 * fields has a plain getter and setter, with no other logic.
 */
package com.telvetro.claimdilibrary.graph;

import com.google.gson.annotations.SerializedName;

public class GraphRaking {

    @SerializedName(value = "acc_id")
    private String accId;

    /**
     * This is a primitive, so it stays false when the key is missing from the JSON.
     */
    @SerializedName(value = "is_hilight")
    private boolean isHilight;

    @SerializedName(value = "member_name")
    private String memberName;

    @SerializedName(value = "point_total")
    private double pointTotal;

    /**
     * This is kept as a String, so numeric ordering needs parsing first, because as text "10"
     * sorts before "2".
     */
    @SerializedName(value = "ranking_no")
    private String rankingNo;

    /**
     * The JSON key is "ratio" but the field and its accessors are named rating, so renaming either
     * side breaks the mapping.
     */
    @SerializedName(value = "ratio")
    private double rating;

    @SerializedName(value = "level_of_member")
    private GraphLevel levelOfMember;

    public String getAccId() {
        return accId;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public boolean isIsHilight() {
        return isHilight;
    }

    public void setIsHilight(boolean isHilight) {
        this.isHilight = isHilight;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public double getPointTotal() {
        return pointTotal;
    }

    public void setPointTotal(double pointTotal) {
        this.pointTotal = pointTotal;
    }

    public String getRankingNo() {
        return rankingNo;
    }

    public void setRankingNo(String rankingNo) {
        this.rankingNo = rankingNo;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public GraphLevel getLevelOfMember() {
        return levelOfMember;
    }

    public void setLevelOfMember(GraphLevel levelOfMember) {
        this.levelOfMember = levelOfMember;
    }
}
