/*
 * Holds the state of one picture slot for a task (file paths, sequence number and description,
 * sample resource id, status and three flags, plus an optional GraphTaskImage) so it can be passed
 * between Android components as a Parcelable. writeToParcel and the protected Parcel constructor
 * must handle the fields in exactly the same order, and CREATOR hands rebuilding to that
 * constructor. The three public constructors start from a GraphTaskImage, from a sequence
 * description, or from nothing, and leave every other field at its Java default (0, false or
 * null).
 */
package com.welvazo.claimdibike.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.telvetro.claimdilibrary.graph.GraphTaskImage;

public class TaskPicture implements Parcelable {

    /**
     * Android finds this static field by name when it rebuilds TaskPicture objects from a Parcel;
     * each created object comes from the Parcel constructor below.
     */
    public static final Creator<TaskPicture> CREATOR = new Creator<TaskPicture>() {
        @Override
        public TaskPicture createFromParcel(Parcel in) {
            return new TaskPicture(in);
        }

        @Override
        public TaskPicture[] newArray(int size) {
            return new TaskPicture[size];
        }
    };
    private long id;
    private GraphTaskImage graphTaskImage;
    private String taskId;
    private String path;
    private String seqDesc;
    private int resIdSample;
    private boolean isSave;
    private boolean isPlusPicture;
    private boolean isEdited;
    private long carPartyId;
    private String pathTemp;
    private String status;
    private int seq;

    public TaskPicture(GraphTaskImage graphTaskImage) {
        this.graphTaskImage = graphTaskImage;
    }

    public TaskPicture() {
    }

    public boolean isSave() {
        return isSave;
    }

    public void setSave(boolean save) {
        isSave = save;
    }

    /**
     * setPlusPicture and setIsPlusPicture both write isPlusPicture, so either setter changes the
     * same flag.
     */
    public void setPlusPicture(boolean plusPicture) {
        isPlusPicture = plusPicture;
    }

    public TaskPicture(String seqDesc) {
        this.seqDesc = seqDesc;
    }

    public int getResIdSample() {
        return resIdSample;
    }

    public void setResIdSample(int resIdSample) {
        this.resIdSample = resIdSample;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getSeqDesc() {
        return seqDesc;
    }

    public void setSeqDesc(String seqDesc) {
        this.seqDesc = seqDesc;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public GraphTaskImage getGraphTaskImage() {
        return graphTaskImage;
    }

    public void setGraphTaskImage(GraphTaskImage graphTaskImage) {
        this.graphTaskImage = graphTaskImage;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isPlusPicture() {
        return isPlusPicture;
    }

    public void setIsPlusPicture(boolean plusPicture) {
        isPlusPicture = plusPicture;
    }

    public boolean isEdited() {
        return isEdited;
    }

    public void setIsEdited(boolean edited) {
        isEdited = edited;
    }

    public long getCarPartyId() {
        return carPartyId;
    }

    public void setCarPartyId(long carPartyId) {
        this.carPartyId = carPartyId;
    }

    public String getPathTemp() {
        return pathTemp;
    }

    public void setPathTemp(String pathTemp) {
        this.pathTemp = pathTemp;
    }

    /**
     * Returns 0 because nothing written by writeToParcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        // writeParcelable also accepts a null graphTaskImage, and the matching readParcelable then
        // returns null.
        dest.writeParcelable(this.graphTaskImage, flags);
        dest.writeString(this.taskId);
        dest.writeString(this.path);
        dest.writeString(this.seqDesc);
        dest.writeInt(this.resIdSample);
        dest.writeInt(this.seq);
        dest.writeString(this.status);
        // Each boolean is stored as one byte, 1 for true and 0 for false; the constructor treats
        // any nonzero byte as true.
        dest.writeByte(this.isSave ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPlusPicture ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isEdited ? (byte) 1 : (byte) 0);
        dest.writeLong(this.carPartyId);
        dest.writeString(this.pathTemp);
    }

    protected TaskPicture(Parcel in) {
        this.id = in.readLong();
        // The GraphTaskImage class loader is passed so the nested Parcelable's class can be
        // resolved during unmarshalling.
        this.graphTaskImage = in.readParcelable(GraphTaskImage.class.getClassLoader());
        this.taskId = in.readString();
        this.path = in.readString();
        this.seqDesc = in.readString();
        this.resIdSample = in.readInt();
        this.seq = in.readInt();
        this.status = in.readString();
        this.isSave = in.readByte() != 0;
        this.isPlusPicture = in.readByte() != 0;
        this.isEdited = in.readByte() != 0;
        this.carPartyId = in.readLong();
        this.pathTemp = in.readString();
    }
}
