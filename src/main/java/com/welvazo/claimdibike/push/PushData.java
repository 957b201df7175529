/*
 * Carries one push message's fields between components as a Parcelable. For example, it goes into
 * the alert activities through the "push_data" extra and on to SplashScreen. The string fields are
 * read and written in one fixed order by the parcel constructor and writeToParcel.
 * isOpenToTaskDetail travels as a single byte. pushType defaults to OTHER in the no-argument
 * constructor and is not part of the parcel.
 */
package com.welvazo.claimdibike.push;

import android.os.Parcel;
import android.os.Parcelable;

public class PushData implements Parcelable {
    private String type;
    private String taskId;
    private String taskTypeId;
    private String badge;
    private String title;
    private String message;
    /**
     * Both alert activities set this to true before launching SplashScreen.
     */
    private boolean isOpenToTaskDetail;
    // extra data
    private String schedulePlace;
    private String brandName;
    private String carRegis;
    private String carRegisProvinceName;
    private String actionId;
    private String actionName;
    private String distance;
    private String distanceText;
    private String expectTime;
    /**
     * writeToParcel does not write this field, so an instance rebuilt from a parcel has it null,
     * not OTHER.
     */
    private PushMessagingService.PushType pushType;


    /**
     * The read order must match writeToParcel field for field. A new field must go at the same
     * position in both, or every later value shifts.
     */
    protected PushData(Parcel in) {
        type = in.readString();
        taskId = in.readString();
        taskTypeId = in.readString();
        badge = in.readString();
        title = in.readString();
        message = in.readString();
        // A nonzero byte means true, matching the 1 or 0 writeToParcel writes.
        isOpenToTaskDetail = in.readByte() != 0;
        schedulePlace = in.readString();
        brandName = in.readString();
        carRegis = in.readString();
        carRegisProvinceName = in.readString();
        actionId = in.readString();
        actionName = in.readString();
        distance = in.readString();
        distanceText = in.readString();
        expectTime = in.readString();
    }

    public String getTaskTypeId() {
        return taskTypeId;
    }

    public void setTaskTypeId(String taskTypeId) {
        this.taskTypeId = taskTypeId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public PushData() {
        // Only this constructor sets the OTHER default; the parcel constructor leaves pushType
        // null.
        pushType = PushMessagingService.PushType.OTHER;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public PushMessagingService.PushType getPushType() {
        return pushType;
    }

    public void setPushType(PushMessagingService.PushType pushType) {
        this.pushType = pushType;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isOpenToTaskDetail() {
        return isOpenToTaskDetail;
    }

    public void setOpenToTaskDetail(boolean openToTaskDetail) {
        isOpenToTaskDetail = openToTaskDetail;
    }

    public String getSchedulePlace() {
        return schedulePlace;
    }

    public void setSchedulePlace(String schedulePlace) {
        this.schedulePlace = schedulePlace;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCarRegis() {
        return carRegis;
    }

    public void setCarRegis(String carRegis) {
        this.carRegis = carRegis;
    }

    public String getCarRegisProvinceName() {
        return carRegisProvinceName;
    }

    public void setCarRegisProvinceName(String carRegisProvinceName) {
        this.carRegisProvinceName = carRegisProvinceName;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDistanceText() {
        return distanceText;
    }

    public void setDistanceText(String distanceText) {
        this.distanceText = distanceText;
    }

    public String getExpectTime() {
        return expectTime;
    }

    public void setExpectTime(String expectTime) {
        this.expectTime = expectTime;
    }

    /**
     * Parcelable readers such as getParcelable use this to rebuild instances, delegating to the
     * parcel constructor.
     */
    public static final Creator<PushData> CREATOR = new Creator<PushData>() {
        @Override
        public PushData createFromParcel(Parcel in) {
            return new PushData(in);
        }

        @Override
        public PushData[] newArray(int size) {
            return new PushData[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the wire layout the parcel constructor reads back.
        dest.writeString(type);
        dest.writeString(taskId);
        dest.writeString(taskTypeId);
        dest.writeString(badge);
        dest.writeString(title);
        dest.writeString(message);
        // Written as 1 for true and 0 for false.
        dest.writeByte((byte) (isOpenToTaskDetail ? 1 : 0));
        dest.writeString(schedulePlace);
        dest.writeString(brandName);
        dest.writeString(carRegis);
        dest.writeString(carRegisProvinceName);
        dest.writeString(actionId);
        dest.writeString(actionName);
        dest.writeString(distance);
        dest.writeString(distanceText);
        dest.writeString(expectTime);
    }
}
