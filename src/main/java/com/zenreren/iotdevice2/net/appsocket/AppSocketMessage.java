/*
 * Carries one socket message: either a header and body to send, or a decoded header and body
 * received from the server, along with error fields. getSendMessage appends the zero terminator to
 * the JSON and encodes the body, then builds the header from the encoded length.
 */
package com.zenreren.iotdevice2.net.appsocket;

import com.zenreren.iotdevice2.logger.Logger;

/*
*
* 构造socket 发送时发送报文，或者接收后接收到的响应报文
* 把即将发送的数据装入对象中 比如header信息
* 落实接收到的数据对象
* AppSocketMessage: 包括相应的header 和json数据，或者是直接的json数据
*
* */

public class AppSocketMessage {

    public Boolean         MayHasError = false;
    public String          ErrorMsg    = "";
    //发送的socket
    public AppSocketHead   SendHeader;
    public String          SendBody;

    //接收处理后的
    public AppSocketHead   ResponseHeader;
    public String          ResponseBody        = "";


    public AppSocketMessage(){

    }

    public AppSocketMessage(AppSocketHead header,String body){
        SendHeader=header;
        // String concatenation turns a null body into the text "null", so hasBodyData is then
        // true.
        SendBody=""+body;
    }


    public Boolean hasBodyData() {
        return null != SendBody && 0 != SendBody.length();
    }

    @Override
    public String toString() {
        return "AppSocketMessage{" + "MayHasError=" + MayHasError + ", ErrorMsg='" + ErrorMsg + '\'' +", ResponseHeader=" + ResponseHeader + ", ResponseBody='" + ResponseBody + '\'' + ", SendHeader=" + SendHeader + ", SendBody='" + SendBody + '\'' + '}';
    }

    //发送的数据一律以\0作为结束符，包括json数据
    public static AppSocketMessage getSendMessage(short MainType, short SubType, String json) {
        //加消息结束符
        if(null==json){
            json="";
        }
        // Every outgoing body ends with the terminator; a null or empty json becomes just "\0".
        json=json+"\0";
        Logger.e("getSendMessage","Body next:"+json);
        SocketBody body = new SocketBody(json);
        byte[] btBody = body.getBodyByte();

        // The header length is the byte count of the encoded body, terminator included, not the
        // character count of the string.
        AppSocketHead head = new AppSocketHead(btBody.length, MainType, SubType);
        byte[] bthead = head.getHeaderByte();

        byte[] send = new byte[bthead.length + btBody.length];
        for (int i = 0; i < bthead.length; i++) {
            send[i] = bthead[i];
        }

        for (int i = 0; i < btBody.length; i++) {
            send[bthead.length + i] = btBody[i];
        }

        return new AppSocketMessage(head,body.Body);
    }

}
