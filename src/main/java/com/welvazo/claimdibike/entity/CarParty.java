/*
 * Holds one vehicle with the task it belongs to, its registration number and registration
 * province, and creation and update times as text. create_date and update_date have getters but no
 * setters here, so objects built with the setters alone return null for both.
 */
package com.welvazo.claimdibike.entity;

/**
 * A vehicle on the other side of a claim task, stored in car_party. id is 0 until saved.
 */
public class CarParty {
    private long id;
    /**
     * The task this vehicle belongs to; nothing here stops several CarParty objects from sharing
     * one taskId.
     */
    private String taskId;
    private String registration_no;
    /**
     * The province is kept both as an id and as a name; setting one does not change the other, so
     * callers set both together.
     */
    private String registration_province_id;
    private String registration_province_name;
    private String create_date;
    private String update_date;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getRegistration_no() {
        return registration_no;
    }

    public void setRegistration_no(String registration_no) {
        this.registration_no = registration_no;
    }

    public String getRegistration_province_id() {
        return registration_province_id;
    }

    public void setRegistration_province_id(String registration_province_id) {
        this.registration_province_id = registration_province_id;
    }

    public String getRegistration_province_name() {
        return registration_province_name;
    }

    public void setRegistration_province_name(String registration_province_name) {
        this.registration_province_name = registration_province_name;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getUpdate_date() {
        return update_date;
    }
}
