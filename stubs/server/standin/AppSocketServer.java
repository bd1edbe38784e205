/*
 * Stand-in for the classroom-control server (the real one commands other machines and is not
 * rebuilt), used to run and test the app.
 */
package standin;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * The app socket: frames of a 36-byte little-endian head (Length int32, MainType int16, SubType
 * int16, Version int32, Flag int32, 20 reserved bytes) and a GBK body ending in NUL. One thread
 * per connection. In 5.7 mode the socket is mutual TLS with the key store beside this file.
 */
final class AppSocketServer {

    static final Charset GBK = Charset.forName("GBK");
    static final String KEYSTORE = "standin-server.p12";
    static final String KEYSTORE_PASSWORD = "KEYSTORE_PASSWORD";
    static final String APP_SUITE = "TLS_RSA_WITH_AES_128_CBC_SHA";

    private static final Pattern ELEMENT = Pattern.compile(
            "<([A-Za-z_][\\w.-]*)((?:\\s+[^\\s=/>]+\\s*=\\s*(?:\"[^\"]*\"|'[^']*'))*)\\s*/?>");
    private static final Pattern ATTR = Pattern.compile("([^\\s=/>]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')");

    private final ServerSocket server;
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private Campus campus;

    /** Binds the port (127.0.0.1); connections are taken once {@link #start} has run. */
    AppSocketServer(int port, boolean tls) throws IOException {
        if (tls) {
            SSLServerSocket s = (SSLServerSocket) serverTls().getServerSocketFactory().createServerSocket();
            s.setNeedClientAuth(true);
            List<String> suites = new ArrayList<>(Arrays.asList(s.getEnabledCipherSuites()));
            if (!suites.contains(APP_SUITE) && Arrays.asList(s.getSupportedCipherSuites()).contains(APP_SUITE)) {
                suites.add(APP_SUITE);
            }
            s.setEnabledCipherSuites(suites.toArray(new String[0]));
            server = s;
        } else {
            server = new ServerSocket();
        }
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    }

