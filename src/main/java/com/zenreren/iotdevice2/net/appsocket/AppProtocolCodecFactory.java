/*
 * Frames application messages for a MINA socket filter chain: the encoder turns an outgoing
 * AppSocketMessage into a 36-byte AppSocketHead followed by its body, and the decoder rebuilds
 * messages from incoming bytes. Decoding goes doDecode → parseData → getHead/senMessageBack, with
 * parseData recursing while leftover bytes still hold a full header. Bytes that do not yet form a
 * complete frame wait in the static cacheData buffer, so one buffer is shared by every session and
 * factory instance. doDecode is synchronized on the class. Close empties that buffer.
 */
package com.zenreren.iotdevice2.net.appsocket;

import com.zenreren.iotdevice2.logger.Logger;
import com.zenreren.iotdevice2.utils.BaseTypeDataByteUtil;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderAdapter;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class AppProtocolCodecFactory implements ProtocolCodecFactory {

    private static final String tag = "AppProtocolCodecFactory";
    /**
     * One encoder and one decoder exist per class, and getEncoder/getDecoder hand the same objects
     * to every session.
     */
    private static final AppProtocolEncoder mAppProtocolEncoder = new AppProtocolEncoder();
    private static final AppProtocolDecoder mAppProtocolDecoder = new AppProtocolDecoder();
    /**
     * Holds received bytes not yet emitted as a message; it is either null or non-empty, because
     * addToCache ignores empty input.
     */
    private static byte[] cacheData = null;

    /**
     * Its body is empty, so the trace calls made during decoding produce no output.
     */
    private static void log(String msg) {
    }

    @Override
    public ProtocolEncoder getEncoder(IoSession ioSession) throws Exception {
        return mAppProtocolEncoder;
    }


    @Override
    public ProtocolDecoder getDecoder(IoSession ioSession) throws Exception {
        return mAppProtocolDecoder;
    }


    private static class AppProtocolEncoder extends ProtocolEncoderAdapter {


        @Override
        public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
            AppSocketMessage dtMessage = (AppSocketMessage) message;
            // Casting null succeeds, so this check still catches a null message after the cast.
            if (message == null) {
                Logger.e(tag, "AppSocketMessage is null");
                return;
            }

            // The 20-byte start size is only a hint; auto-expand grows the buffer to fit the full
            // header plus body.
            IoBuffer buf = IoBuffer.allocate(20);
            buf.setAutoExpand(true);
            buf.setAutoShrink(true);
            byte[] HeaderAndBodyByte = getSocketSendData(dtMessage);
            buf.put(HeaderAndBodyByte);
            // Flipping sets the limit to the bytes written and rewinds the position so the filter
            // chain sends exactly the frame.
            buf.flip();
            out.write(buf);
        }

    }

    private static class AppProtocolDecoder extends ProtocolDecoderAdapter {

        @Override
        public void decode(IoSession session, IoBuffer data, ProtocolDecoderOutput out) throws Exception {
            doDecode(data, out);
        }
    }

    /**
     * Builds one frame: a 36-byte header whose Length field is the body byte count, then the body
     * bytes.
     */
    private static byte[] getSocketSendData(AppSocketMessage socketMessage) {

        short mainType = socketMessage.SendHeader.MainType;
        short subType = socketMessage.SendHeader.SubType;
        // String concatenation turns any SendBody into text, and a null body becomes the text
        // "null".
        SocketBody socketBody = new SocketBody(socketMessage.SendBody + "");
        byte[] body_byte = socketBody.getBodyByte();

        int body_length = body_byte.length;
        AppSocketHead header = new AppSocketHead(body_length, mainType, subType);
        byte[] header_byte = header.getHeaderByte();

        int all_length = header_byte.length + body_length;
        byte[] directByte = new byte[all_length];

        System.arraycopy(header_byte, 0, directByte, 0, header_byte.length);
        System.arraycopy(body_byte, 0, directByte, header_byte.length, body_byte.length);

        return directByte;

    }


    /**
     * Copies the incoming buffer into an array, then either parses it directly or appends it to
     * earlier partial data first.
     */
    private static synchronized void doDecode(IoBuffer data, ProtocolDecoderOutput out) {

        log("decode----------------------------1");
        log("doDecode start");
        int limit = data.limit();

        log("decode limit :" + limit);
        byte[] data_byte = new byte[limit];

        data.get(data_byte);

        // With no cache the new bytes alone are parsed; with a cache they are appended so a frame
        // split across reads is rejoined.
        if (!HasCache()) {
            log("没有缓存，直接处理");

            parseData(data_byte, out);

        } else {
            log("有缓存，添加到缓存后再处理");
            log("上一次缓存大小：" + cacheData.length);
            addToCache(data_byte);
            log("添加到缓存后,缓存大小：" + cacheData.length);
            // Parsing is deferred until the joined bytes hold at least HEAD_LENGTH bytes.
            if (HasEnoughDataToGetHeader(cacheData)) {
                log("缓存数据足够创建一个header");
                parseData(cacheData, out);
            }

        }
    }

    /**
     * Splits data into complete frames. A frame is emitted once the bytes after the header reach
     * the header's Length, and any shortfall is kept in cacheData for the next read.
     */
    private static void parseData(byte[] data, ProtocolDecoderOutput out) {
        log("开始解析数据");

        if (HasEnoughDataToGetHeader(data)) {
            byte[] head_byte = new byte[AppSocketHead.HEAD_LENGTH];
            System.arraycopy(data, 0, head_byte, 0, AppSocketHead.HEAD_LENGTH);
            int body_length = data.length - AppSocketHead.HEAD_LENGTH;
            if (body_length == 0) {

                // data may already be the cache itself
                if (cacheData == null)
                    addToCache(data);

            } else {
                log("开始解析body数据");
                byte[] responeBody = new byte[body_length];
                System.arraycopy(data, AppSocketHead.HEAD_LENGTH, responeBody, 0, body_length);
                AppSocketHead socketHead = getHead(head_byte);
                // A null header counts as a zero-length body.
                int socket_length = socketHead != null ? socketHead.Length : 0;
                // A negative declared length cannot be matched, so all pending bytes are
                // discarded.
                if (socket_length < 0) {
                    log("header length invalid, dropping cached data");
                    cacheData = null;
                    return;
                }

                MessageBack messageBack = new MessageBack();
                messageBack.socketHead = socketHead;

                if (body_length >= socket_length) {
                    if (body_length == socket_length) {
                        cacheData = null;
                        messageBack.body = responeBody;
                        senMessageBack(messageBack, out);
                    } else {
                        // Example: 50 bytes with Length 10 give 14 body bytes; the first 10 are
                        // emitted and the other 4 go to the cache, which is parsed again only once
                        // it holds 36 or more.
                        byte[] now = new byte[socket_length];
                        System.arraycopy(responeBody, 0, now, 0, socket_length);

                        messageBack.body = now;

                        // The cache is cleared before the leftover is stored, so the leftover
                        // becomes the whole cache rather than being appended to the bytes just
                        // emitted.
                        cacheData = null;

                        senMessageBack(messageBack, out);

                        int left_length = body_length - socket_length;
                        byte[] left = new byte[left_length];
                        System.arraycopy(responeBody, socket_length, left, 0, left_length);

                        addToCache(left);
                        if (HasEnoughDataToGetHeader(cacheData)) {
                            parseData(cacheData, out);
                        }
                    }


                } else {
                    int cache_length = cacheData != null ? cacheData.length : 0;
                    log("body数据不够长,加到缓存中，结束了");
                    log("之前的缓存数据长度：" + cache_length);
                    // A non-null cache here means data is the cache itself, which already holds
                    // these bytes.
                    if (cacheData == null)
                        addToCache(data);
                }
            }


        } else {
            log("不够数据获取header，添加到缓存中，结束了");
            // Only fresh data reaches this branch, since cached data is parsed only once it holds
            // a full header.
            addToCache(data);
        }


    }

    /**
     * Wraps a decoded frame in an AppSocketMessage and passes it to the decoder output, which
     * delivers it to the IoHandler's messageReceived.
     */
    private static void senMessageBack(MessageBack messageBack, ProtocolDecoderOutput out) {
        AppSocketMessage dtMessage = new AppSocketMessage();
        dtMessage.ResponseHeader = messageBack.socketHead;
        dtMessage.MayHasError = messageBack.MayHasError;
        dtMessage.ErrorMsg = messageBack.errorMsg;
        String responseBody = getResponseBody(messageBack.body);
        dtMessage.ResponseBody = responseBody;
        out.write(dtMessage);
        log("sendMessageBack:" + dtMessage.toString());
    }

    private static Boolean HasCache() {
        return cacheData != null && cacheData.length > 0;
    }

    /**
     * The first chunk is stored by reference; later chunks are appended by allocating a new
     * combined array.
     */
    private static void addToCache(byte[] data) {
        if (data == null || data.length <= 0)
            return;
        if (cacheData == null) {
            cacheData = data;

        } else {
            byte[] newData = new byte[cacheData.length + data.length];
            System.arraycopy(cacheData, 0, newData, 0, cacheData.length);
            System.arraycopy(data, 0, newData, cacheData.length, data.length);
            cacheData = newData;
        }

    }

    private static Boolean HasEnoughDataToGetHeader(byte[] data) {
        int length = (data != null) ? data.length : 0;
        return length >= AppSocketHead.HEAD_LENGTH;
    }

    /**
     * The defaults leave decoded messages with MayHasError false and no error text unless a caller
     * sets them.
     */
    public static class MessageBack {
        AppSocketHead socketHead;
        byte[] body;

        String errorMsg = null;
        Boolean MayHasError = false;
    }

    /**
     * Decodes the body as GBK text and returns null for a null or empty body.
     */
    private static String getResponseBody(byte[] body) {
        if (body == null || body.length <= 0)
            return null;
        Logger.e("getResponseBody", "" + new String(body));

        if (body.length > 1) {
            // A trailing zero byte is dropped before decoding, e.g. bytes 'o','k',0 give "ok"; a
            // body of a single byte is decoded whole.
            if (body[body.length - 1] == 0) {
                byte[] body2 = new byte[body.length - 1];
                System.arraycopy(body, 0, body2, 0, body.length - 1);
                try {
                    return new String(body2, "gbk");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            return new String(body, "gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Logs the bytes as space-separated signed decimal values.
     */
    private static void printByte(String method, byte[] data) {
        int length = data.length;
        String s = "";
        for (int i = 0; i < length; i++) {
            s += (" " + data[i]);
        }
        Logger.e(method, s + "");
    }

    /**
     * Reads the header fields from the first 36 bytes at offsets 0, 4, 6, 8, 12 and 16, matching
     * the order getHeaderByte writes them.
     */
    private static AppSocketHead getHead(byte[] data) {
        if (data.length >= AppSocketHead.HEAD_LENGTH) {
            byte[] headBytes = new byte[AppSocketHead.HEAD_LENGTH];
            System.arraycopy(data, 0, headBytes, 0, AppSocketHead.HEAD_LENGTH);
            AppSocketHead head = new AppSocketHead();
            // This provisional value is replaced by the Length field decoded below.
            head.Length = data.length - AppSocketHead.HEAD_LENGTH;

            byte[] Length_byte = fill(data, 0, 4);
            byte[] MainType_byte = fill(data, 4, 2);
            byte[] SubType_byte = fill(data, 6, 2);
            byte[] Version_byte = fill(data, 8, 4);
            byte[] Flag_byte = fill(data, 12, 4);
            byte[] Remain_byte = fill(data, 16, 20);

            head.Length = BaseTypeDataByteUtil.bytesToInt(Length_byte);
            head.MainType = BaseTypeDataByteUtil.bytesToShort(MainType_byte);
            head.SubType = BaseTypeDataByteUtil.bytesToShort(SubType_byte);
            head.Version = BaseTypeDataByteUtil.bytesToInt(Version_byte);
            head.Flag = BaseTypeDataByteUtil.bytesToInt(Flag_byte);
            head.Remain = Remain_byte;
            return head;
        }
        return null;
    }

    /**
     * Copies length bytes starting at start; the caller must ensure start + length does not exceed
     * the array size.
     */
    private static byte[] fill(byte[] params, int start, int length) {
        byte[] data = new byte[length];
        int index = 0;
        for (int i = start; i < start + length; i++) {

            data[index] = params[i];
            index++;
        }
        return data;
    }

    /**
     * Discards any partial frame waiting in the shared cache.
     */
    public void Close() {
        cacheData = null;
    }

}
