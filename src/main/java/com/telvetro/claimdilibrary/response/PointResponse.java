/*
 * Gson target for a points summary reply. It holds monthly, yearly and total points, task counts
 * split into good, normal and bad, a bonus total and a ratio, the member's own level, lists of
 * point entries, rankings and levels, and paging values. No value here is derived from another;
 * each is kept exactly as the server sent it. Only Gson's reflection and the plain setters write
 * the fields.
 */
package com.telvetro.claimdilibrary.response;

import com.telvetro.claimdilibrary.graph.GraphLevel;
import com.telvetro.claimdilibrary.graph.GraphPoint;
import com.telvetro.claimdilibrary.graph.GraphRaking;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PointResponse {

    /**
     * For every int field in this class, a missing key leaves 0, so 0 can mean either absent or
     * zero. A JSON number with a fraction, such as 12.5, under one of these keys makes Gson throw
     * while parsing instead of truncating.
     */
    @SerializedName("point_month")
    private int pointMonth;

    @SerializedName("point_year")
    private int pointYear;

    @SerializedName("point_total")
    private int pointTotal;

    @SerializedName("task_total")
    private int taskTotal;

    @SerializedName("good_task")
    private int goodTask;

    @SerializedName("normal_task")
    private int normalTask;

    @SerializedName("bad_task")
    private int badTask;

    @SerializedName("bonus_total")
    private int bonusTotal;

    /**
     * The only double, so a fractional value such as 0.75 is kept as sent.
     */
    @SerializedName("ratio")
    private double ratio;

    /**
     * levelOfMember holds one GraphLevel under level_of_member. levelOfMembers further down holds
     * a list under level_of_members. The two names differ by a single s, so check which one you
     * mean.
     */
    @SerializedName("level_of_member")
    private GraphLevel levelOfMember;

    @SerializedName("id")
    private int id;

    /**
     * Kept as a string from create_date_text. Nothing in this class parses it into a date.
     */
    @SerializedName("create_date_text")
    private String createDateText;

    /**
     * The JSON key is point_of_months, but the field and accessors use pointOfMonth.
     */
    @SerializedName("point_of_months")
    private List<GraphPoint> pointOfMonth;

    /**
     * The key ranking_of_members feeds the field rakings. Its accessors are getRakings and
     * setRakings.
     */
    @SerializedName("ranking_of_members")
    private List<GraphRaking> rakings;

    @SerializedName("level_of_members")
    private List<GraphLevel> levelOfMembers;

    /**
     * Paging values are stored as ints exactly as sent. An absent next_page or previous_page reads
     * as 0.
     */
    @SerializedName("next_page")
    private int nextPage;

    @SerializedName("previous_page")
    private int previousPage;

    @SerializedName("page_size")
    private int pageSize;

    @SerializedName("total_record")
    private int totalRecord;

    public int getBadTask() {
        return badTask;
    }

    public void setBadTask(int badTask) {
        this.badTask = badTask;
    }

    public int getBonusTotal() {
        return bonusTotal;
    }

    public void setBonusTotal(int bonusTotal) {
        this.bonusTotal = bonusTotal;
    }

    public String getCreateDateText() {
        return createDateText;
    }

    public void setCreateDateText(String createDateText) {
        this.createDateText = createDateText;
    }

    public int getGoodTask() {
        return goodTask;
    }

    public void setGoodTask(int goodTask) {
        this.goodTask = goodTask;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNormalTask() {
        return normalTask;
    }

    public void setNormalTask(int normalTask) {
        this.normalTask = normalTask;
    }

    public int getPointMonth() {
        return pointMonth;
    }

    public void setPointMonth(int pointMonth) {
        this.pointMonth = pointMonth;
    }

    public int getPointTotal() {
        return pointTotal;
    }

    public void setPointTotal(int pointTotal) {
        this.pointTotal = pointTotal;
    }

    public int getPointYear() {
        return pointYear;
    }

    public void setPointYear(int pointYear) {
        this.pointYear = pointYear;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public int getTaskTotal() {
        return taskTotal;
    }

    /**
     * The accessors are not in field order. Nothing depends on method order, so they can be
     * rearranged freely.
     */
    public void setLevelOfMember(GraphLevel levelOfMember) {
        this.levelOfMember = levelOfMember;
    }

    public void setTaskTotal(int taskTotal) {
        this.taskTotal = taskTotal;
    }

    public List<GraphLevel> getLevelOfMembers() {
        return levelOfMembers;
    }

    public GraphLevel getLevelOfMember() {
        return levelOfMember;
    }

    public void setLevelOfMembers(List<GraphLevel> levelOfMembers) {
        this.levelOfMembers = levelOfMembers;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public int getPreviousPage() {
        return previousPage;
    }

    public void setPreviousPage(int previousPage) {
        this.previousPage = previousPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }

    public List<GraphPoint> getPointOfMonth() {
        return pointOfMonth;
    }

    public void setPointOfMonth(List<GraphPoint> pointOfMonth) {
        this.pointOfMonth = pointOfMonth;
    }

    public List<GraphRaking> getRakings() {
        return rakings;
    }

    public void setRakings(List<GraphRaking> rakings) {
        this.rakings = rakings;
    }
}
