/*
 * Builds and parses small XML documents for the app socket protocol, in which each record is a
 * flat list of empty elements that carry their data only in attributes. pullXMLSCreate writes
 * several record groups, each under item_tag, inside one root that follows an XML declaration.
 * pullXMLCreate writes a single group as its own root. Both rely on pullXMLCreateFromObject for
 * the element writing. ParseXml goes the other way and keeps only the element and attribute names
 * listed in a template list. Write and parse errors are logged through logError rather than
 * thrown, so callers get partial or empty results.
 */
package com.zenreren.iotdevice2.net.appsocket;

import com.zenreren.iotdevice2.beans.socket.SocketAttributeBean;
import com.zenreren.iotdevice2.beans.socket.SocketXmlItem;
import com.zenreren.iotdevice2.logger.ExceptionLogger;
import com.zenreren.iotdevice2.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class AppSocketXmlUtil {
    /**
     * Log tag that logError uses for both loggers.
     */
    private static final String tag = "AppSocketXmlUtil";


    /**
     * 创建 拥有 xml声明 的 xml结构文档（部）
     *
     * @param xmlData  源数据
     * @param xmlDoc   根标签
     * @param item_tag 组标签
     * @return xml结构字符串
     */
    public static String pullXMLSCreate(List<List<SocketXmlItem>> xmlData, String xmlDoc, String item_tag) {
        if (xmlData == null) {
            throw new NullPointerException("xmlData can not be null");
        }

        int count = xmlData.size();
        // An empty outer list returns the empty string before any serializer is created, not a
        // root element with no children.
        if (count == 0) return "";

        // The serializer writes into this in-memory buffer, and the code below decodes and returns
        // whatever it holds, even after an exception part way through.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        XmlSerializer serializer;
        try {
            serializer = XmlPullParserFactory.newInstance().newSerializer();
            serializer.setOutput(baos, "utf-8");
            // The declaration is written once, before the root, so each group is then written with
            // createHead false.
            serializer.startDocument("UTF-8", null);
            serializer.startTag(null, xmlDoc);

            List<SocketXmlItem> xmlItems;
            for (int i = 0; i < count; i++) {
                xmlItems = xmlData.get(i);
                // Example: two groups with xmlDoc "root" and item_tag "item" give
                // <root><item>…</item><item>…</item></root>, and each item holds that group's
                // elements.
                pullXMLCreateFromObject(false, serializer, xmlItems, item_tag);
            }

            //结束标签
            serializer.endTag(null, xmlDoc);
            // endDocument flushes the serializer so the buffer holds all written text before it is
            // decoded.
            serializer.endDocument();

        } catch (XmlPullParserException e) {
            e.printStackTrace();
            logError("XmlPullParserException");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            logError("IllegalArgumentException");
        } catch (IllegalStateException e) {
            e.printStackTrace();
            logError("IllegalStateException");
        } catch (IOException e) {
            e.printStackTrace();
            logError("IOException");
        } catch (Exception e) {
            e.printStackTrace();
            logError("Exception");
        }

        try {
            // Decoding with the same charset passed to setOutput keeps non-ASCII attribute text
            // intact.
            return baos.toString("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * 创建 没有 xml声明 的 xml结构文档（部）
     *
     * @param xmlData 源数据
     * @param xmlDoc  根标签
     * @return xml结构字符串
     */
    public static String pullXMLCreate(List<SocketXmlItem> xmlData, String xmlDoc) {
        if (xmlData == null) {
            throw new NullPointerException("xmlData can not be null");
        }

        // Unlike pullXMLSCreate, an empty list here still produces an empty root element rather
        // than an empty string.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        XmlSerializer serializer;
        try {
            serializer = XmlPullParserFactory.newInstance().newSerializer();
            serializer.setOutput(baos, "utf-8");
            // createHead true makes the helper write the XML declaration itself, before the root
            // element named xmlDoc.
            pullXMLCreateFromObject(true, serializer, xmlData, xmlDoc);
            serializer.endDocument();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            logError("XmlPullParserException");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            logError("IllegalArgumentException");
        } catch (IllegalStateException e) {
            e.printStackTrace();
            logError("IllegalStateException");
        } catch (IOException e) {
            e.printStackTrace();
            logError("IOException");
        } catch (Exception e) {
            e.printStackTrace();
            logError("Exception");
        }

        try {
            return baos.toString("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 创建文档
     *
     * @param createHead   是否创建 xml文档开头
     * @param tag          xml序列化器
     * @param datas        源数据
     * @param parentLabel   父标签
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @throws IOException
     */
    private static void pullXMLCreateFromObject(Boolean createHead, XmlSerializer tag, List<SocketXmlItem> datas, String parentLabel)
            throws IllegalArgumentException, IllegalStateException, IOException {

        // pullXMLSCreate has already started the document and passes false, so the declaration
        // appears only once per output.
        if (createHead) tag.startDocument("UTF-8", null);


        //father
        tag.startTag("", parentLabel);

        // A null or empty list yields only an empty parent element.
        if (datas != null && datas.size() > 0) {
            for (SocketXmlItem data : datas) {

                // Concatenating with "" turns a null tag name into the text "null" instead of
                // passing null to the serializer, and the attribute name and value below are
                // treated the same way.
                String sing_label = "" + data.StartTagName;

                List<SocketAttributeBean> attrs = data.getAttrs();

                // Each item becomes one empty element, and its attributes must be added between
                // this startTag and the matching endTag, as the XmlSerializer API requires.
                tag.startTag(null, sing_label);

                for (SocketAttributeBean a : attrs) {
                    String attr = "" + a.Name;
                    String aValue = "" + a.Value;
                    tag.attribute(null, attr, aValue);
                }

                tag.endTag(null, sing_label);
            }

        }

        //father
        tag.endTag("", parentLabel);
    }


    /**
     * 解析xml文档
     *
     * @param Body         文档
     * @param datas        模板数据
     * @param parentLabel 父标签
     * @return 数据数组
     */
    public static List<List<SocketXmlItem>> ParseXml(String Body, String parentLabel, List<SocketXmlItem> datas) {

        // Returns one list per parentLabel element in Body, keeping only elements whose names
        // appear in datas and, for each, only attributes named in that template item. Example: a
        // template item "dev" listing attribute "id", with parentLabel "g" and Body <g><dev id="1"
        // x="2"/></g>, yields [[dev with id=1]].
        XmlPullParser xmlPullParser = null;
        try {
            xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();

        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        }

        List<List<SocketXmlItem>> allData = new ArrayList<>();

        try {

            xmlPullParser.setInput(new StringReader(Body));

            // temp is the group being filled; it stays null until the first parentLabel start tag,
            // so elements before any group are skipped.
            List<SocketXmlItem> temp = null;

            int eventType = xmlPullParser.next();

            while (eventType != XmlPullParser.END_DOCUMENT) {

                SocketXmlItem pulllabel;

                switch (eventType) {

                    case XmlPullParser.START_TAG:

                        String startTag = xmlPullParser.getName();

                        // Each parentLabel start tag begins a fresh list, and that list reaches
                        // allData only when the matching parentLabel end tag is seen.
                        if (startTag.equals(parentLabel)) {
                            temp = new ArrayList<>();
                        } else if (temp != null) {

                            pulllabel = null;
                            // If several template items share this element name, the item built
                            // from the last of them is the one kept.
                            for (SocketXmlItem _p : datas) {
                                if (_p.StartTagName != null && startTag != null && _p.StartTagName.equals(startTag)) {
                                    int count = xmlPullParser.getAttributeCount();

                                    pulllabel = new SocketXmlItem(_p.StartTagName);

                                    for (int i = 0; i < count; i++) {
                                        String attrName = xmlPullParser.getAttributeName(i);
                                        String attrValue = xmlPullParser.getAttributeValue(i);

                                        if (attrName != null) {
                                            // A template that lists the same attribute name twice
                                            // adds that attribute twice.
                                            for (SocketAttributeBean a : _p.getAttrs()) {
                                                if (a.Name != null&&a.Name.equals(attrName)) {
                                                    SocketAttributeBean bean = new SocketAttributeBean(attrName, attrValue);
                                                    pulllabel.getAttrs().add(bean);
                                                }
                                            }

                                        }
                                    }
                                }
                            }


                            // A matched element with none of its attributes kept is still added,
                            // with an empty attribute list.
                            if (pulllabel != null)
                                temp.add(pulllabel);

                        }

                        break;
                    case XmlPullParser.END_TAG:

                        String endTag = xmlPullParser.getName();
                        if (endTag != null && endTag.equals(parentLabel)) {

                            if (temp != null)
                                allData.add(temp);

                        }

                        break;

                }

                eventType = xmlPullParser.next();
            }


        } catch (XmlPullParserException e) {
            e.printStackTrace();
            logError("XmlPullParserException" + e.toString());
            // Malformed XML discards everything gathered and returns an empty list, while an
            // IOException keeps the groups already completed.
            allData.clear();
        } catch (IOException e) {
            logError("IOException" + e.toString());
            e.printStackTrace();
        }

        return allData;

    }

    /**
     * Each message goes to both the console logger and the exception log under the same tag.
     */
    private static void logError(String message) {
        Logger.e(tag, message);
        ExceptionLogger.log(tag, message);
    }


    /**
     * Maps the EncodeHtml marker to the entity &quot;, not back to a quote character. Decoding an
     * encoded string therefore does not restore the input.
     */
    public static String DecodeHtml(String input) {
        // A null input becomes the empty string, the same as in Encode and EncodeHtml.
        if (input == null) return "";
        return input.replace("||6a||", "&quot;");
    }

    /**
     * 将单引号替换为双引号
     */
    public static String Encode(String input) {
        if (input == null) return "";
        // Every single quote becomes a double quote, and a null input gives the empty string.
        return input.replace("'", "\"");
    }

    /**
     * Replaces every double quote with the marker string that DecodeHtml searches for, so a"b
     * becomes a||6a||b; a null input gives the empty string.
     */
    public static String EncodeHtml(String sender) {
        if (sender == null) return "";
        return sender.replace("\"", "||6a||");
    }


    /**
     * Replaces each non-overlapping occurrence of find from left to right. For "a.b.c" with find
     * "." and replace "-", the first pass appends "a-" and leaves "b.c", the second appends "b-"
     * and leaves "c", and the tail gives "a-b-c".
     */
    private static String replaceString(String before, String find, String replace) {
        if (before == null) return null;
        int index = before.indexOf(find);
        String result = "";
        if (index >= 0) {
            while (index >= 0) {

                result = result + before.substring(0, index) + replace;
                before = before.substring(index + find.length());
                index = before.indexOf(find);
            }
            result = result + before;
        } else {
            result = before;
        }
        return result;
    }


}
