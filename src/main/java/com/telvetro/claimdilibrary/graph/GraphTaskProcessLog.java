/*
 * Holds one entry of a task's process log: the creator, date and time text, and the
 * GraphTaskProgress step it records. Gson fills it from JSON, and it is written to and read from a
 * Parcel in one fixed order.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GraphTaskProcessLog implements Parcelable
{
    /**
     * id has no SerializedName, so under Gson's default naming it is matched to the JSON key "id"
     * by field name.
     */
    private String            id;

    @SerializedName("create_by")
    private String            createBy;

    /**
     * createDate and createTime keep the preformatted text from create_date_text and
     * create_time_text as given. Nothing here parses it into a date.
     */
    @SerializedName("create_date_text")
    private String            createDate;

    @SerializedName("create_time_text")
    private String            createTime;

    @SerializedName("task_process")
    private GraphTaskProgress taskProcess;

    public String getCreateBy()
    {
        return createBy;
    }

    public void setCreateBy(String createBy)
    {
        this.createBy = createBy;
    }

    public String getCreateDate()
    {
        return createDate;
    }

    public void setCreateDate(String createDate)
    {
        this.createDate = createDate;
    }

    public String getCreateTime()
    {
        return createTime;
    }

    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public GraphTaskProgress getTaskProcess()
    {
        return taskProcess;
    }

    public void setTaskProcess(GraphTaskProgress taskProcess)
    {
        this.taskProcess = taskProcess;
    }

    public GraphTaskProcessLog()
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The four strings are written back to back. Reordering any of them here or in the
        // constructor would swap their values without any error.
        dest.writeString(this.id);
        dest.writeString(this.createBy);
        dest.writeString(this.createDate);
        dest.writeString(this.createTime);
        // The nested step is written with its class name, or a null marker, so a null taskProcess
        // is restored as null.
        dest.writeParcelable(this.taskProcess, flags);
    }

    protected GraphTaskProcessLog(Parcel in)
    {
        this.id = in.readString();
        this.createBy = in.readString();
        this.createDate = in.readString();
        this.createTime = in.readString();
        // GraphTaskProgress's class loader lets readParcelable rebuild the nested step from the
        // stored class name.
        this.taskProcess = in.readParcelable(GraphTaskProgress.class.getClassLoader());
    }

    public static final Parcelable.Creator<GraphTaskProcessLog> CREATOR = new Parcelable.Creator<GraphTaskProcessLog>()
    {
        @Override
        public GraphTaskProcessLog createFromParcel(Parcel source)
        {
            return new GraphTaskProcessLog(source);
        }

        @Override
        public GraphTaskProcessLog[] newArray(int size)
        {
            return new GraphTaskProcessLog[size];
        }
    };
}
