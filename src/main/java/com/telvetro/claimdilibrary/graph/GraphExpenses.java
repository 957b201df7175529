/*
 * Maps one charge row from JSON through Gson. It has no parcel code. The service type and its copy
 * are nested lookup objects, while quantity, unit price and total arrive as separate numbers.
 */
package com.telvetro.claimdilibrary.graph;

import com.google.gson.annotations.SerializedName;

/**
 * One surveyor charge of a task. typeValue holds the price list id of the chosen sub-service, or "" when
 * there is none.
 */
public class GraphExpenses {
    /**
     * The id comes from the surveyor_charge_id key, not from an id key.
     */
    @SerializedName("surveyor_charge_id")
    private String id;
    @SerializedName("task_id")
    private String taskId;
    /**
     * Both nested lookups stay null when their keys are absent.
     */
    @SerializedName("service_type")
    private GraphServiceType serviceType;
    @SerializedName("service_type_copies")
    private GraphServiceTypeCopies serviceTypeCopies;
    @SerializedName("type_value")
    private String typeValue;
    @SerializedName("description")
    private String desc;
    /**
     * quantity, unitPrice and total each default to 0 when their keys are absent.
     */
    @SerializedName("quantity")
    private int quantity;
    @SerializedName("unit_price")
    private double unitPrice;
    /**
     * total is stored as sent, and nothing here multiplies quantity by unitPrice. setQuantity and
     * setUnitPrice leave total alone. For example, after changing quantity from 2 to 3 at 150.0,
     * total still holds the 300.0 that was read.
     */
    @SerializedName("total")
    private double total;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public GraphServiceType getServiceType() {
        return serviceType;
    }

    public void setServiceType(GraphServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public GraphServiceTypeCopies getServiceTypeCopies() {
        return serviceTypeCopies;
    }

    public void setServiceTypeCopies(GraphServiceTypeCopies serviceTypeCopies) {
        this.serviceTypeCopies = serviceTypeCopies;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }
}
