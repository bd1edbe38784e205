/*
 * A room's usage figure for one day, able to travel inside Android Parcels. The CREATOR calls the
 * Parcel constructor, which rebuilds an instance from what writeToParcel wrote.
 */
package com.zenreren.iotdevice2.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassRoomDayUseDataBean implements Parcelable {
    public String ClassRoomId;//空间ID
    public int Day;//日期
    public float UseTime;//日时间

    public static final Creator<ClassRoomDayUseDataBean> CREATOR = new Creator<ClassRoomDayUseDataBean>() {
        @Override
        public ClassRoomDayUseDataBean createFromParcel(Parcel in) {
            return new ClassRoomDayUseDataBean(in);
        }

        @Override
        public ClassRoomDayUseDataBean[] newArray(int size) {
            return new ClassRoomDayUseDataBean[size];
        }
    };

    public ClassRoomDayUseDataBean() {
    }

    /**
     * Reads in the same order that writeToParcel writes (id, then the float, then the int), not in
     * field declaration order. Changing one side without the other would mix up the values.
     */
    public ClassRoomDayUseDataBean(Parcel in) {
        ClassRoomId=in.readString();
        UseTime=in.readFloat();
        Day=in.readInt();
    }

    /**
     * Returns 0, meaning the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ClassRoomId);
        dest.writeFloat(UseTime);
        dest.writeInt(Day);
    }
}
