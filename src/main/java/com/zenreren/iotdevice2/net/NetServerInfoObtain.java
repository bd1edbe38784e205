/*
 * Looks up a subsystem's server entry. Obtain checks the base URL and the network, posts sysID as
 * a form to a fixed web-service path, parses the XML reply and reports a ServerInfoResponse to the
 * listener. Validation failures are reported before Obtain returns, while the network result
 * arrives through NetUtil's callback. msg stays Normal, and infoIpBean is set only when at least
 * one server entry was parsed. ParseXml starts a new ServerInfoIpBean at each element whose first
 * attribute value is SubSystemServer, and fills it from the text of its SysID, SubjectID and
 * WsSvrAddr children.
 */
package com.zenreren.iotdevice2.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenreren.iotdevice2.interfaces.IObtainListener;
import com.zenreren.iotdevice2.utils.NetworkStateUtil;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class NetServerInfoObtain {


    public void Obtain(final Context context, String baseUrl, String sysId, final IObtainListener<ServerInfoResponse> iObtainListener) {

        final ServerInfoResponse result = new ServerInfoResponse();
        if (isEmpty(baseUrl) || !(baseUrl.contains("http://") ||
                baseUrl.contains("https://"))) {
            result.msg = NetServerInfoObtainMsg.BaseUrlIllegal;
            iObtainListener.onObtained(result);
        } else {
            if (!NetworkStateUtil.HasNet(context)) {
                result.msg = NetServerInfoObtainMsg.NoNetWork;
                iObtainListener.onObtained(result);
            } else {
                Log.i("baseaddress", baseUrl);

                String requestUrl = "";

                if (String.valueOf(baseUrl.charAt(baseUrl.length() - 1)).equals("/")) {
                    requestUrl = baseUrl
                            + "Base/WS/Service_Basic.asmx/WS_G_GetSubSystemServerInfoForAllSubject";
                } else {
                    requestUrl = baseUrl
                            + "/Base/WS/Service_Basic.asmx/WS_G_GetSubSystemServerInfoForAllSubject";
                }

                Map<String, String> postInfo = new HashMap<>();
                postInfo.put("sysID", sysId);

                NetUtil.PostForm(requestUrl, postInfo, new NetWorkResponseListener() {
                    @Override
                    public void onResponse(RequestResponse data) {
                        ServerInfoResponse response = new ServerInfoResponse();
                        if (data.isSuccessful) {
                            if (!isEmpty(data.Data)) {

                                try {
                                    List<ServerInfoIpBean> beans = ParseXml(data.Data);
                                    // Only the first entry is used.
                                    if (beans.size() > 0) {
                                        response.infoIpBean = beans.get(0);
                                    } else {
                                        response.msg = NetServerInfoObtainMsg.OnNoServer;
                                    }
                                } catch (XmlPullParserException e) {
                                    e.printStackTrace();
                                    response.msg = NetServerInfoObtainMsg.DataParsedException;
                                } catch (IOException e) {
                                    response.msg = NetServerInfoObtainMsg.DataParsedException;
                                    e.printStackTrace();
                                }
                                iObtainListener.onObtained(response);
                            } else {
                                response.msg = NetServerInfoObtainMsg.OnNoData;

                                iObtainListener.onObtained(response);
                            }
                        } else {
                            // IsTimeout is checked first, so a response with both flags set
                            // reports TimeOut.
                            if (data.IsTimeout) {
                                response.msg = NetServerInfoObtainMsg.TimeOut;
                            } else if (data.UnknownHost) {
                                response.msg = NetServerInfoObtainMsg.UnknowHost;
                            } else {
                                response.msg = NetServerInfoObtainMsg.RequestNotSuccess;
                            }
                            iObtainListener.onObtained(response);
                        }

                    }


                });

            }
        }

    }


    /**
     * Returns entries in document order. A bean is added to the list only when the next
     * SubSystemServer element starts, so the last one is added after the loop. Value elements that
     * come before the first SubSystemServer are dropped, because tempBean is still null.
     */
    private List<ServerInfoIpBean> ParseXml(String xmlContent) throws XmlPullParserException,
            IOException {
        XmlPullParserFactory factory = null;
        XmlPullParser parser = null;

        factory = XmlPullParserFactory.newInstance();
        parser = factory.newPullParser();
        parser.setInput(new StringReader(xmlContent));

        int event = parser.getEventType();

        List<ServerInfoIpBean> TempList = new ArrayList<>();


        ServerInfoIpBean tempBean = null;

        while (event != XmlPullParser.END_DOCUMENT) { // 如果xml没有结束，则进入循环
            switch (event) {

                case XmlPullParser.START_TAG:
                    if (parser.getAttributeCount() > 0) {
                        String tempValue = parser.getAttributeName(0);
                        // Only the first attribute's value decides whether this element starts a
                        // new entry, for example an element whose first attribute is
                        // x="SubSystemServer".
                        tempValue = parser.getAttributeValue(0);
                        if (null != tempValue
                                && tempValue.equals("SubSystemServer")) {
                            //获取到一个对象，如果之前获取得到了一个新的，那么就将他存入集合中

                            if (null != tempBean) {
                                TempList.add(tempBean);
                            }
                            tempBean = new ServerInfoIpBean();

                        }
                    }
                    // The name is read before advancing, so it belongs to the element whose text
                    // is read next.
                    String tagName = parser.getName();
                    // Advances to read the element's text; getText gives null when the next event
                    // is not text. When that next event is itself a start tag, the loop goes back
                    // to examine it instead of advancing past it.
                    event = parser.next();
                    String value = parser.getText();

                    // An empty element such as <SysID/> therefore stores null.
                    if (!TextUtils.isEmpty(tagName) && tagName.equals("SysID") && tempBean != null) {
                        tempBean.SysID = value;
                    } else if (!TextUtils.isEmpty(tagName) && tagName.equals("SubjectID") && tempBean != null) {
                        tempBean.SubjectID = value;
                    } else if (!TextUtils.isEmpty(tagName) && tagName.equals("WsSvrAddr") && tempBean != null) {
                        tempBean.Address = value;
                    }

                    if (event == XmlPullParser.START_TAG) {
                        continue;
                    }
                    // After a text event, the next() at the bottom of the loop moves onto the
                    // closing tag, which the END_TAG case ignores.
                    break;
                case XmlPullParser.END_TAG:
                    break;
                default:
                    break;
            }
            event = parser.next();


        }

        if (tempBean != null) {
            TempList.add(tempBean);
        }
        return TempList;

    }


    /**
     * Null-safe emptiness test used for the URL and the response body. Whitespace counts as
     * non-empty.
     */
    private boolean isEmpty(String data) {

        if (null == data || data.length() == 0) {
            return true;
        }
        return false;
    }


    /**
     * Outcome codes stored in ServerInfoResponse.msg. Normal is the default and remains when a
     * server entry was found.
     */
    public enum NetServerInfoObtainMsg {
        Normal,
        BaseUrlIllegal,
        RequestNotSuccess,
        OnError,
        OnNoServer,
        OnNoData,
        NoNetWork,
        DataParsedException, TimeOut, UnknowHost
    }


    /**
     * A non-static inner class, so each instance needs an enclosing NetServerInfoObtain. Obtain
     * fills in msg and infoIpBean.
     */
    public class ServerInfoResponse {

        @Override
        public String toString() {
            return "ServerInfoResponse [msg=" + msg + ", infoIpBean=" + infoIpBean + "]";
        }

        public NetServerInfoObtainMsg msg = NetServerInfoObtainMsg.Normal;

        public ServerInfoIpBean infoIpBean;
    }


    /**
     * Address holds the WsSvrAddr text, and toString labels it Ip.
     */
    public class ServerInfoIpBean {

        public String SysID;

        public String SubjectID;

        public String Address;

        @Override
        public String toString() {
            return "ServerInfoIpBean [SysID=" + SysID + ", SubjectID="
                    + SubjectID + ", Ip=" + Address + "]";
        }

    }

}
