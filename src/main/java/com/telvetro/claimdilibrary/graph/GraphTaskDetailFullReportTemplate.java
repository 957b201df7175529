/*
 * Wraps the single string under the key template_result so that Gson can read it and Android can
 * pass it as a Parcelable, writing and reading just that one string.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GraphTaskDetailFullReportTemplate implements Parcelable  {
    @SerializedName("template_result")
    private String templateResult;

    public GraphTaskDetailFullReportTemplate() {}

    public String getTemplateResult() {
        return templateResult;
    }

    public void setTemplateResult(String templateResult) {
        this.templateResult = templateResult;
    }

    /**
     * Returns the same static CREATOR instance declared below.
     */
    public static Creator<GraphTaskDetailFullReportTemplate> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only value in the parcel; the constructor reads it back with readString, and
        // a null string comes back as null.
        dest.writeString(this.templateResult);
    }

    protected GraphTaskDetailFullReportTemplate(Parcel in) {
        this.templateResult = in.readString();
    }

    public static final Creator<GraphTaskDetailFullReportTemplate> CREATOR = new Creator<GraphTaskDetailFullReportTemplate>() {
        @Override
        public GraphTaskDetailFullReportTemplate createFromParcel(Parcel source) {
            return new GraphTaskDetailFullReportTemplate(source);
        }

        @Override
        public GraphTaskDetailFullReportTemplate[] newArray(int size) {
            return new GraphTaskDetailFullReportTemplate[size];
        }
    };
}
