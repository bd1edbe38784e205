/*
 * Describes the fixed 36-byte frame header: body length (4 bytes), main type (2), sub type (2),
 * version (4), flag (4) and 20 reserved bytes. getHeaderByte writes the fields in that order, and
 * the decoder reads them back at the same offsets.
 */
package com.zenreren.iotdevice2.net.appsocket;

import com.zenreren.iotdevice2.utils.BaseTypeDataByteUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppSocketHead {

    /**
     * Sum of the field sizes: 4 + 2 + 2 + 4 + 4 + 20 = 36.
     */
    public final static int HEAD_LENGTH = 36; // Bytes

    public int Length;  //	4 message body Length excluding message header Length
    public short MainType;     //	2 message main type
    public short SubType;   //	2 message sub type
    public int Version; //	4 version number
    public int Flag; //	4 message flags,value=1
    public byte[] Remain; //	20

    /**
     * Version and Flag default to 1 in both constructors.
     */
    public AppSocketHead() {
        Version = 1;
        Flag = 1;
    }

    public AppSocketHead(int length, short mainType, short subType) {
        Version = 1;
        Flag = 1;
        Length = length;
        this.MainType = mainType;
        this.SubType = subType;
    }

    /**
     * Each field is converted by BaseTypeDataByteUtil, gathered in order in a list, then copied
     * into the fixed 36-byte array.
     */
    public byte[] getHeaderByte() {
        byte[] data = new byte[HEAD_LENGTH];
        byte[] Length_byte = BaseTypeDataByteUtil.inToBytes(this.Length);
        byte[] MainType_byte = BaseTypeDataByteUtil.shortToBytes(this.MainType);
        byte[] SubType_byte = BaseTypeDataByteUtil.shortToBytes(this.SubType);
        byte[] version_byte = BaseTypeDataByteUtil.inToBytes(this.Version);
        byte[] Flag_byte = BaseTypeDataByteUtil.inToBytes(this.Flag);
        // The reserved block is always written as 20 zero bytes, whatever the Remain field holds.
        byte[] Remain = new byte[20];
        for (int i = 0; i < Remain.length; i++) {
            Remain[i] = 0;
        }

        List<Byte> list = new ArrayList<>();
        add(list, Length_byte);
        add(list, MainType_byte);
        add(list, SubType_byte);
        add(list, version_byte);
        add(list, Flag_byte);
        add(list, Remain);

        for (int i = 0; i < list.size(); i++) {
            data[i] = list.get(i);
        }

        return data;
    }


    /**
     * Appends each byte in order and skips null or empty arrays.
     */
    private void add(List<Byte> list, byte[] byte_User_ID) {
        if (byte_User_ID != null && byte_User_ID.length > 0) {
            for (byte idb : byte_User_ID) {
                list.add(idb);
            }
        }
    }

    @Override
    public String toString() {
        return "AppSocketHead{" +
                "Length=" + Length +
                ", MainType=" + MainType +
                ", SubType=" + SubType +
                ", Version=" + Version +
                ", Flag=" + Flag +
                ", Remain=" + Arrays.toString(Remain) +
                '}';
    }
}
