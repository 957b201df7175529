/*
 * Holds a member's point and task summary, which Gson fills from snake_case JSON keys. Unlike its
 * neighbours it is not Parcelable, so it can only travel as JSON or within one process. It nests
 * one GraphLevel, taken from the level_of_member object. Fields missing from the JSON keep Java
 * defaults: 0 for the numbers, null for the string and the nested level.
 */
package com.telvetro.claimdilibrary.graph;

import com.google.gson.annotations.SerializedName;

public class GraphPoint {
    /**
     * bonusTotal and ratio are doubles. The task and point counts below are ints, so JSON values
     * outside int range or with fractions cannot be stored in them.
     */
    @SerializedName("bonus_total")
    private double bonusTotal;

    @SerializedName("ratio")
    private double ratio;

    /**
     * badTask, goodTask and normalTask are stored independently of taskTotal. Nothing in this
     * class checks that they add up to it.
     */
    @SerializedName("bad_task")
    private int badTask;

    /**
     * The creation date arrives as display text and is stored unparsed.
     */
    @SerializedName("create_date_text")
    private String createDateText;

    @SerializedName("good_task")
    private int goodTask;

    @SerializedName("id")
    private int id;

    /**
     * A nested JSON object is deserialized into a full GraphLevel here. If the key is absent, this
     * stays null, so callers must check it before reading level details.
     */
    @SerializedName("level_of_member")
    private GraphLevel levelOfMember;

    @SerializedName("normal_task")
    private int normalTask;

    @SerializedName("point_month")
    private int pointMonth;

    @SerializedName("point_total")
    private int pointTotal;

    @SerializedName("point_year")
    private int pointYear;

    @SerializedName("task_total")
    private int taskTotal;

    public int getBadTask() {
        return badTask;
    }

    public void setBadTask(int badTask) {
        this.badTask = badTask;
    }

    public double getBonusTotal() {
        return bonusTotal;
    }

    public void setBonusTotal(double bonusTotal) {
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

    public GraphLevel getLevelOfMember() {
        return levelOfMember;
    }

    public void setLevelOfMember(GraphLevel levelOfMember) {
        this.levelOfMember = levelOfMember;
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

    public int getTaskTotal() {
        return taskTotal;
    }

    public void setTaskTotal(int taskTotal) {
        this.taskTotal = taskTotal;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }
}
