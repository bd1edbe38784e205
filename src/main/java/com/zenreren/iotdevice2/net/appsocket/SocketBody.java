/*
 * Holds a message body as text and encodes it as GBK bytes; because of the string concatenation, a
 * null body is encoded as the text "null".
 */
package com.zenreren.iotdevice2.net.appsocket;

import java.io.UnsupportedEncodingException;

public class SocketBody {
    public String Body;

    public SocketBody(String body) {
        Body = body;
    }

    public byte[] getBodyByte(){
        try {
            return (""+Body).getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
