package com.zenreren.iotdevice2.utils;

/**
 * Converts the numbers of the socket header to and from bytes. All four methods use
 * little-endian order (lowest byte first), the order the socket server uses.
 */
public class BaseTypeDataByteUtil {

    /**
     * int to 4 bytes, little-endian.
     */
    public static byte[] inToBytes(int value) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (value & 0xff);
        bytes[1] = (byte) ((value >> 8) & 0xff);
        bytes[2] = (byte) ((value >> 16) & 0xff);
        bytes[3] = (byte) ((value >> 24) & 0xff);
        return bytes;
    }

    /**
     * short to 2 bytes, little-endian.
     */
    public static byte[] shortToBytes(short value) {
        byte[] bytes = new byte[2];
        bytes[0] = (byte) (value & 0xff);
        bytes[1] = (byte) ((value >> 8) & 0xff);
        return bytes;
    }

    /**
     * The first 4 bytes, little-endian, to an int.
     */
    public static int bytesToInt(byte[] bytes) {
        return (bytes[0] & 0xff)
                | ((bytes[1] & 0xff) << 8)
                | ((bytes[2] & 0xff) << 16)
                | ((bytes[3] & 0xff) << 24);
    }

    /**
     * The first 2 bytes, little-endian, to a short.
     */
    public static short bytesToShort(byte[] bytes) {
        return (short) ((bytes[0] & 0xff) | ((bytes[1] & 0xff) << 8));
    }
}
