/*
 * Holds one insurer-side car record that Gson fills from JSON through the @SerializedName keys,
 * and passes it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor handle the five fields in one fixed order: taskId, summaryDamage, damages, driver,
 * info. CREATOR calls that constructor, so a new field must be written and read at the same
 * position in both methods.
 */
package com.telvetro.claimdilibrary.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.telvetro.claimdilibrary.graph.GraphCarDamage;
import com.telvetro.claimdilibrary.graph.GraphCarDriver;
import com.telvetro.claimdilibrary.graph.GraphCarInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CarInsurerResponse implements Parcelable {

    @SerializedName("task_id")
    private String taskId;

    /**
     * Gson fills this from the key summary_damage_insurer_car. If the key is absent, the double
     * keeps its default of 0.0.
     */
    @SerializedName("summary_damage_insurer_car")
    private double summaryDamage;

    @SerializedName("car_insurer_damages")
    private List<GraphCarDamage> damages;

    @SerializedName("car_insurer_driver")
    private GraphCarDriver driver;

    @SerializedName("car_insurer_info")
    private GraphCarInfo info;


    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.taskId);
        dest.writeDouble(this.summaryDamage);
        // A null list is written as a marker that createTypedArrayList turns back into null, not
        // an empty list. Each element goes through GraphCarDamage's own writeToParcel.
        dest.writeTypedList(this.damages);
        dest.writeParcelable(this.driver, flags);
        dest.writeParcelable(this.info, flags);
    }

    public CarInsurerResponse() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote. If two reads are swapped, every value after
     * them is taken from the wrong bytes.
     */
    protected CarInsurerResponse(Parcel in) {
        this.taskId = in.readString();
        this.summaryDamage = in.readDouble();
        this.damages = in.createTypedArrayList(GraphCarDamage.CREATOR);
        // The class loader lets the Parcel find the concrete class and its CREATOR. A driver or
        // info that was written as null comes back as null.
        this.driver = in.readParcelable(GraphCarDriver.class.getClassLoader());
        this.info = in.readParcelable(GraphCarInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<CarInsurerResponse> CREATOR = new Parcelable.Creator<CarInsurerResponse>() {
        @Override
        public CarInsurerResponse createFromParcel(Parcel source) {
            return new CarInsurerResponse(source);
        }

        @Override
        public CarInsurerResponse[] newArray(int size) {
            return new CarInsurerResponse[size];
        }
    };
}