    /** Starts taking connections; their messages act on the campus. */
    void start(Campus campus) {
        this.campus = campus;
        Thread acceptor = new Thread(this::accept, "standin-socket-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * The server side of the app's mutual TLS: the server key and the trusted CA come from
     * {@value #KEYSTORE} (PKCS12), found on the class path beside this class, else in
     * stubs/server/standin/ under the working directory, the class folder or one of their parents.
     */
    static SSLContext serverTls() throws IOException {
        try {
            InputStream in = AppSocketServer.class.getResourceAsStream(KEYSTORE);
            if (in == null) {
                Path p = findKeyStore(Paths.get("").toAbsolutePath());
                if (p == null) {
                    p = findKeyStore(Paths.get(AppSocketServer.class.getProtectionDomain().getCodeSource()
                            .getLocation().toURI()));
                }
                if (p == null) {
                    throw new IOException(KEYSTORE + " is neither on the class path (package standin) nor in "
                            + "stubs/server/standin/ under the working directory or the class folder");
                }
                in = Files.newInputStream(p);
            }
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream s = in) {
                ks.load(s, KEYSTORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            return ctx;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("cannot set up TLS: " + e, e);
        }
    }

    /** stubs/server/standin/{@value #KEYSTORE} under {@code dir} or one of its parents, or null. */
    private static Path findKeyStore(Path dir) {
        for (Path d = dir; d != null; d = d.getParent()) {
            Path p = d.resolve(Paths.get("stubs", "server", "standin", KEYSTORE));
            if (Files.exists(p)) {
                return p;
            }
        }
        return null;
    }

    int port() {
        return server.getLocalPort();
    }

    void close() {
        try {
            server.close();
        } catch (IOException ignored) {
            // already closed
        }
        for (Conn c : conns) {
            c.close();
        }
    }

    /** Sends a message to every connected app. */
    void broadcast(int main, int sub, String body) {
        for (Conn c : conns) {
            c.send(main, sub, body);
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                s.setTcpNoDelay(true);
                Conn c = new Conn(s);
                conns.add(c);
                if (server.isClosed()) {
                    c.close();
                } else {
                    c.start();
                }
            } catch (IOException e) {
                if (!server.isClosed()) {
                    log("accept failed: " + e);
                }
            }
        }
    }

    static void log(String msg) {
        System.out.println("[standin] " + msg);
    }

    /** Builds one frame: head (little-endian, Version 1, Flag 1) plus the GBK body with its NUL. */
    static byte[] frame(int main, int sub, String body) {
        byte[] b = (body + "\0").getBytes(GBK);
        ByteBuffer buf = ByteBuffer.allocate(36 + b.length).order(ByteOrder.LITTLE_ENDIAN);
        buf.putInt(b.length).putShort((short) main).putShort((short) sub).putInt(1).putInt(1);
        buf.position(36);
        buf.put(b);
        return buf.array();
    }

    /** Every element's attributes, in document order; entity references are resolved. */
    static List<Map<String, String>> elements(String xml, String name) {
        List<Map<String, String>> list = new ArrayList<>();
        Matcher e = ELEMENT.matcher(xml);
        while (e.find()) {
            if (name != null && !name.equals(e.group(1))) {
                continue;
            }
            Map<String, String> attrs = new HashMap<>();
            Matcher a = ATTR.matcher(e.group(2));
            while (a.find()) {
                attrs.put(a.group(1), unescape(a.group(2) != null ? a.group(2) : a.group(3)));
            }
            list.add(attrs);
        }
        return list;
    }

    /** All attributes of a flat message such as {@code <root><msgType MsgType="1" />...</root>}. */
    static Map<String, String> attrs(String xml) {
        Map<String, String> all = new HashMap<>();
        for (Map<String, String> e : elements(xml, null)) {
            for (Map.Entry<String, String> a : e.entrySet()) {
                all.putIfAbsent(a.getKey(), a.getValue());
            }
        }
        return all;
    }

    static String unescape(String s) {
        Matcher m = Pattern.compile("&(#x[0-9a-fA-F]+|#\\d+|lt|gt|quot|apos|amp);").matcher(s);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String g = m.group(1);
            String r = g.equals("lt") ? "<" : g.equals("gt") ? ">" : g.equals("quot") ? "\"" : g.equals("apos") ? "'"
                    : g.equals("amp") ? "&" : new String(Character.toChars(g.startsWith("#x")
                    ? Integer.parseInt(g.substring(2), 16) : Integer.parseInt(g.substring(1))));
            m.appendReplacement(sb, Matcher.quoteReplacement(r));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** One app connection. */
    private final class Conn extends Thread {
        private final Socket socket;
        private final OutputStream out;
        private final Map<Integer, String> entered = new HashMap<>();
        private volatile String uid = "";

        Conn(Socket socket) throws IOException {
            super("standin-socket-" + socket.getPort());
            setDaemon(true);
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void send(int main, int sub, String body) {
            byte[] f = frame(main, sub, body);
            synchronized (out) {
                try {
                    out.write(f);
                    out.flush();
                } catch (IOException e) {
                    close();
                }
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] head = new byte[36];
                while (true) {
                    in.readFully(head);
                    ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
                    int length = h.getInt(0);
                    int main = h.getShort(4);
                    int sub = h.getShort(6);
                    if (length < 0 || length > 1 << 20) {
                        log("bad frame length " + length + ", closing");
                        break;
                    }
                    byte[] body = new byte[length];
                    in.readFully(body);
                    String text = new String(body, GBK);
                    int end = text.length();
                    while (end > 0 && text.charAt(end - 1) == '\0') {
                        end--;
                    }
                    handle(main, sub, text.substring(0, end));
                }
            } catch (EOFException e) {
                // the app closed the connection
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    log("connection " + uid + " ended: " + e);
                }
            } finally {
                conns.remove(this);
                close();
                for (Map.Entry<Integer, String> e : entered.entrySet()) {
                    campus.leave(e.getValue(), Collections.singletonList(e.getKey()));
                }
            }
        }

        private void handle(int main, int sub, String body) {
            if (main != 12) {
                log("socket " + uid + " <- " + main + "/" + sub + " " + body);
            }
            String key = main + "/" + sub;
            Map<String, String> x = body.startsWith("<") ? attrs(body) : new HashMap<>();
            int room = Campus.parseInt(x.getOrDefault("RoomId", ""), -1);
            switch (key) {
                case "12/2004":
                    send(12, 2004, "mobile_ok");
                    break;
                case "14/4001":
                    uid = body.trim();
                    // the account's earlier connections hear that it logged in elsewhere
                    for (Conn c : conns) {
                        if (c != this && c.uid.equals(uid)) {
                            c.send(14, 4051, uid);
                        }
                    }
                    break;
                case "14/4052": {
                    String who = x.getOrDefault("StrMsg", uid);
                    int allowed = campus.enter(room, who);
                    if (allowed == 1) {
                        entered.put(room, who);
                    }
                    send(14, 4053, "" + allowed);
                    break;
                }
                case "14/4054":
                    campus.leave(body.trim(), null);
                    entered.clear();
                    break;
                case "17/7003":
                    send(17, 7003, campus.allRoomInfo());
                    break;
                case "17/7005":
                    send(17, 7005, campus.terminals(Campus.parseInt(body.split("\\|")[0], -1)));
                    break;
                case "17/7006": {
                    String[] p = body.split("\\|");
                    campus.addition(Campus.parseInt(p[0], -1), p.length > 1 ? Campus.parseInt(p[1], -1) : -1);
                    break;
                }
                case "17/7007":
                    campus.keyChanged(room, x.getOrDefault("StrMsg", ""));
                    break;
                case "14/4047":
                    log("notice for the seats of room " + room + ": " + x.get("StrMsg"));
                    campus.noticeToSeats(room, x.get("StrMsg"));
                    break;
                case "15/5001":
                case "18/8002":
                    if (!campus.commandText(body)) {
                        log("command not applied: " + body);
                    }
                    break;
                case "15/5002":
                    campus.power(room, "1".equals(x.get("SrcIp")));
                    break;
                case "14/4039":
                case "14/4064":
                    campus.power(room, "1".equals(x.get("MsgType")));
                    break;
                case "14/4016":
                case "14/4027": {
                    List<String> seats = new ArrayList<>();
                    for (Map<String, String> t : elements(x.getOrDefault("StrMsg", ""), "TerminalInfo")) {
                        seats.add(t.getOrDefault("seat_id", ""));
                    }
                    campus.pcControl(room, Campus.parseInt(x.getOrDefault("MsgType", ""), -1),
                            x.getOrDefault("SrcIp", ""), seats);
                    break;
                }
                default:
                    log("message " + key + " ignored");
            }
        }
    }
}
