/*
 * Holds a wounded-type lookup: BaseLookupGraph plus one int, typeUse, mapped from the JSON key
 * type_use. In the parcel, typeUse is stored after the base-class fields, and the write and read
 * keep that same position.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GraphWoundedType extends BaseLookupGraph implements Parcelable
{
   /* "wounded_type": {
            "wounded_type_id": 1,
            "type_name": "รถตู้โดยสาร",
            "type_use": 1
          }*/
    @SerializedName("type_use")
    private int typeUse;

    /**
     * typeUse is a primitive, so it stays 0 when the JSON has no type_use key.
     */
    public int getTypeUse()
    {
        return typeUse;
    }

    public void setTypeUse(int typeUse)
    {
        this.typeUse = typeUse;
    }

    public GraphWoundedType()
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
        super.writeToParcel(dest, flags);
        // typeUse is appended after the base fields. The constructor reads it right after
        // super(in). Moving either call breaks the offset and reads base data as typeUse.
        dest.writeInt(this.typeUse);
    }

    protected GraphWoundedType(Parcel in)
    {
        super(in);
        this.typeUse = in.readInt();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor, which reads the base fields and
     * then typeUse.
     */
    public static final Parcelable.Creator<GraphWoundedType> CREATOR = new Parcelable.Creator<GraphWoundedType>()
    {
        @Override
        public GraphWoundedType createFromParcel(Parcel source)
        {
            return new GraphWoundedType(source);
        }

        @Override
        public GraphWoundedType[] newArray(int size)
        {
            return new GraphWoundedType[size];
        }
    };

}
