/*
 * Holds one party car record that Gson fills from JSON and that travels between Android components
 * as a Parcelable. It has the same nested damages, driver and info as the insurer record, but
 * under car_party_* keys and with an extra carPartyId. writeToParcel and the Parcel constructor
 * agree on one order: summaryDamage, damages, driver, info, carPartyId, taskId. CREATOR depends on
 * that match.
 */
package com.telvetro.claimdilibrary.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.telvetro.claimdilibrary.graph.GraphCarDamage;
import com.telvetro.claimdilibrary.graph.GraphCarDriver;
import com.telvetro.claimdilibrary.graph.GraphCarInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CarPartyResponse implements Parcelable {
    /**
     * Key summary_damage_car. A missing key leaves 0.0, so zero damage and an absent value look
     * the same.
     */
    @SerializedName("summary_damage_car")
    private double summaryDamage;

    @SerializedName("car_party_damages")
    private List<GraphCarDamage> damages;

    @SerializedName("car_party_driver")
    private GraphCarDriver driver;

    @SerializedName("car_party_info")
    private GraphCarInfo info;

    /**
     * Both ids are written at the end of the parcel, after the nested objects. In the insurer
     * record, taskId comes first.
     */
    @SerializedName("car_party_id")
    private String carPartyId;

    @SerializedName("task_id")
    private String taskId;

    public double getSummaryDamage() {
        return summaryDamage;
    }

    public void setSummaryDamage(double summaryDamage) {
        this.summaryDamage = summaryDamage;
    }

    public List<GraphCarDamage> getDamages() {
        return damages;
    }

    public void setDamages(List<GraphCarDamage> damages) {
        this.damages = damages;
    }

    public GraphCarDriver getDriver() {
        return driver;
    }

    public void setDriver(GraphCarDriver driver) {
        this.driver = driver;
    }

    public GraphCarInfo getInfo() {
        return info;
    }

    public void setInfo(GraphCarInfo info) {
        this.info = info;
    }

    public String getCarPartyId() {
        return carPartyId;
    }

    public void setCarPartyId(String carPartyId) {
        this.carPartyId = carPartyId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.summaryDamage);
        // A null list round-trips as null through createTypedArrayList. Each GraphCarDamage is
        // written by its own writeToParcel.
        dest.writeTypedList(this.damages);
        dest.writeParcelable(this.driver, flags);
        dest.writeParcelable(this.info, flags);
        dest.writeString(this.carPartyId);
        dest.writeString(this.taskId);
    }

    public CarPartyResponse() {
    }

    /**
     * Must mirror writeToParcel step for step. A read out of step would shift every later field,
     * for example handing the id strings bytes that belong to info.
     */
    protected CarPartyResponse(Parcel in) {
        this.summaryDamage = in.readDouble();
        this.damages = in.createTypedArrayList(GraphCarDamage.CREATOR);
        this.driver = in.readParcelable(GraphCarDriver.class.getClassLoader());
        this.info = in.readParcelable(GraphCarInfo.class.getClassLoader());
        this.carPartyId = in.readString();
        this.taskId = in.readString();
    }

    /**
     * Android uses this to rebuild instances. newArray returns an array of the given size with
     * every slot null.
     */
    public static final Parcelable.Creator<CarPartyResponse> CREATOR = new Parcelable.Creator<CarPartyResponse>() {
        @Override
        public CarPartyResponse createFromParcel(Parcel source) {
            return new CarPartyResponse(source);
        }

        @Override
        public CarPartyResponse[] newArray(int size) {
            return new CarPartyResponse[size];
        }
    };
}
