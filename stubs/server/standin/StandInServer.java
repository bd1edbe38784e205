/*
 * Stand-in for the classroom-control server (the real one commands other machines and is not
 * rebuilt), used to run and test the app.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static standin.Campus.map;
import static standin.Campus.num;
import static standin.Campus.parseInt;
import static standin.Campus.str;

/**
 * One HTTP port on 127.0.0.1 serves the login platform, server discovery, the user-group service,
 * the resource server ({@code api/...}), the door server ({@code api/DoorMan/...}) and, with
 * {@code --bureau}, the education bureau ({@code api/School}). A second port serves the app
 * socket (see {@link AppSocketServer}); with {@code --version 5.7} it is mutual TLS. The licence
 * and purchase checks always refuse. Usage:
 * {@code StandInServer <httpPort> <socketPort> [--version 5.7] [--bureau]} (0 picks a free port).
 */
public final class StandInServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final ServerSocket http;
    private final AppSocketServer socket;
    private final Campus campus;
    private final ExecutorService pool;
    private final String version;
    private final boolean bureau;
    private volatile String resourceAddress;

    private StandInServer(int httpPort, int socketPort, String version, boolean bureau) throws IOException {
        this.version = version;
        this.bureau = bureau;
        socket = new AppSocketServer(socketPort, "5.7".equals(version));
        http = new ServerSocket();
        try {
            http.setReuseAddress(true);
            http.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort));
        } catch (IOException e) {
            http.close();
            socket.close();
            throw e;
        }
        campus = new Campus(version, socket.port());
        campus.setPusher(socket::broadcast);
        socket.start(campus);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        pool.execute(this::acceptHttp);
    }

    /**
     * Starts the stand-in on 127.0.0.1; a port of 0 picks a free one. {@code version} is what
     * api/Server/Version answers ("5.5" when null); "5.7" also makes the app socket mutual TLS.
     * {@code bureau} makes it an education bureau server too (discovery E10 and api/School).
     */
    public static StandInServer start(int httpPort, int socketPort, String version, boolean bureau) throws IOException {
        return new StandInServer(httpPort, socketPort, version == null ? "5.5" : version, bureau);
    }

    public int httpPort() {
        return http.getLocalPort();
    }

    public int socketPort() {
        return socket.port();
    }

    /** The notice the seats of a room show, as the last 14/4047 message set it. */
    public String seatNotice(int roomId) {
        return campus.seatNotice(roomId);
    }

    /**
     * Makes discovery (E00) name another resource server, as a platform whose registry holds a
     * moved or wrong address does; null names this host again.
     */
    public void setResourceServerAddress(String address) {
        resourceAddress = address;
    }

    /** Stops the app socket alone, as a server whose socket service is down. */
    public void stopSocket() {
        socket.close();
    }

    /** Stops both ports and the campus timers. */
    public void stop() {
        try {
            http.close();
        } catch (IOException ignored) {
            // already closed
        }
        socket.close();
        campus.stop();
        pool.shutdownNow();
    }

    // ------------------------------------------------------------------ HTTP plumbing

    /** One request: collapsed path, query values (raw and decoded), form values and JSON body. */
    private static final class Req {
        String method, path, ip, body;
        final Map<String, String> raw = new HashMap<>();
        final Map<String, String> values = new HashMap<>();
        JsonObject json = new JsonObject();
        JsonElement jsonAny;

        /** A query or form value, decoded; "" when absent. Names are matched without case. */
        String q(String name) {
            String v = values.get(name.toLowerCase(Locale.ROOT));
            return v == null ? "" : v;
        }
    }

    /** An answer: status, content type and body. */
    private static final class Reply {
        final int status;
        final String type, body;

        Reply(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static Reply json(Object o) {
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(o));
    }

    private static Reply text(String s) {
        return new Reply(200, "text/plain; charset=utf-8", s);
    }

    private static Reply status(int code, String message) {
        return new Reply(code, "application/json; charset=utf-8", GSON.toJson(map("Message", message)));
    }

    /** Percent-decoding (UTF-8) that keeps '+', for query values the app sends unencoded. */
    private static String pct(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0
                    && Character.digit(s.charAt(i + 2), 16) >= 0) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String formDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private void acceptHttp() {
        while (!http.isClosed()) {
            try {
                Socket s = http.accept();
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                if (!http.isClosed()) {
                    AppSocketServer.log("http accept failed: " + e);
                }
            } catch (RuntimeException e) {
                return; // the pool was shut down
            }
        }
    }

    /** Reads one line of the request head (UTF-8, without CR LF); null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            b.write(c);
        }
        if (c == -1 && b.size() == 0) {
            return null;
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8).replaceFirst("\r$", "");
    }

    private static byte[] readBytes(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        for (int off = 0, k; off < n; off += k) {
            if ((k = in.read(b, off, n - off)) < 0) {
                throw new IOException("body ended early");
            }
        }
        return b;
    }

    /**
     * One HTTP/1.1 exchange per connection (the answer says Connection: close). The request target
     * is taken as sent, so raw characters such as '|' in query values are accepted.
     */
    private void serve(Socket s) {
        try (Socket sock = s) {
            sock.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(sock.getInputStream());
            OutputStream out = sock.getOutputStream();
            String line = readLine(in);
            String[] start = line == null ? new String[0] : line.split(" ");
            if (start.length < 2) {
                return;
            }
            Map<String, String> headers = new HashMap<>();
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int c = h.indexOf(':');
                if (c > 0) {
                    headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
                }
            }
            if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
                for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                    body.write(readBytes(in, n));
                }
            } else {
                body.write(readBytes(in, parseInt(headers.getOrDefault("content-length", "0"), 0)));
            }
            Reply reply;
            try {
                reply = route(request(start[0], start[1], new String(body.toByteArray(), StandardCharsets.UTF_8),
                        sock.getInetAddress().getHostAddress()));
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = status(500, e.toString());
            }
            byte[] b = reply.body.getBytes(StandardCharsets.UTF_8);
            String head = "HTTP/1.1 " + reply.status + (reply.status == 200 ? " OK" : reply.status == 404
                    ? " Not Found" : reply.status == 400 ? " Bad Request" : " Error") + "\r\nContent-Type: "
                    + reply.type + "\r\nContent-Length: " + b.length + "\r\nConnection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            out.write(b);
            out.flush();
        } catch (IOException | RuntimeException e) {
            AppSocketServer.log("http exchange failed: " + e);
        }
    }

    private static Req request(String method, String target, String body, String ip) {
        Req r = new Req();
        r.method = method.toUpperCase(Locale.ROOT);
        r.ip = ip;
        String uri = target.replaceFirst("^[A-Za-z]+://[^/]*", "");
        int hash = uri.indexOf('#');
        uri = hash < 0 ? uri : uri.substring(0, hash);
        int q = uri.indexOf('?');
        String path = (q < 0 ? uri : uri.substring(0, q)).replaceAll("/+", "/");
        r.path = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        if (q >= 0) {
            for (String kv : uri.substring(q + 1).split("&")) {
                int eq = kv.indexOf('=');
                String k = (eq < 0 ? kv : kv.substring(0, eq)).toLowerCase(Locale.ROOT);
                String v = eq < 0 ? "" : kv.substring(eq + 1);
                r.raw.putIfAbsent(k, v);
                r.values.putIfAbsent(k, pct(v));
            }
        }
        r.body = body.trim();
        if (r.body.startsWith("{") || r.body.startsWith("[")) {
            try {
                r.jsonAny = JsonParser.parseString(r.body);
                if (r.jsonAny.isJsonObject()) {
                    r.json = r.jsonAny.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // not JSON after all; read as a form below
            }
        }
        if (r.jsonAny == null && !r.body.isEmpty()) {
            for (String kv : r.body.split("&")) {
                int eq = kv.indexOf('=');
                String k = formDecode(eq < 0 ? kv : kv.substring(0, eq)).toLowerCase(Locale.ROOT);
                String v = eq < 0 ? "" : kv.substring(eq + 1);
                r.raw.putIfAbsent(k, v);
                r.values.putIfAbsent(k, formDecode(v));
            }
        }
        return r;
    }

    private String base() {
        return "http://127.0.0.1:" + httpPort() + "/";
    }

    private static Map<String, Object> apiIn(Object data, String missing) {
        return data == null ? map("error", 1, "msg", missing, "data", null) : map("error", 0, "msg", "", "data", data);
    }

    // ------------------------------------------------------------------ routes

    private Reply route(Req r) {
        String p = r.path.toLowerCase(Locale.ROOT);
        boolean post = r.method.equals("POST"), put = r.method.equals("PUT"), delete = r.method.equals("DELETE");
        int room = parseInt(r.q("RoomID"), -1);
        switch (p) {
            // ---- login platform (L)
            case "/usermgr/login/api/login.ashx":
                return json(login(r));
            case "/usermgr/usergroup/api/service_usergroupmgr.ashx":
                return json(userGroup(r));
            case "/base/ws/service_basic.asmx/ws_g_getsubsystemserverinfoforallsubject":
                return new Reply(200, "text/xml; charset=utf-8", discovery(r.q("sysID")));
            case "/baseapi/global/getsubsystemsstate": {
                // The purchase check: every requested subsystem answers 2 (not purchased).
                List<Object> data = new ArrayList<>();
                for (String id : (r.q("sysIDs").isEmpty() ? r.q("appId") : r.q("sysIDs")).split(",")) {
                    data.add(map("SysID", id.trim(), "SysState", 2));
                }
                return json(map("Data", data, "Msg", "未购买", "statusCode", 200, "ErrCode", 0));
            }
            // ---- resource server (B); the licence check: no lock is present
            case "/api/server/locker":
                return json(map("self", 0, "desc", "未检测到加密锁", "reserve", false));
            case "/api/server":
                return json(map("IP", "127.0.0.1", "Port", socketPort()));
            case "/api/server/version":
                return json(map("Version", version));
            case "/api/app":
                // No app package has been uploaded to this server, so there is no newer version.
                return json(map("ID", "", "VersionCode", 0, "VersionName", "", "Build", "", "Name", "", "Desc", "",
                        "Time", ""));
            case "/api/reserve/time":
                return text("" + campus.reserveAheadMinutes);
            case "/api/jpush/tag":
                return json(map("Tag", "school_" + Campus.SCHOOL_CODE));
            case "/api/room/simple":
                return json(campus.roomsSimple());
            case "/api/v57/buildinginfo":
                return json(apiIn(campus.buildings57(), ""));
            case "/api/building/all":
                return json(campus.buildingsAll());
            case "/api/data/roomslessonseachday":
                return json(campus.lessonsEachDay());
            case "/api/data/mobiledatabymonth":
            case "/api/data/durationeachday": {
                YearMonth month;
                try {
                    month = YearMonth.parse(r.q("Month").substring(0, 7));
                } catch (RuntimeException e) {
                    return status(400, "Month 应为 yyyy-MM-01");
                }
                return json(p.endsWith("month") ? campus.monthData(month) : campus.durationEachDay(room, month));
            }
            case "/api/data/roomuse":
                return json(campus.roomUse(room, parseInt(r.q("TimeSpanType"), 3)));
            case "/api/room/detail":
                return orMissing(campus.detail(room));
            case "/api/room/everything":
                return orMissing(campus.everything(room));
            case "/api/v57/roominfo":
                return json(apiIn(campus.roomInfo57(room), "教室不存在"));
            case "/api/v57/devicestatus":
                return json(apiIn(campus.deviceStatus57(room), "教室不存在"));
            case "/api/room/seats":
                return json(campus.seatsOf(room));
            case "/api/room/seatsstate":
                return json(campus.seatsStateOf(room));
            case "/api/room/environment":
                return json(campus.environmentAll());
            case "/api/room/ammeterdata":
                return json(campus.ammeter(room, Math.max(1, Math.min(31, parseInt(r.q("DayOffset"), 7)))));
            case "/api/room/additioncontrol":
                return json(map("Value", campus.addition(num(r.json, "RoomId", -1), num(r.json, "SwitchType", -1))));
            case "/api/room/iotcontrol2":
                return json(map("Value", campus.commandText(str(r.json, "Command")) ? "ok" : "-1"));
            case "/api/room/seatcontrol": {
                List<String> seats = new ArrayList<>();
                if (r.json.has("Seats") && r.json.get("Seats").isJsonArray()) {
                    for (JsonElement e : r.json.getAsJsonArray("Seats")) {
                        seats.add(str(e.getAsJsonObject(), "SeatId"));
                    }
                }
                String who = str(r.json, "SrcIp").isEmpty() || str(r.json, "SrcIp").equals("null")
                        ? str(r.json, "UserID") : str(r.json, "SrcIp");
                return json(map("Value", campus.pcControl(num(r.json, "RoomId", -1), num(r.json, "MsgType", -1), who,
                        seats)));
            }
            case "/api/room/camerause":
                if (post) {
                    return json(map("Value", "" + campus.cameraUse(str(r.json, "CamID"))));
                }
                return json(campus.cameraUses());
            case "/api/room/announce":
                if (post) {
                    return json(map("Value", campus.addNotice(campus.requester(r.json, "UserID"),
                            num(r.json, "RoomID", -1), str(r.json, "Announce"))));
                }
                if (delete) {
                    return json(map("Value", "" + campus.deleteNotices(campus.requester(r.json, "UserID"),
                            Campus.ids(r.json.get("IDs")))));
                }
                return json(campus.noticesOf(room));
            case "/api/room/pwd":
                return json(map("Value", campus.setKey(campus.requester(r.json, "UserID"), num(r.json, "RoomID", -1),
                        str(r.json, "OldPwd"), str(r.json, "NewPwd"))));
            case "/api/reserve/room":
                return json(campus.roomReserves(room, parseInt(r.q("Day"), -1)));
            case "/api/reserve":
                return json(delete ? campus.cancel(r.json) : campus.book(r.json));
            case "/api/reserve/user":
                return json(campus.userRecords(r.q("UserID"), Math.max(1, parseInt(r.q("PageIndex"), 1)),
                        Math.max(1, parseInt(r.q("PageSize"), 15))));
            case "/api/reserve/approve":
                return json(post ? campus.review(r.json) : campus.pendingReviews());
            case "/api/reserve/approve/count":
                return text("{\"Count\":" + campus.pendingCount() + "}");
            case "/api/reserve/unreaded/count":
                return text("{\"Count\":" + campus.unreadCount(r.q("UserID")) + "}");
            case "/api/reserve/read":
                return json(campus.markRead(r.json));
            case "/api/timeslot":
                if (post || put) {
                    return json(campus.saveSlot(post ? -1 : num(r.json, "ID", -2), str(r.json, "Start"),
                            str(r.json, "End")));
                }
                return json(delete ? campus.deleteSlot(num(r.json, "ID", -1)) : campus.slotList());
            // ---- door server (D)
            case "/api/doorman/ctrlroomlist": {
                boolean all = r.json.has("roomList") && r.json.get("roomList").isJsonArray();
                if (all) {
                    for (JsonElement e : r.json.getAsJsonArray("roomList")) {
                        JsonObject o = e.getAsJsonObject();
                        all &= campus.door(num(o, "roomID", -1), num(o, "isOpen", 0));
                    }
                }
                return json(map("State", all, "Msg", all ? "" : "房间不存在或没有门禁"));
            }
            case "/api/doorman/opendoorroom":
            case "/api/doorman/closedoorroom": {
                boolean ok = campus.door(parseInt(r.q("roomID"), -1), p.endsWith("opendoorroom") ? 1 : 0);
                return json(map("State", ok, "Msg", ok ? "" : "房间不存在或没有门禁"));
            }
            // ---- education bureau (E)
            case "/api/school":
                if (bureau) {
                    return json(map("Msg", "", "Error", "", "Data", schools()));
                }
                return status(404, "not an education bureau server");
            default:
                return status(404, "no such endpoint: " + r.method + " " + r.path);
        }
    }

    private static Reply orMissing(Map<String, Object> bean) {
        return bean == null ? status(404, "教室不存在") : json(bean);
    }

    /**
     * Service_Basic discovery: this host is the resource (E00, unless another address is set) and
     * door (E24) server, and E10 in bureau mode.
     */
    private String discovery(String sysId) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<ArrayOfAnyType xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">\n");
        if (sysId.equals("E00") || sysId.equals("E24") || sysId.equals("E10") && bureau) {
            sb.append("  <anyType xsi:type=\"SubSystemServer\">\n    <SysID>").append(sysId)
                    .append("</SysID>\n    <SubjectID>0</SubjectID>\n    <WsSvrAddr>")
                    .append(sysId.equals("E00") && resourceAddress != null ? resourceAddress : base())
                    .append("</WsSvrAddr>\n  </anyType>\n");
        }
        return sb.append("</ArrayOfAnyType>\n").toString();
    }

    private List<Object> schools() {
        List<Object> schools = new ArrayList<>();
        schools.add(map("PlatformID", 1, "ID", Campus.SCHOOL_ID, "Name", Campus.SCHOOL_NAME, "ShortName", "城南实验",
                "Code", Campus.SCHOOL_CODE, "Level", 2, "Type", 1, "Address", "城南路 1 号", "Area", "城南区",
                "PersonName", "管理员", "PersonPhone", "13800000000", "OrderNo", 1));
        List<Object> platforms = new ArrayList<>();
        platforms.add(map("ID", "1", "Name", "城南区基础平台", "IP", "127.0.0.1", "Port", httpPort(), "Address", "",
                "OrderNo", 1, "Schools", schools));
        return platforms;
    }

    // ------------------------------------------------------------------ login platform

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Encrypts a value of GetOpenSetInfo the way EncryptUtil.DecryptCode("UserMgr_Login", v) reads it. */
    private static String openSetValue(String plain) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest("UserMgr_Login".getBytes(StandardCharsets.UTF_8));
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String openSet(String... plain) {
        StringBuilder sb = new StringBuilder();
        for (String v : plain) {
            sb.append(sb.length() == 0 ? "" : ",").append(openSetValue(v));
        }
        return sb.toString();
    }

    private static Map<String, Object> result(boolean ok) {
        return map("error", 0, "data", map("result", ok ? "true" : "false"));
    }

    private static Map<String, Object> failure(int error, String msg) {
        return map("error", error, "data", map("msg", msg));
    }

    /** Login.ashx (LOGIN-PROTOCOL.md): ?method=action&params=p1|p2 (each part URL-encoded)[&token=..]. */
    private Map<String, Object> login(Req r) {
        String raw = r.raw.get("params");
        List<String> p = new ArrayList<>();
        if (raw != null) {
            for (String part : raw.split("\\|", -1)) {
                p.add(formDecode(part));
            }
        }
        while (p.size() < 6) {
            p.add("");
        }
        switch (r.q("method")) {
            case "Login": {
                Campus.User u = campus.users.get(p.get(0));
                if (u == null) {
                    return failure(2, "账号不存在");
                }
                if (!new StringBuilder(md5(u.password)).reverse().toString().equals(p.get(1))) {
                    return failure(3, "密码错误");
                }
                return map("error", 0, "data", campus.login(u, r.ip));
            }
            case "LoginByOpenID": {
                Campus.User u = campus.bound(p.get(1), p.get(0));
                return u == null ? failure(3, "该账号未绑定") : map("error", 0, "data", campus.login(u, r.ip));
            }
            case "OpenBind": {
                Campus.User u = campus.users.get(p.get(0));
                boolean ok = u != null && md5(u.password).equals(p.get(1)) && !p.get(3).isEmpty();
                if (ok) {
                    campus.bind(p.get(2), p.get(3), u);
                }
                return result(ok);
            }
            case "Logout":
                campus.logout(p.get(0));
                return result(true);
            case "TokenCheck":
                return result(campus.byToken(p.get(0)) != null);
            case "GetIsGetPwdBack":
                return result(true);
            case "GetPwdBack":
                return campus.users.containsKey(p.get(0)) ? result(true) : failure(2, "账号不存在");
            case "GetUserInfo": {
                Campus.User u = campus.byToken(r.q("token"));
                return u == null ? failure(1, "token 无效") : map("error", 0, "data", Campus.userObject(u, r.q("token")));
            }
            case "GetOpenSetInfo": {
                List<Object> data = new ArrayList<>();
                data.add(map("OpenType", "1", "SetInfo", openSet("standin-qq-appid", "standin-qq-appkey")));
                data.add(map("OpenType", "2", "SetInfo", openSet("weibo", "standin-weibo-appkey",
                        "standin-weibo-secret", base() + "weibo/callback")));
                data.add(map("OpenType", "3", "SetInfo", openSet("standin-wechat-web-appid",
                        "standin-wechat-web-apikey", "standin-wechat-web-secret")));
                data.add(map("OpenType", "4", "SetInfo", openSet("standin-wechat-appid", "",
                        "standin-wechat-secret")));
                return map("error", 0, "data", data);
            }
            default:
                return failure(5, "未知的方法 " + r.q("method"));
        }
    }

    /** Service_UserGroupMgr.ashx: GetUsersInfo (login token, "id1,id2") and SearchUserInfo (MD5 token, "id|name"). */
    private Map<String, Object> userGroup(Req r) {
        List<Object> data = new ArrayList<>();
        String params = r.q("params");
        if (r.q("method").equals("GetUsersInfo") && campus.byToken(r.q("token")) != null) {
            for (String id : params.split(",")) {
                Campus.User u = campus.userById(id.trim());
                if (u != null) {
                    data.add(Campus.groupUser(u));
                }
            }
            return map("error", 0, "data", data);
        }
        if (r.q("method").equals("SearchUserInfo")) {
            String[] p = (params + "|").split("\\|", -1);
            if (md5(p[0] + p[1]).equals(r.q("token"))) {
                Campus.User u = campus.userById(p[0]);
                if (u != null) {
                    data.add(Campus.groupUser(u));
                }
                return map("error", 0, "data", data);
            }
        }
        return map("error", 1, "data", data);
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: StandInServer <httpPort> <socketPort> [--version 5.7] [--bureau]");
            System.exit(2);
        }
        String version = "5.5";
        boolean bureau = false;
        for (int i = 2; i < args.length; i++) {
            if (args[i].equals("--version") && i + 1 < args.length) {
                version = args[++i];
            } else if (args[i].equals("--bureau")) {
                bureau = true;
            } else {
                System.err.println("unknown option " + args[i]);
                System.exit(2);
            }
        }
        StandInServer s = start(Integer.parseInt(args[0]), Integer.parseInt(args[1]), version, bureau);
        AppSocketServer.log("http://127.0.0.1:" + s.httpPort() + "/  socket 127.0.0.1:" + s.socketPort()
                + ("5.7".equals(version) ? " (TLS)" : "") + "  version " + version + (bureau ? "  bureau" : ""));
        AppSocketServer.log("rooms " + s.campus.summary());
        CountDownLatch done = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            s.stop();
            done.countDown();
        }));
        done.await();
    }
}
