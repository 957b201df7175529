/*
 * Holds the point and bonus figures for one task, filled by Gson from JSON and passed around as a
 * Parcel. It nests two types. GraphRate is a parcelable rate band that the taskRate field holds.
 * LevelOfMemberBean is a plain Gson bean that no field of the outer class uses; levelOfMember is
 * typed GraphLevel instead. The outer class writes ints, a double, two nested Parcelables, a list
 * and a boolean byte, and the Parcel constructor reads them back in exactly that order.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GraphTaskPoint implements Parcelable
{
    @SerializedName("bonus_of_level_member")
    private int              bonusOfLevelMember;

    @SerializedName("bonus_of_task_rate")
    private int              bonusOfTaskRate;

    /**
     * bonusTotal is a double while the two other bonus fields are ints. Its parcel slot is written
     * with writeDouble and must be read with readDouble.
     */
    @SerializedName("bonus_total")
    private double           bonusTotal;

    @SerializedName("level_of_member")
    private GraphLevel levelOfMember;

    @SerializedName("task_events")
    private List<GraphEvent> taskEvents;

    @SerializedName("task_rate")
    private GraphRate        taskRate;

    @SerializedName("task_summary_point")
    private int              taskSummaryPoint;

    /**
     * Gson fills this field from the key is_countryside. The accessors are named isCountrySide and
     * setCountrySide, without the "is" in the setter.
     */
    @SerializedName("is_countryside")
    private boolean          isCountrySide;

    public boolean isCountrySide()
    {
        return isCountrySide;
    }

    public void setCountrySide(boolean countrySide)
    {
        isCountrySide = countrySide;
    }

    public int getBonusOfLevelMember()
    {
        return bonusOfLevelMember;
    }

    public void setBonusOfLevelMember(int bonusOfLevelMember)
    {
        this.bonusOfLevelMember = bonusOfLevelMember;
    }

    public int getBonusOfTaskRate()
    {
        return bonusOfTaskRate;
    }

    public void setBonusOfTaskRate(int bonusOfTaskRate)
    {
        this.bonusOfTaskRate = bonusOfTaskRate;
    }

    public double getBonusTotal()
    {
        return bonusTotal;
    }

    public void setBonusTotal(double bonusTotal)
    {
        this.bonusTotal = bonusTotal;
    }

    public GraphLevel getLevelOfMember()
    {
        return levelOfMember;
    }

    public void setLevelOfMember(GraphLevel levelOfMember)
    {
        this.levelOfMember = levelOfMember;
    }

    public List<GraphEvent> getTaskEvents()
    {
        return taskEvents;
    }

    public void setTaskEvents(List<GraphEvent> taskEvents)
    {
        this.taskEvents = taskEvents;
    }

    public GraphRate getTaskRate()
    {
        return taskRate;
    }

    public void setTaskRate(GraphRate taskRate)
    {
        this.taskRate = taskRate;
    }

    public int getTaskSummaryPoint()
    {
        return taskSummaryPoint;
    }

    public void setTaskSummaryPoint(int taskSummaryPoint)
    {
        this.taskSummaryPoint = taskSummaryPoint;
    }

    public GraphTaskPoint()
    {
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.bonusOfLevelMember);
        dest.writeInt(this.bonusOfTaskRate);
        dest.writeDouble(this.bonusTotal);
        // writeParcelable stores the object's class name and then its fields, or a null marker, so
        // a null levelOfMember or taskRate round-trips as null.
        dest.writeParcelable(this.levelOfMember, flags);
        // taskEvents goes through writeList. The constructor always creates a fresh list, so a
        // null taskEvents comes back as an empty list.
        dest.writeList(this.taskEvents);
        dest.writeParcelable(this.taskRate, flags);
        dest.writeInt(this.taskSummaryPoint);
        // Parcel has no boolean write here, so the flag is stored as one byte: 1 for true, 0 for
        // false.
        dest.writeByte(this.isCountrySide ? (byte) 1 : (byte) 0);
    }

    protected GraphTaskPoint(Parcel in)
    {
        this.bonusOfLevelMember = in.readInt();
        this.bonusOfTaskRate = in.readInt();
        this.bonusTotal = in.readDouble();
        // readParcelable needs GraphLevel's class loader to rebuild the object from the class name
        // written by writeParcelable.
        this.levelOfMember = in.readParcelable(GraphLevel.class.getClassLoader());
        this.taskEvents = new ArrayList<GraphEvent>();
        in.readList(this.taskEvents, GraphEvent.class.getClassLoader());
        this.taskRate = in.readParcelable(GraphRate.class.getClassLoader());
        this.taskSummaryPoint = in.readInt();
        // Any nonzero byte reads as true. A 1 written above restores true and a 0 restores false.
        this.isCountrySide = in.readByte() != 0;
    }

    public static final Parcelable.Creator<GraphTaskPoint> CREATOR = new Parcelable.Creator<GraphTaskPoint>()
    {
        @Override
        public GraphTaskPoint createFromParcel(Parcel source)
        {
            return new GraphTaskPoint(source);
        }

        @Override
        public GraphTaskPoint[] newArray(int size)
        {
            return new GraphTaskPoint[size];
        }
    };

    /*"level_of_member": {
                    "bonus_of_level": 200,
                    "level_name": "18 - 50",
                    "level_of_member_id": 1,
                    "max_point": 50,
                    "min_point": 18
                },*/
    public static class LevelOfMemberBean
    {
        /**
         * LevelOfMemberBean maps the level_of_member object in the sample above. It has only Gson
         * mapping and accessors and cannot be written to a Parcel.
         */
        @SerializedName("bonus_of_level")
        private int    bonusOfLevel;

        @SerializedName("level_name")
        private String levelName;

        @SerializedName("level_of_member_id")
        private int    levelOfMemberId;

        /**
         * In the sample, level_name "18 - 50" matches min_point 18 and max_point 50. The code only
         * stores these values and does not build or compare them.
         */
        @SerializedName("max_point")
        private int    maxPoint;

        @SerializedName("min_point")
        private int    minPoint;

        public int getBonusOfLevel()
        {
            return bonusOfLevel;
        }

        public void setBonusOfLevel(int bonusOfLevel)
        {
            this.bonusOfLevel = bonusOfLevel;
        }

        public String getLevelName()
        {
            return levelName;
        }

        public void setLevelName(String levelName)
        {
            this.levelName = levelName;
        }

        public int getLevelOfMemberId()
        {
            return levelOfMemberId;
        }

        public void setLevelOfMemberId(int levelOfMemberId)
        {
            this.levelOfMemberId = levelOfMemberId;
        }

        public int getMaxPoint()
        {
            return maxPoint;
        }

        public void setMaxPoint(int maxPoint)
        {
            this.maxPoint = maxPoint;
        }

        public int getMinPoint()
        {
            return minPoint;
        }

        public void setMinPoint(int minPoint)
        {
            this.minPoint = minPoint;
        }
    }

    /**
     * GraphRate is the rate band held by taskRate: a point range, a display name and an id. It is
     * parcelled on its own through writeParcelable in the outer class.
     */
    public static class GraphRate implements Parcelable {
        /*"task_rate": {
                    "max_point": 34,
                    "min_point": 5,
                    "rate_name": "ประณีต",
                    "task_rate_id": 9
                }*/

        @SerializedName("max_point")
        private int    maxPoint;

        @SerializedName("min_point")
        private int    minPoint;

        @SerializedName("rate_name")
        private String rateName;

        @SerializedName("task_rate_id")
        private int    taskRateId;

        public GraphRate()
        {
        }

        public int getMaxPoint()
        {
            return maxPoint;
        }

        public void setMaxPoint(int maxPoint)
        {
            this.maxPoint = maxPoint;
        }

        public int getMinPoint()
        {
            return minPoint;
        }

        public void setMinPoint(int minPoint)
        {
            this.minPoint = minPoint;
        }

        public String getRateName()
        {
            return rateName;
        }

        public void setRateName(String rateName)
        {
            this.rateName = rateName;
        }

        public int getTaskRateId()
        {
            return taskRateId;
        }

        public void setTaskRateId(int taskRateId)
        {
            this.taskRateId = taskRateId;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // The field order is maxPoint, minPoint, rateName, taskRateId. The Parcel constructor
            // reads in the same order. Swapping the first two lines would silently exchange min
            // and max, because both are ints and nothing checks their type.
            dest.writeInt(this.maxPoint);
            dest.writeInt(this.minPoint);
            dest.writeString(this.rateName);
            dest.writeInt(this.taskRateId);
        }

        protected GraphRate(Parcel in)
        {
            this.maxPoint = in.readInt();
            this.minPoint = in.readInt();
            this.rateName = in.readString();
            this.taskRateId = in.readInt();
        }

        /**
         * Used by readParcelable in the outer constructor, through GraphRate's class loader, to
         * rebuild taskRate.
         */
        public static final Parcelable.Creator<GraphRate> CREATOR = new Parcelable.Creator<GraphRate>()
        {
            @Override
            public GraphRate createFromParcel(Parcel source)
            {
                return new GraphRate(source);
            }

            @Override
            public GraphRate[] newArray(int size)
            {
                return new GraphRate[size];
            }
        };
    }
}
