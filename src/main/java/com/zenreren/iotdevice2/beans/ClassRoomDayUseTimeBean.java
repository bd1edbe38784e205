/*
 * One day's usage duration for a room, stored as a day label and a long. It is Parcelable, so it
 * can be passed between Android components.
 */
package com.zenreren.iotdevice2.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassRoomDayUseTimeBean implements Parcelable{
    public String DayTime = "";
    public long Duration = 0;

    public ClassRoomDayUseTimeBean() {
    }

    /**
     * Mirrors writeToParcel: the string first, then the long, and both sides must keep this order.
     * A null DayTime that was written reads back as null, not as the empty default.
     */
    public ClassRoomDayUseTimeBean(Parcel in) {
        DayTime=in.readString();
        Duration=in.readLong();
    }

    @Override
    public String toString() {
        return "ClassRoomDayUseTimeBean{" +
                "DayTime='" + DayTime + '\'' +
                ", Duration=" + Duration +
                '}';
    }

    public static final Creator<ClassRoomDayUseTimeBean> CREATOR = new Creator<ClassRoomDayUseTimeBean>() {
        @Override
        public ClassRoomDayUseTimeBean createFromParcel(Parcel in) {
            return new ClassRoomDayUseTimeBean(in);
        }

        @Override
        public ClassRoomDayUseTimeBean[] newArray(int size) {
            return new ClassRoomDayUseTimeBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(DayTime);
        dest.writeLong(Duration);
    }
}
