/*
 * User-facing error strings, each with a plain form and a form that ends with a retry hint.
 * NetRsAddressConnectChecker compares failure texts against the plain forms.
 */
package com.zenreren.iotdevice2.net;

public class NetMsg {



    public final static String NotNet_ClickReTry = "没有网络,点击重试";
    public final static String UnKnowost_ClickReTry = "无法访问服务器,点击重试";
    public final static String TimeOut_ClickReTry = "连接超时,点击重试";
    public final static String Fail_ClickReTry = "请求失败,点击重试";

    public final static String NotNet = "没有网络";
    public final static String UnKnowost = "无法访问服务器";
    public final static String TimeOut = "连接超时";
    public final static String Fail = "请求失败";
}
