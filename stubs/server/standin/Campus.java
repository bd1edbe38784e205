/*
 * Stand-in for the classroom-control server (the real one commands other machines and is not
 * rebuilt), used to run and test the app.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The in-memory campus: users, two buildings, rooms of every room type with devices and seats,
 * time slots, bookings and notices. Readings, meter values and usage series are derived from the
 * current date, the lesson timetable and the bookings. Commands change the state and push the
 * resulting socket messages through the {@link Pusher}. All public work is synchronized on this.
 */
final class Campus {

    /** Sends one socket message (body without the trailing NUL) to every connected app. */
    interface Pusher {
        void push(int mainType, int subType, String body);
    }

    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final DateTimeFormatter HMS = DateTimeFormatter.ofPattern("HH:mm:ss");
    static final String SCHOOL_ID = "SCH-S001-1";
    static final String SCHOOL_CODE = "S001";
    static final String SCHOOL_NAME = "城南实验中学";
    static final String ANONYMOUS = "anonymous";

    /** A login account. */
    static final class User {
        final String account, password, id, name, type, gender, groupId, groupName, gradeId, gradeName,
                subjectIds, subjectNames, studyLevel, phone;
        String preLoginTime = "", preLoginIp = "";
        final String updateTime = LocalDateTime.now().format(DT);

        User(String account, String password, String id, String name, String type, String gender, String groupId,
             String groupName, String gradeId, String gradeName, String subjectIds, String subjectNames,
             String studyLevel, String phone) {
            this.account = account;
            this.password = password;
            this.id = id;
            this.name = name;
            this.type = type;
            this.gender = gender;
            this.groupId = groupId;
            this.groupName = groupName;
            this.gradeId = gradeId;
            this.gradeName = gradeName;
            this.subjectIds = subjectIds;
            this.subjectNames = subjectNames;
            this.studyLevel = studyLevel;
            this.phone = phone;
        }

        boolean isStaff() {
            return "0".equals(type) || "1".equals(type) || "6".equals(type);
        }

        boolean isManager() {
            return "0".equals(type) || "6".equals(type);
        }
    }

    /** One PC seat: status 0 off, 1 on, 2 fault; hw 2 = hardware fault. */
    static final class Seat {
        String id, mac, ip, ncMac, userId = "", userName = "", updateTime;
        int row, col, status, hw;
    }

    /** A room; RoomStatus 0 closed, 1 open, 2 fault. {@code user} is the id of the user in the room. */
    static final class Room {
        int id, type, func, building, floor, status, hw, terminalType;
        String name, pwd, user = "", clusterIp = "", personName, personPhone, seatNotice = "";
        boolean usb = true, keyboard = true, sensors;
        final Map<String, Integer> devices = new LinkedHashMap<>();
        final Map<String, String> dev = new HashMap<>();
        final List<String> projectors = new ArrayList<>();
        /** Cameras as {name, type}: Tea1/Stu1/Koq1..., type 3 streams at /live/av0, 4 at /ch1. */
        final List<String[]> cameras = new ArrayList<>();
        final List<Seat> seats = new ArrayList<>();
        int seatRows, seatCols;

        int count(String kind) {
            Integer n = devices.get(kind);
            return n == null ? 0 : n;
        }
    }

    /** A booking. State 1 pending, 2 cancelled, 3 approved, 4 rejected, 5 system-cancelled, 6 expired. */
    static final class Booking {
        int id, roomId, day, slotId, uses, state, readed;
        String userId, userName, start, end, addition, source, remark = "";
    }

    /** A lesson time slot. */
    static final class Slot {
        int id;
        String start, end;
    }

    /** A room notice. */
    static final class Notice {
        int id, roomId;
        String text, time;
    }

    final String version;
    final int socketPort;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> openBinds = new HashMap<>();
    final Map<Integer, Room> rooms = new LinkedHashMap<>();
    final Map<Integer, String[]> buildings = new LinkedHashMap<>();
    final List<Slot> slots = new ArrayList<>();
    final List<Booking> bookings = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    int reserveAheadMinutes = 30;
    /** Camera ids of the camera-use records (Room/CameraUse), oldest first. */
    final List<String> cameraUses = new ArrayList<>();
    private int nextId = 1;
    private Pusher pusher;
    private final ScheduledExecutorService later = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "standin-campus");
        t.setDaemon(true);
        return t;
    });

    Campus(String version, int socketPort) {
        this.version = version;
        this.socketPort = socketPort;
        addUser(new User("admin", "123456", "admin", "管理员", "0", "男", "G-INFO", "信息中心", "", "", "", "", "", "13800000000"));
        addUser(new User("teacher", "123456", "teacher", "张老师", "1", "女", "G-MATH", "数学组", "", "", "S02", "数学", "", "13800000001"));
        addUser(new User("student", "123456", "student", "李同学", "3", "男", "C-701", "七年级1班", "7", "七年级", "", "", "初中", ""));
        buildings.put(1, new String[]{"教学楼", "校园东区", "5"});
        buildings.put(2, new String[]{"实验楼", "校园西区", "4"});
        String[][] times = {{"08:00:00", "08:45:00"}, {"08:55:00", "09:40:00"}, {"10:00:00", "10:45:00"},
                {"10:55:00", "11:40:00"}, {"14:00:00", "14:45:00"}, {"14:55:00", "15:40:00"}, {"16:00:00", "16:45:00"}};
        for (String[] t : times) {
            Slot s = new Slot();
            s.id = nextId++;
            s.start = t[0];
            s.end = t[1];
            slots.add(s);
        }
        Room r = room(101, "多媒体教室101", 2, 21, 1, 1, 0, "246810", "teacher");
        devices(r, "LIGHT", 4, "CURTAIN", 2, "PROJECTORSCREEN", 1, "POWERSTRIP", 3, "AIRCONDITIONER", 2, "FAN", 2,
                "NEWFAN", 1, "PROJECTOR", 1, "DOOR", 1, "AMMETER", 1);
        r.sensors = true;
        r.cameras.add(new String[]{"Tea1", "3"});
        r.cameras.add(new String[]{"Stu1", "4"});
        r = room(102, "会议室102", 2, 23, 1, 1, 1, "", "teacher");
        r.user = "teacher";
        devices(r, "LIGHT", 2, "CURTAIN", 1, "PROJECTORSCREEN", 1, "AIRCONDITIONER", 1, "PROJECTOR", 1);
        r = room(201, "普通电脑室201", 3, 31, 2, 2, 1, "135790", "admin");
        devices(r, "LIGHT", 6, "CURTAIN", 4, "POWERSTRIP", 2, "AIRCONDITIONER", 2, "FAN", 3, "DOOR", 1, "AMMETER", 1);
        r.sensors = true;
        seats(r, 3, 4);
        r.seats.get(0).userId = "student";
        r.seats.get(0).userName = "李同学";
        r.seats.get(1).userId = ANONYMOUS;
        r.seats.get(1).userName = ANONYMOUS;
        r = room(202, "云网络教室202", 1, 11, 2, 2, 0, "", "admin");
        r.terminalType = 3;
        r.clusterIp = "127.0.0.1";
        devices(r, "LIGHT", 3, "AIRCONDITIONER", 1, "DOOR", 1);
        r.sensors = true;
        seats(r, 2, 4);
        r = room(203, "网络中心203", 4, 41, 2, 2, 2, "", "admin");
        r.hw = 2;
        devices(r, "LIGHT", 2, "POWERSTRIP", 1, "AIRCONDITIONER", 1);
        for (Room each : rooms.values()) {
            for (int i = 1; i <= each.count("PROJECTOR"); i++) {
                each.projectors.add(i + "号投影仪");
            }
        }
        seedBookingsAndNotices();
    }

    void setPusher(Pusher pusher) {
        this.pusher = pusher;
    }

    void stop() {
        later.shutdownNow();
    }

    private void addUser(User u) {
        users.put(u.account, u);
    }

    private Room room(int id, String name, int type, int func, int building, int floor, int status, String pwd,
                      String person) {
        Room r = new Room();
        r.id = id;
        r.name = name;
        r.type = type;
        r.func = func;
        r.building = building;
        r.floor = floor;
        r.status = status;
        r.pwd = pwd;
        User p = users.get(person);
        r.personName = p.name;
        r.personPhone = p.phone;
        r.dev.put("SOUND1", "0");
        r.dev.put("VOLUME1", "3");
        r.dev.put("SIGNAL1", "显示器");
        rooms.put(id, r);
        return r;
    }

    private void devices(Room r, Object... kindCount) {
        for (int i = 0; i < kindCount.length; i += 2) {
            String kind = (String) kindCount[i];
            int n = (Integer) kindCount[i + 1];
            r.devices.put(kind, n);
            for (int k = 1; k <= n; k++) {
                r.dev.put(kind + k, kind.equals("AIRCONDITIONER") ? "0|0|26|0|0" : "0");
                if (kind.equals("CURTAIN")) {
                    r.dev.put("WINDOWSCREEN" + k, "0");
                }
            }
        }
    }

    private void seats(Room r, int rows, int cols) {
        r.seatRows = rows;
        r.seatCols = cols;
        String now = LocalDateTime.now().format(DT);
        for (int i = 0; i < rows * cols; i++) {
            Seat s = new Seat();
            s.id = String.format("%02d", i + 1);
            s.row = i / cols + 1;
            s.col = i % cols + 1;
            s.mac = String.format("00-1A-2B-%02X-00-%02X", r.id % 256, i + 1);
            s.ncMac = String.format("00-1A-2C-%02X-00-%02X", r.id % 256, i + 1);
            s.ip = "127.0." + (r.id % 256) + "." + (i + 11);
            s.updateTime = now;
            s.status = r.status == 1 && i < rows * cols / 2 ? 1 : 0;
            if (i == rows * cols - 1 && r.type == 3) {
                s.status = 2;
                s.hw = 2;
            }
            r.seats.add(s);
        }
    }

    private void seedBookingsAndNotices() {
        LocalDate today = LocalDate.now();
        Booking approved = seedBooking(101, today.plusDays(1), 3);
        Booking pending = seedBooking(201, today.plusDays(2), 1);
        Booking rejected = seedBooking(101, today.minusDays(3), 4);
        if (rejected != null) {
            rejected.remark = "该时段已安排考试";
        }
        if (approved == null || pending == null) {
            throw new IllegalStateException("no free slot for the seed bookings");
        }
        LocalDateTime now = LocalDateTime.now();
        addNotice(101, "本周五下午进行投影仪检修，请提前拷贝课件。", now.minusHours(30));
        addNotice(201, "机房内请勿饮食，离开时请关闭电脑。", now.minusHours(5));
        addNotice(201, "下周一起机房开放时间调整为 8:00-17:00。", now.minusHours(2));
    }

    private Booking seedBooking(int roomId, LocalDate day, int state) {
        for (Slot s : slots) {
            if (!isLesson(rooms.get(roomId), day, s)) {
                Booking b = new Booking();
                b.id = nextId++;
                b.roomId = roomId;
                b.day = yyMMdd(day);
                b.slotId = s.id;
                b.start = s.start;
                b.end = s.end;
                b.uses = 1;
                b.userId = "teacher";
                b.userName = users.get("teacher").name;
                b.addition = "公开课";
                b.source = "App";
                b.state = state;
                b.readed = state == 1 ? 2 : 1;
                bookings.add(b);
                return b;
            }
        }
        return null;
    }

    private Notice addNotice(int roomId, String text, LocalDateTime time) {
        Notice n = new Notice();
        n.id = nextId++;
        n.roomId = roomId;
        n.text = text;
        n.time = time.format(DT);
        notices.add(n);
        return n;
    }

    // ------------------------------------------------------------------ helpers

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static int yyMMdd(LocalDate d) {
        return d.getYear() % 100 * 10000 + d.getMonthValue() * 100 + d.getDayOfMonth();
    }

    static LocalDate fromYyMMdd(int v) {
        return LocalDate.of(2000 + v / 10000, v / 100 % 100, v % 100);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String key, int def) {
        try {
            return Integer.parseInt(str(o, key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    User userById(String id) {
        for (User u : users.values()) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    /** The user named in a request: its {@code User} object, or the given id key. */
    User requester(JsonObject body, String idKey) {
        JsonElement u = body.get("User");
        if (u != null && u.isJsonObject()) {
            return userById(str(u.getAsJsonObject(), "UserID"));
        }
        return userById(str(body, idKey));
    }

    private String userName(String id) {
        if (ANONYMOUS.equals(id)) {
            return ANONYMOUS;
        }
        User u = userById(id);
        return u == null ? "" : u.name;
    }

    private void push(int main, int sub, String body) {
        if (pusher != null) {
            pusher.push(main, sub, body);
        }
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private Slot slot(int id) {
        for (Slot s : slots) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    private List<Slot> sortedSlots() {
        List<Slot> list = new ArrayList<>(slots);
        list.sort((a, b) -> a.start.compareTo(b.start));
        return list;
    }

    // ------------------------------------------------------------------ timetable and usage

    /** Teaching rooms have a lesson in some slots of every weekday, fixed by room, slot and weekday. */
    boolean isLesson(Room r, LocalDate d, Slot s) {
        DayOfWeek w = d.getDayOfWeek();
        return r.type != 4 && w != DayOfWeek.SATURDAY && w != DayOfWeek.SUNDAY
                && (r.id + s.id + w.getValue()) % 3 == 0;
    }

    private Booking activeBooking(int roomId, int day, int slotId) {
        for (Booking b : bookings) {
            if (b.roomId == roomId && b.day == day && b.slotId == slotId && (b.state == 1 || b.state == 3)) {
                return b;
            }
        }
        return null;
    }

    /** One use of a room: a lesson or an approved booking that has started by now. */
    private static final class Use {
        LocalDateTime start;
        long seconds;
        String userId, userName;
    }

    private List<Use> usesOn(Room r, LocalDate d) {
        List<Use> list = new ArrayList<>();
        LocalDateTime now = LocalDateTime.now();
        int day = yyMMdd(d);
        User teacher = users.get("teacher");
        for (Slot s : sortedSlots()) {
            LocalDateTime start = d.atTime(LocalTime.parse(s.start));
            LocalDateTime end = d.atTime(LocalTime.parse(s.end));
            if (!start.isBefore(now)) {
                continue;
            }
            String uid = null, uname = null;
            if (isLesson(r, d, s)) {
                uid = teacher.id;
                uname = teacher.name;
            } else {
                Booking b = activeBooking(r.id, day, s.id);
                if (b != null && b.state == 3) {
                    uid = b.userId;
                    uname = b.userName;
                }
            }
            if (uid != null) {
                Use u = new Use();
                u.start = start;
                u.seconds = ChronoUnit.SECONDS.between(start, end.isAfter(now) ? now : end);
                u.userId = uid;
                u.userName = uname;
                list.add(u);
            }
        }
        return list;
    }

    private long secondsOn(Room r, LocalDate d) {
        long sum = 0;
        for (Use u : usesOn(r, d)) {
            sum += u.seconds;
        }
        return sum;
    }

    /** Data/RoomsLessonsEachDay: uses per day over the last 30 days, with the possible and mean counts. */
    synchronized Map<String, Object> lessonsEachDay() {
        LocalDate today = LocalDate.now();
        List<Object> days = new ArrayList<>();
        int total = 0, teaching = 0;
        for (Room r : rooms.values()) {
            teaching += r.type != 4 ? 1 : 0;
        }
        for (int i = 29; i >= 0; i--) {
            LocalDate d = today.minusDays(i);
            int n = 0;
            for (Room r : rooms.values()) {
                n += usesOn(r, d).size();
            }
            total += n;
            days.add(map("DayTime", d.atStartOfDay().format(DT), "Duration", n));
        }
        return map("AvailableDuration", (double) teaching * slots.size(), "AvgDuration",
                Math.round(total / 30.0 * 10) / 10.0, "DaysDuration", days);
    }

    /** Data/DurationEachDay: seconds of use for each day of the month up to today. */
    synchronized List<Object> durationEachDay(int roomId, YearMonth month) {
        Room r = rooms.get(roomId);
        List<Object> list = new ArrayList<>();
        if (r == null) {
            return list;
        }
        LocalDate today = LocalDate.now();
        for (LocalDate d = month.atDay(1); !d.isAfter(month.atEndOfMonth()) && !d.isAfter(today); d = d.plusDays(1)) {
            list.add(map("DayTime", d.atStartOfDay().format(DT), "Duration", secondsOn(r, d)));
        }
        return list;
    }

    /** Data/MobileDataByMonth: seconds of use per room in the month, the busiest room's days first. */
    synchronized Map<String, Object> monthData(YearMonth month) {
        List<Map<String, Object>> per = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (Room r : rooms.values()) {
            long sum = 0;
            for (LocalDate d = month.atDay(1); !d.isAfter(month.atEndOfMonth()) && !d.isAfter(today); d = d.plusDays(1)) {
                sum += secondsOn(r, d);
            }
            per.add(map("RoomID", "" + r.id, "Name", r.name, "Duration", sum));
        }
        per.sort((a, b) -> Long.compare((Long) b.get("Duration"), (Long) a.get("Duration")));
        List<Object> first = per.isEmpty() ? new ArrayList<>()
                : durationEachDay(Integer.parseInt((String) per.get(0).get("RoomID")), month);
        return map("RoomsDuration", per, "FirstRoom", first);
    }

    /** Data/RoomUse: the uses of one room per day, oldest day first; span 1 today, 2 a week, else 30 days. */
    synchronized List<Object> roomUse(int roomId, int span) {
        Room r = rooms.get(roomId);
        List<Object> list = new ArrayList<>();
        if (r == null) {
            return list;
        }
        int days = span == 1 ? 1 : span == 2 ? 7 : 30;
        LocalDate today = LocalDate.now();
        for (int i = days - 1; i >= 0; i--) {
            LocalDate d = today.minusDays(i);
            List<Object> uses = new ArrayList<>();
            for (Use u : usesOn(r, d)) {
                uses.add(map("DayTime", d.format(DAY), "UserName", u.userName, "UserID", u.userId,
                        "StartTime", u.start.format(DT), "Interval", u.seconds));
            }
            list.add(map("DayTime", d.format(YMD), "DayUses", uses));
        }
        return list;
    }

    /**
     * Room/AmmeterData: meter readings from today back to {@code days} days ago, newest day first
     * (days + 1 entries); a day's use is last minus first, and the sum covers the {@code days}
     * newest days.
     */
    synchronized Map<String, Object> ammeter(int roomId, int days) {
        Room r = rooms.get(roomId);
        List<Object> list = new ArrayList<>();
        double sum = 0;
        if (r != null && r.count("AMMETER") > 0) {
            LocalDateTime now = LocalDateTime.now();
            LocalDate epoch = LocalDate.of(2020, 1, 1);
            int id = 1;
            for (int i = 0; i <= days; i++) {
                LocalDate d = now.toLocalDate().minusDays(i);
                double base = 1000 + 16.0 * ChronoUnit.DAYS.between(epoch, d);
                double use = Math.min(15.9, 3.0 + 1.6 * usesOn(r, d).size());
                List<LocalDateTime> times = new ArrayList<>();
                times.add(d.atStartOfDay());
                if (i > 0) {
                    times.add(d.atTime(12, 0));
                    times.add(d.atTime(23, 59, 59));
                } else {
                    times.add(now);
                }
                List<Object> data = new ArrayList<>();
                double first = 0, last = 0;
                for (LocalDateTime t : times) {
                    double value = base + use * ChronoUnit.SECONDS.between(d.atStartOfDay(), t) / 86400.0;
                    if (data.isEmpty()) {
                        first = value;
                    }
                    last = value;
                    double amps = 0.5 + use / 10 * (1 + Math.sin(t.getHour() / 24.0 * Math.PI));
                    data.add(map("ID", id++, "RoomId", r.id, "ElectricQuantity", String.format(Locale.ROOT, "%.2f", value),
                            "ElectricVoltage", "220", "Electricity", String.format(Locale.ROOT, "%.1f", amps),
                            "ElectricRate", "50", "UpdateTime", t.format(DT)));
                }
                sum += i < days ? last - first : 0;
                list.add(map("Day", d.format(DAY), "data", data));
            }
        }
        return map("PowerUserDayNum", days, "PowerUserSum", String.format(Locale.ROOT, "%.1f", sum), "daysData", list);
    }

    /**
     * Indoor readings, from the time of day, the room and its lights. Empty for rooms without sensors.
     * The temperature carries its unit, as the server's readings may.
     */
    private List<String[]> readings(Room r) {
        List<String[]> list = new ArrayList<>();
        if (!r.sensors) {
            return list;
        }
        LocalDateTime now = LocalDateTime.now();
        double h = now.getHour() + now.getMinute() / 60.0;
        double temp = 20 + 6 * Math.sin(Math.PI * (h - 8) / 12) + r.id % 5 * 0.3;
        double hum = 55 - 10 * Math.sin(Math.PI * (h - 8) / 12) + r.id % 3;
        int lightsOn = 0;
        for (int i = 1; i <= r.count("LIGHT"); i++) {
            lightsOn += "1".equals(r.dev.get("LIGHT" + i)) ? 1 : 0;
        }
        double lux = 260 * Math.max(0, Math.sin(Math.PI * (h - 6) / 12)) + 120 * lightsOn;
        double pm = 35 + 15 * Math.cos(Math.PI * h / 12) + r.id % 7;
        list.add(new String[]{"温度", String.format(Locale.ROOT, "%.1f℃", temp)});
        list.add(new String[]{"湿度", String.format(Locale.ROOT, "%.0f", hum)});
        list.add(new String[]{"光照", String.format(Locale.ROOT, "%.0f", lux)});
        list.add(new String[]{"PM2.5", String.format(Locale.ROOT, "%.0f", pm)});
        return list;
    }

    // ------------------------------------------------------------------ rooms (HTTP shapes)

    synchronized List<Object> buildings57() {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, String[]> b : buildings.entrySet()) {
            list.add(map("BuildingID", b.getKey(), "BuildingName", b.getValue()[0], "BuildingAddress", b.getValue()[1],
                    "SchoolID", SCHOOL_ID, "Flag", 0, "FloorNumber", Integer.parseInt(b.getValue()[2])));
        }
        return list;
    }

    synchronized List<Object> buildingsAll() {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, String[]> b : buildings.entrySet()) {
            list.add(map("BuildingID", b.getKey(), "Name", b.getValue()[0], "Address", b.getValue()[1],
                    "SchoolID", SCHOOL_ID));
        }
        return list;
    }

    synchronized List<Object> roomsSimple() {
        List<Object> list = new ArrayList<>();
        for (Room r : rooms.values()) {
            String[] b = buildings.get(r.building);
            list.add(map("RoomID", "" + r.id, "Name", r.name, "FunctionType", r.func, "RoomType", r.type,
                    "BuildingID", r.building, "BuildingName", b[0], "Address", b[0] + r.floor + "层",
                    "RoomStatus", r.status, "HardWareStatus", r.hw, "UserID", r.user, "UserName", userName(r.user),
                    "Pwd", r.pwd, "UserPhoto", "", "TerminalType", r.terminalType, "ClusterIp", r.clusterIp,
                    "InfraredDetectValue", r.user.isEmpty() ? "0" : "1"));
        }
        return list;
    }

    synchronized Map<String, Object> detail(int roomId) {
        Room r = rooms.get(roomId);
        if (r == null) {
            return null;
        }
        String[] b = buildings.get(r.building);
        return map("RoomID", r.id, "RoomType", r.type, "Name", r.name, "Pwd", r.pwd, "BuildingID", "" + r.building,
                "BuildingAddr", b[1], "BuildingName", b[0], "SchoolID", SCHOOL_ID, "FunctionType", r.func,
                "RPersonPhone", r.personPhone, "RPersonName", r.personName, "RoomStatus", r.status,
                "UserID", r.user, "UserName", userName(r.user), "UserPhoto", "",
                "TeacherIP", "127.0." + (r.id % 256) + ".10", "TeacherMac", String.format("00-1A-2B-%02X-00-00", r.id % 256),
                "RoomComputerNum", r.seats.size(), "HostMacAddr", String.format("00-1A-2D-%02X-00-01", r.id % 256),
                "ElectricType", 0, "RoomVersion", "arm", "CentralIP", "127.0.0.1", "CentralPort", socketPort,
                "TerminalIP", "127.0.0.1", "TerminalPort", socketPort,
                "RecordServerIP", r.cameras.isEmpty() ? "" : "127.0.0.1");
    }

    private Map<String, Object> seatCounts(Room r) {
        int booted = 0, fault = 0, unbooted = 0, using = 0;
        for (Seat s : r.seats) {
            if (s.hw == 2 || s.status == 2) {
                fault++;
            } else if (s.status == 1) {
                booted++;
            } else {
                unbooted++;
            }
            using += s.userId.isEmpty() ? 0 : 1;
        }
        return map("BootedNum", booted, "FaultNum", fault, "TotalNum", r.seats.size(), "UnbootedNum", unbooted,
                "UsingNum", using);
    }

    private List<Object> deviceBeans(Room r, String kind, int type) {
        List<Object> list = new ArrayList<>();
        for (int i = 1; i <= r.count(kind); i++) {
            list.add(map("DeviceID", r.id + "-" + kind + "-" + i, "RoomID", "" + r.id, "EquipmentType", type,
                    "EquipmentID", kind + i, "ZwID", "", "AttachDevice1", "", "AttachDevice2", "", "AttachDevice3", "",
                    "UseTime", 0, "DeviceStatus", parseInt(r.dev.get(kind + i), 0)));
        }
        return list;
    }

    /** The cameras of a room: on 127.0.0.1, one port each from 554, recorded by the record server there. */
    private static List<Object> camerasOf(Room r) {
        List<Object> list = new ArrayList<>();
        for (String[] camera : r.cameras) {
            String name = camera[0];
            list.add(map("EquipmentID", r.id + "-" + name, "CamType", 3, "Name", name, "CamIP", "127.0.0.1",
                    "CamPort", 554 + list.size(), "AccessAccount", "admin", "AccessPwd", "cam" + r.id, "ChannelNumber", 1,
                    "ResolutionWidth", 1280, "ResolutionHeight", 720, "IsTeacher", name.startsWith("Tea")));
        }
        return list;
    }

    /** Room/Everything. */
    synchronized Map<String, Object> everything(int roomId) {
        Room r = rooms.get(roomId);
        if (r == null) {
            return null;
        }
        List<Object> projectors = new ArrayList<>();
        for (int i = 1; i <= r.projectors.size(); i++) {
            projectors.add(map("DeviceID", r.id + "-PROJECTOR-" + i, "RoomID", "" + r.id, "EquipmentType", 4,
                    "EquipmentID", "PROJECTOR" + i, "ZwID", "", "AttachDevice1", "", "AttachDevice2", "",
                    "AttachDevice3", "", "UseTime", 0, "DeviceStatus", r.dev.get("PROJECTOR" + i), "ModelName", "默认品牌"));
        }
        List<Object> env = new ArrayList<>();
        for (String[] e : readings(r)) {
            env.add(map("Item", e[0], "Value", e[1]));
        }
        return map("hasAircondition", r.count("AIRCONDITIONER") > 0, "hasDoorControl", r.count("DOOR") > 0,
                "hasAmmeter", r.count("AMMETER") > 0, "Detail", detail(roomId), "Seats", seatCounts(r),
                "Cameras", camerasOf(r), "Lights", deviceBeans(r, "LIGHT", 1), "Curtains", deviceBeans(r, "CURTAIN", 2),
                "Adapters", deviceBeans(r, "POWERSTRIP", 3), "Fans", deviceBeans(r, "FAN", 5), "Projectors", projectors,
                "Addition", map("RoomID", "" + r.id, "NeedLogin", false, "Net", true, "USB", r.usb, "Keyboard", r.keyboard),
                "CollectionBoxes", new ArrayList<>(), "Environments", env);
    }

    /** v57/RoomInfo (the ApiInData payload). */
    synchronized Map<String, Object> roomInfo57(int roomId) {
        Room r = rooms.get(roomId);
        if (r == null) {
            return null;
        }
        String[] b = buildings.get(r.building);
        List<Object> devices = new ArrayList<>();
        for (Map.Entry<String, Integer> d : r.devices.entrySet()) {
            devices.add(map("DeviceType", d.getKey(), "DeviceNumber", d.getValue()));
        }
        if (r.sensors) {
            for (String kind : new String[]{"HUMITURE", "ILLUMINATION", "PM2POINT5"}) {
                devices.add(map("DeviceType", kind, "DeviceNumber", 1));
            }
        }
        List<Object> projectors = new ArrayList<>();
        for (int i = 0; i < r.projectors.size(); i++) {
            String name = r.projectors.get(i);
            projectors.add(map("ProjectorID", r.id + "-PROJECTOR-" + (i + 1), "ProjectorName", name, "DeviceType", 1,
                    "ModeName", "默认品牌", "CodeON", "投影仪" + name + "开", "CodeOFF", "投影仪" + name + "关",
                    "CodeTEST", "投影仪默认品牌自检"));
        }
        List<Object> cameras = new ArrayList<>();
        List<Object> servers = new ArrayList<>();
        for (int i = 0; i < r.cameras.size(); i++) {
            cameras.add(map("CameraID", r.id + "-CAMERA-" + (i + 1), "CameraName", r.cameras.get(i)[0],
                    "CameraType", Integer.parseInt(r.cameras.get(i)[1]), "CameraIP", "127.0.0.1", "CameraPort", 554,
                    "CameraAccount", "admin", "CameraPwd", "cam" + r.id, "ErrorFlag", 0));
        }
        if (!r.cameras.isEmpty()) {
            // The recording server: ServerIP inside the school, the public address outside.
            servers.add(map("ServerID", "REC-1", "ServerMAC", "00-1A-2E-00-00-01", "ServerType", 1,
                    "ServerIP", "127.0.0.1", "ServerPort", 1935, "ServerPublicIP", "127.0.0.1",
                    "ServerPublicPort", 11935));
        }
        List<Object> reserves = new ArrayList<>();
        int today = yyMMdd(LocalDate.now());
        for (Map<String, Object> s : reservesOf(r, LocalDate.now())) {
            reserves.add(map("RoomID", "" + r.id, "Day", today, "SlotID", s.get("SlotID"), "StartTime", s.get("StartTime"),
                    "EndTime", s.get("EndTime"), "State", s.get("State"), "Uses", s.get("Uses"),
                    "Addition", s.get("Addition"), "Source", s.get("Source"),
                    "StartTimeStr", ((String) s.get("StartTime")).substring(0, 5),
                    "EndTimeStr", ((String) s.get("EndTime")).substring(0, 5)));
        }
        List<Object> env = new ArrayList<>();
        for (String[] e : readings(r)) {
            env.add(map("RE_Type", e[0], "RE_Value", e[1]));
        }
        return map("building", map("BuildingID", r.building, "BuildingName", b[0], "BuildingAddress", b[1],
                        "FloorNumber", Integer.parseInt(b[2])),
                "basic", map("RoomID", r.id, "RoomName", r.name, "RoomType", r.type, "FunctionType", r.func,
                        "RoomPwd", r.pwd, "PersonName", r.personName, "PersonNumber", r.personPhone,
                        "RoomStatus", r.status, "BuildingFloor", r.floor),
                "seat", map("TeacherMachineIP", "127.0." + (r.id % 256) + ".10",
                        "TeacherMachineMAC", String.format("00-1A-2B-%02X-00-00", r.id % 256), "TeacherMachineType", 1,
                        "SeatRowCount", r.seatRows, "SeatColCount", r.seatCols, "SeatArrangeDirect", 0, "SeatFlag", 0,
                        "SeatNumber", r.seats.size(), "TerminalType", r.terminalType, "GroupID", "",
                        "ClusterIP", r.clusterIp),
                "central", map("HostMAC", String.format("00-1A-2D-%02X-00-01", r.id % 256), "Version", version,
                        "ElectricType", 0, "CentralIP", "127.0.0.1", "CentralPort", socketPort,
                        "TerminalIP", "127.0.0.1", "TerminalPort", socketPort),
                "device", map("devices", devices, "servers", servers, "cameras", cameras,
                        "projectors", projectors),
                "reserves", reserves, "environments", env);
    }

    /**
     * v57/DeviceStatus: one entry per device unit ("1" on/open, "0" off/closed, "2" stopped; an air
     * conditioner's is power|mode|temp|speed|dir), then the amplifier (power|volume) and the signal source.
     */
    synchronized Map<String, Object> deviceStatus57(int roomId) {
        Room r = rooms.get(roomId);
        if (r == null) {
            return null;
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Integer> d : r.devices.entrySet()) {
            for (int i = 1; i <= d.getValue(); i++) {
                list.add(map("DeviceType", d.getKey(), "DeviceNo", i, "DeviceStatus", r.dev.get(d.getKey() + i)));
            }
        }
        list.add(map("DeviceType", "Sound", "DeviceNo", 1, "DeviceStatus", r.dev.get("SOUND1") + "|" + r.dev.get("VOLUME1")));
        list.add(map("DeviceType", "Signal", "DeviceNo", 1, "DeviceStatus", r.dev.get("SIGNAL1")));
        return map("RoomID", r.id, "DeviceStatus", list);
    }

    synchronized List<Object> seatsOf(int roomId) {
        Room r = rooms.get(roomId);
        List<Object> list = new ArrayList<>();
        if (r == null) {
            return list;
        }
        for (Seat s : r.seats) {
            list.add(map("NCMac", s.ncMac, "MacAddr", s.mac, "IP", s.ip, "RoomID", "" + r.id, "ZwID", s.id,
                    "ClassZw", s.id, "RowNo", s.row, "ColNo", s.col, "ColY", s.col, "RowX", s.row, "ChannelNumber", 0,
                    "Scale", 1.0, "HardwareStatus", s.hw, "UpdateTime", s.updateTime, "ShowSeatID", s.id,
                    "Status", s.status, "UserID", s.userId, "UserName", s.userName, "ServerIp", "127.0.0.1"));
        }
        return list;
    }

    synchronized List<Object> seatsStateOf(int roomId) {
        Room r = rooms.get(roomId);
        List<Object> list = new ArrayList<>();
        if (r != null) {
            for (Seat s : r.seats) {
                list.add(map("ZwID", s.id, "Status", s.status, "Hardware_status", s.hw, "UserID", s.userId,
                        "UserName", s.userName));
            }
        }
        return list;
    }

    synchronized List<Object> environmentAll() {
        List<Object> list = new ArrayList<>();
        for (Room r : rooms.values()) {
            for (String[] e : readings(r)) {
                list.add(map("RoomID", "" + r.id, "Item", e[0], "Value", e[1]));
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ room writes

    /** Room/AdditionControl and socket 17/7006: 13 USB off, 14 on, 15 mouse and keyboard off, 16 on. */
    synchronized boolean addition(int roomId, int kind) {
        Room r = rooms.get(roomId);
        if (r == null || kind < 13 || kind > 16) {
            return false;
        }
        if (kind <= 14) {
            r.usb = kind == 14;
        } else {
            r.keyboard = kind == 16;
        }
        return true;
    }

    /** Room/Pwd: a staff user changes the six-digit room key (empty clears it); the old key must match. */
    synchronized boolean setKey(User u, int roomId, String oldPwd, String newPwd) {
        Room r = rooms.get(roomId);
        if (r == null || u == null || !u.isStaff() || !newPwd.matches("(\\d{6})?")
                || !(r.pwd.isEmpty() || r.pwd.equals(oldPwd))) {
            return false;
        }
        r.pwd = newPwd;
        return true;
    }

    /** Socket 17/7007: the key of the room has changed (already checked over HTTP). */
    synchronized void keyChanged(int roomId, String newPwd) {
        Room r = rooms.get(roomId);
        if (r != null && newPwd.matches("(\\d{6})?")) {
            r.pwd = newPwd;
        }
    }

    /** Door server: opens (1) or closes (0) the door of a room; false when the room has no door. */
    synchronized boolean door(int roomId, int open) {
        Room r = rooms.get(roomId);
        if (r == null || r.count("DOOR") == 0) {
            return false;
        }
        for (int i = 1; i <= r.count("DOOR"); i++) {
            r.dev.put("DOOR" + i, open == 1 ? "1" : "0");
        }
        return true;
    }

    // ------------------------------------------------------------------ socket state

    /** Socket 17/7003 reply. */
    synchronized String allRoomInfo() {
        StringBuilder sb = new StringBuilder("<AllClassRoomInfo>");
        for (Room r : rooms.values()) {
            sb.append("<ClassRoomInfo room_id=\"").append(r.id).append("\" room_status=\"").append(r.status)
                    .append("\" room_user=\"").append(esc(r.user)).append("\" hardware_status=\"").append(r.hw)
                    .append("\" />");
        }
        return sb.append("</AllClassRoomInfo>").toString();
    }

    /** Socket 17/7005 reply for one room. */
    synchronized String terminals(int roomId) {
        StringBuilder sb = new StringBuilder("<AllTerminalInfos>");
        Room r = rooms.get(roomId);
        if (r != null) {
            for (Seat s : r.seats) {
                sb.append("<TerminalInfo seat_id=\"").append(s.id).append("\" login_user=\"").append(esc(s.userName))
                        .append("\" ip_addr=\"").append(s.ip).append("\" mac_addr=\"").append(s.mac)
                        .append("\" status=\"").append(s.status).append("\" hardware_status=\"").append(s.hw)
                        .append("\" room_type=\"").append(r.type).append("\" />");
            }
        }
        return sb.append("</AllTerminalInfos>").toString();
    }

    private void pushUse(Room r) {
        push(14, 4013, "<root><msgType MsgType=\"" + r.status + "\" /><srcIp SrcIp=\"\" /><destIp DestIp=\"\" />"
                + "<roomId RoomId=\"" + r.id + "\" /><strMsg StrMsg=\"" + esc(r.user) + "\" /></root>");
    }

    /** Socket 14/4052: 1 when the user may use the room (it becomes the room's user), 0 when another uses it. */
    synchronized int enter(int roomId, String uid) {
        Room r = rooms.get(roomId);
        if (r == null || uid.isEmpty() || !(r.user.isEmpty() || r.user.equals(uid))) {
            return 0;
        }
        if (!r.user.equals(uid)) {
            r.user = uid;
            pushUse(r);
        }
        return 1;
    }

    /** Socket 14/4054 (or a closed session): the user leaves the rooms it uses. */
    synchronized void leave(String uid, List<Integer> onlyRooms) {
        for (Room r : rooms.values()) {
            if (!uid.isEmpty() && r.user.equals(uid) && (onlyRooms == null || onlyRooms.contains(r.id))) {
                r.user = "";
                pushUse(r);
            }
        }
    }

    /** Room power on or off; a room with a hardware fault stays in fault. Pushes 14/4012. */
    synchronized boolean power(int roomId, boolean on) {
        Room r = rooms.get(roomId);
        if (r == null) {
            return false;
        }
        if (r.hw == 2) {
            r.status = 2;
        } else {
            r.status = on ? 1 : 0;
            if (!on) {
                for (Map.Entry<String, String> e : r.dev.entrySet()) {
                    if (e.getKey().matches("(LIGHT|FAN|NEWFAN|POWERSTRIP|PROJECTOR|SOUND)\\d+")) {
                        e.setValue("0");
                    } else if (e.getKey().startsWith("AIRCONDITIONER")) {
                        e.setValue("0" + e.getValue().substring(1));
                    }
                }
                List<String> on1 = new ArrayList<>();
                for (Seat s : r.seats) {
                    if (s.status == 1) {
                        on1.add(s.id);
                    }
                }
                pcControl(roomId, 2, "", on1);
            }
        }
        push(14, 4012, "<root><msgType MsgType=\"" + r.status + "\" /><roomId RoomId=\"" + r.id + "\" /></root>");
        return true;
    }

    private void pushSeat(int sub, int msgType, Room r, Seat s) {
        push(14, sub, "<root><msgType MsgType=\"" + msgType + "\" /><srcIp SrcIp=\"" + esc(s.userName) + "\" />"
                + "<destIp DestIp=\"" + esc(s.userId) + "\" /><roomId RoomId=\"" + r.id + "\" /><strMsg StrMsg=\""
                + esc(s.id) + "\" /></root>");
    }

    private void seatLater(long ms, Room r, Seat s, Runnable change, int sub, int msgType) {
        later.schedule(() -> {
            synchronized (Campus.this) {
                change.run();
                s.updateTime = LocalDateTime.now().format(DT);
                pushSeat(sub, msgType, r, s);
            }
        }, ms, TimeUnit.MILLISECONDS);
    }

    /**
     * PC control (socket 14/4016 and 14/4027, HTTP Room/SeatControl): 1 on, 2 off, 3 restart,
     * 4 sign in (as {@code uid} when it is a user, else anonymous), 5 sign out. Seats with a
     * hardware fault do not react. The seats answer after a moment with 14/4011 or 14/4015.
     */
    synchronized boolean pcControl(int roomId, int op, String uid, List<String> seatIds) {
        Room r = rooms.get(roomId);
        if (r == null) {
            return false;
        }
        User signer = userById(uid);
        for (Seat s : r.seats) {
            if (!seatIds.contains(s.id) || s.hw == 2) {
                continue;
            }
            if (op == 1 && s.status == 0) {
                seatLater(2000, r, s, () -> s.status = 1, 4011, 1);
            } else if ((op == 2 || op == 3) && s.status == 1) {
                seatLater(1000, r, s, () -> {
                    s.status = 0;
                    s.userId = "";
                    s.userName = "";
                }, 4011, 0);
                if (op == 3) {
                    seatLater(3000, r, s, () -> s.status = 1, 4011, 1);
                }
            } else if (op == 4 && s.status == 1 && s.userId.isEmpty()) {
                seatLater(1000, r, s, () -> {
                    s.userId = signer == null ? ANONYMOUS : signer.id;
                    s.userName = signer == null ? ANONYMOUS : signer.name;
                }, 4015, 11);
            } else if (op == 5 && !s.userId.isEmpty()) {
                seatLater(1000, r, s, () -> {
                    s.userId = "";
                    s.userName = "";
                }, 4015, 12);
            }
        }
        return true;
    }

    // ------------------------------------------------------------------ device commands

    private static final String AC_IDX = "(?:_(\\d+))?(?:_\\d+)*";
    private static final Pattern AC_POWER = Pattern.compile("(打开空调|关闭空调)" + AC_IDX);
    private static final Pattern AC_TEMP = Pattern.compile("空调温度_?(\\d+)度?" + AC_IDX);
    private static final Pattern AC_MODE = Pattern.compile("空调模式_?(自动|制冷|除湿|送风|制热)" + AC_IDX);
    private static final Pattern AC_SPEED = Pattern.compile("空调风速_?(自动|高|中|低)" + AC_IDX);
    private static final Pattern AC_DIR = Pattern.compile("空调风向_?(自动|手动)" + AC_IDX);
    private static final Pattern VOLUME = Pattern.compile("功放音量(\\d)档?");
    private static final String[][] KINDS = {{"新风", "NEWFAN"}, {"窗纱", "WINDOWSCREEN"}, {"窗帘", "CURTAIN"},
            {"幕布", "PROJECTORSCREEN"}, {"投影幕", "PROJECTORSCREEN"}, {"灯光", "LIGHT"}, {"插座", "POWERSTRIP"},
            {"开关", "POWERSTRIP"}, {"风扇", "FAN"}, {"门禁", "DOOR"}};

    /**
     * Applies one device command of either protocol (5.5 texts such as "一排灯光开", "窗帘二组停",
     * "空调温度_26", "投影仪开-品牌"; 5.7 texts such as "灯光1开", "新风1高速", "空调模式制冷_1",
     * "投影仪1号投影仪关", "一键上断电开") to the room. Returns false for an unknown room or command.
     */
    synchronized boolean command(int roomId, String code) {
        Room r = rooms.get(roomId);
        if (r == null || code == null) {
            return false;
        }
        code = code.trim();
        if (code.equals("一键上断电开") || code.equals("一键上电")) {
            return power(roomId, true);
        }
        if (code.equals("一键上断电关") || code.equals("一键断电")) {
            return power(roomId, false);
        }
        Matcher m;
        if ((m = AC_POWER.matcher(code)).matches()) {
            return ac(r, m.group(2), 0, m.group(1).equals("打开空调") ? "1" : "0");
        }
        if ((m = AC_TEMP.matcher(code)).matches()) {
            int t = Integer.parseInt(m.group(1));
            return t >= 16 && t <= 30 && ac(r, m.group(2), 2, "" + t);
        }
        if ((m = AC_MODE.matcher(code)).matches()) {
            return ac(r, m.group(2), 1, "" + "自动制冷除湿送风制热".indexOf(m.group(1)) / 2);
        }
        if ((m = AC_SPEED.matcher(code)).matches()) {
            return ac(r, m.group(2), 3, "" + "自高中低".indexOf(m.group(1).charAt(0)));
        }
        if ((m = AC_DIR.matcher(code)).matches()) {
            return ac(r, m.group(2), 4, m.group(1).equals("手动") ? "1" : "0");
        }
        if (code.startsWith("投影仪")) {
            return projector(r, code);
        }
        String c = digits(code);
        if (c.startsWith("功放")) {
            if ((m = VOLUME.matcher(c)).matches()) {
                r.dev.put("VOLUME1", m.group(1));
            } else if (c.equals("功放音量加") || c.equals("功放音量减")) {
                int v = parseInt(r.dev.get("VOLUME1"), 3) + (c.endsWith("加") ? 1 : -1);
                r.dev.put("VOLUME1", "" + Math.max(1, Math.min(7, v)));
            } else if (c.endsWith("开") || c.endsWith("关")) {
                r.dev.put("SOUND1", c.endsWith("开") ? "1" : "0");
            } else {
                return false;
            }
            return true;
        }
        if (c.endsWith("切换") && c.length() > 2) {
            r.dev.put("SIGNAL1", c.substring(0, c.length() - 2));
            return true;
        }
        for (String[] k : KINDS) {
            if (c.contains(k[0])) {
                String action = c.endsWith("暂停") || c.endsWith("停") ? "2" : c.endsWith("上升") ? "0"
                        : c.endsWith("下降") ? "1" : c.endsWith("低速") ? "1" : c.endsWith("高速") ? "2"
                        : c.endsWith("开") ? "1" : c.endsWith("关") ? "0" : null;
                if (action == null) {
                    return false;
                }
                Matcher d = Pattern.compile("\\d+").matcher(c);
                return units(r, k[1], d.find() ? Integer.parseInt(d.group()) : 0, action);
            }
        }
        return false;
    }

    /** Sets unit {@code n} of a kind (0 = every unit); window screens follow the curtain count. */
    private static boolean units(Room r, String kind, int n, String value) {
        int count = r.count(kind.equals("WINDOWSCREEN") ? "CURTAIN" : kind);
        if (count == 0 || n > count) {
            return false;
        }
        for (int i = n == 0 ? 1 : n; i <= (n == 0 ? count : n); i++) {
            r.dev.put(kind + i, value);
        }
        return true;
    }

    private static boolean ac(Room r, String index, int field, String value) {
        int count = r.count("AIRCONDITIONER");
        int n = index == null ? 0 : Integer.parseInt(index);
        if (count == 0 || n > count) {
            return false;
        }
        for (int i = n == 0 ? 1 : n; i <= (n == 0 ? count : n); i++) {
            String[] s = r.dev.get("AIRCONDITIONER" + i).split("\\|");
            s[field] = value;
            r.dev.put("AIRCONDITIONER" + i, String.join("|", s));
        }
        return true;
    }

    private static boolean projector(Room r, String code) {
        if (code.contains("自检")) {
            return r.count("PROJECTOR") > 0;
        }
        int dash = code.indexOf('-');
        String c = dash > 0 ? code.substring(0, dash) : code;
        if (!(c.endsWith("开") || c.endsWith("关"))) {
            return false;
        }
        String name = c.substring(3, c.length() - 1);
        int n = name.isEmpty() ? 0 : r.projectors.indexOf(name) + 1;
        if (!name.isEmpty() && n == 0) {
            return false;
        }
        return units(r, "PROJECTOR", n, c.endsWith("开") ? "1" : "0");
    }

    /** Chinese numerals one to ten become digits ("一排" -> "1排", "功放音量三档" -> "功放音量3档"). */
    private static String digits(String s) {
        String cn = "一二三四五六七八九十";
        StringBuilder sb = new StringBuilder();
        for (char ch : s.toCharArray()) {
            int i = cn.indexOf(ch);
            sb.append(i < 0 ? String.valueOf(ch) : String.valueOf(i + 1));
        }
        return sb.toString();
    }

    /**
     * A command message: the 5.7 JSON list {@code [{"room_id":12,"command":"灯光1开"}]}, the 5.5 text
     * {@code CentralIP$CentralPort$code$RoomID$ElectricType$}, or {@code 一键上电$RoomID}.
     */
    synchronized boolean commandText(String text) {
        text = text.trim();
        if (text.startsWith("[")) {
            boolean ok = false;
            for (JsonElement e : com.google.gson.JsonParser.parseString(text).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                ok |= command(num(o, "room_id", -1), str(o, "command"));
            }
            return ok;
        }
        String[] p = text.split("\\$");
        if (p.length >= 4) {
            return command(parseInt(p[3], -1), p[2]);
        }
        return p.length >= 2 && command(parseInt(p[1], -1), p[0]);
    }

    /** Room/CameraUse: records that a camera was watched; returns the number of records. */
    synchronized int cameraUse(String cameraId) {
        cameraUses.add(cameraId);
        return cameraUses.size();
    }

    synchronized List<String> cameraUses() {
        return new ArrayList<>(cameraUses);
    }

    // ------------------------------------------------------------------ reserves

    private void expire() {
        LocalDateTime now = LocalDateTime.now();
        for (Booking b : bookings) {
            if (b.state == 1 && fromYyMMdd(b.day).atTime(LocalTime.parse(b.start)).isBefore(now)) {
                b.state = 6;
                b.readed = 1;
            }
        }
    }

    private List<Map<String, Object>> reservesOf(Room r, LocalDate d) {
        List<Map<String, Object>> list = new ArrayList<>();
        int day = yyMMdd(d);
        for (Slot s : sortedSlots()) {
            Booking b = activeBooking(r.id, day, s.id);
            boolean lesson = isLesson(r, d, s);
            Map<String, Object> m = map("RoomID", r.id, "Day", day, "SlotID", s.id, "StartTime", s.start,
                    "EndTime", s.end, "State", lesson ? 2 : b == null ? 1 : b.state == 3 ? 4 : 3,
                    "Uses", lesson ? 1 : b == null ? 0 : b.uses, "Addition", b == null || lesson ? "" : b.addition,
                    "Source", lesson ? "课表" : b == null ? "" : b.source);
            if (b != null && !lesson) {
                m.put("UserReserve", map("ID", b.id, "UserID", b.userId, "UserName", b.userName, "Uses", b.uses,
                        "Addition", b.addition, "State", b.state, "Readed", b.readed));
            }
            list.add(m);
        }
        return list;
    }

    /** reserve/room: the slots of a room (-1 all rooms) on a day (yyMMdd, -1 = the next seven days). */
    synchronized List<Object> roomReserves(int roomId, int day) {
        expire();
        List<Object> list = new ArrayList<>();
        List<LocalDate> days = new ArrayList<>();
        if (day == -1) {
            for (int i = 0; i < 7; i++) {
                days.add(LocalDate.now().plusDays(i));
            }
        } else {
            try {
                days.add(fromYyMMdd(day));
            } catch (RuntimeException e) {
                return list;
            }
        }
        for (Room r : rooms.values()) {
            if (roomId != -1 && r.id != roomId) {
                continue;
            }
            for (LocalDate d : days) {
                list.add(map("RoomID", r.id, "Day", yyMMdd(d), "Reserves", reservesOf(r, d)));
            }
        }
        return list;
    }

    private Map<String, Object> record(Booking b, int total) {
        Room r = rooms.get(b.roomId);
        return map("ID", b.id, "UserID", b.userId, "UserName", b.userName, "Day", b.day, "RoomID", b.roomId,
                "RoomName", r.name, "RoomType", r.type, "FunctionType", r.func, "SlotID", b.slotId,
                "StartTime", b.start, "EndTime", b.end, "Uses", b.uses, "Addition", b.addition, "Source", b.source,
                "State", b.state, "Remark", b.remark, "Readed", b.readed, "Total", total);
    }

    /** POST reserve: a staff user books a free slot of a room that has not started; it waits for review. */
    synchronized Map<String, Object> book(JsonObject in) {
        Room r = rooms.get(num(in, "RoomID", -1));
        User u = userById(str(in, "UserID"));
        Slot s = slot(num(in, "SlotID", -1));
        LocalDate d;
        try {
            d = fromYyMMdd(num(in, "Day", -1));
        } catch (RuntimeException e) {
            d = null;
        }
        String msg = r == null ? "教室不存在" : u == null || !u.isStaff() ? "无预约权限" : s == null ? "时间段不存在"
                : d == null ? "日期错误" : null;
        if (msg == null) {
            expire();
            if (!d.atTime(LocalTime.parse(s.start)).isAfter(LocalDateTime.now())) {
                msg = "该时间段已开始，不能预约";
            } else if (isLesson(r, d, s)) {
                msg = "该时间段有课";
            } else if (activeBooking(r.id, yyMMdd(d), s.id) != null) {
                msg = "该时间段已被预约";
            }
        }
        if (msg != null) {
            return map("State", false, "Msg", msg);
        }
        Booking b = new Booking();
        b.id = nextId++;
        b.roomId = r.id;
        b.day = yyMMdd(d);
        b.slotId = s.id;
        b.start = s.start;
        b.end = s.end;
        int uses = num(in, "Uses", 5);
        b.uses = uses >= 1 && uses <= 5 ? uses : 5;
        b.userId = u.id;
        b.userName = u.name;
        b.addition = str(in, "Addition");
        b.source = "App";
        b.state = 1;
        b.readed = 2;
        bookings.add(b);
        return map("State", true, "Msg", "");
    }

    /** DELETE reserve: the owner or a manager cancels a pending or approved booking. */
    synchronized Map<String, Object> cancel(JsonObject in) {
        int id = num(in, "ReserveID", -1);
        User u = userById(str(in, "UserID"));
        expire();
        for (Booking b : bookings) {
            if (b.id == id) {
                if (u == null || !(u.id.equals(b.userId) || u.isManager())) {
                    return map("State", false, "Msg", "无权取消该预约");
                }
                if (b.state != 1 && b.state != 3) {
                    return map("State", false, "Msg", "该预约不能取消");
                }
                b.state = 2;
                return map("State", true, "Msg", "");
            }
        }
        return map("State", false, "Msg", "预约不存在");
    }

    synchronized List<Object> userRecords(String userId, int page, int size) {
        expire();
        List<Booking> mine = new ArrayList<>();
        for (Booking b : bookings) {
            if (b.userId.equals(userId)) {
                mine.add(b);
            }
        }
        Collections.reverse(mine);
        List<Object> list = new ArrayList<>();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < mine.size() && i < from + size; i++) {
            list.add(record(mine.get(i), mine.size()));
        }
        return list;
    }

    synchronized List<Object> pendingReviews() {
        expire();
        List<Object> list = new ArrayList<>();
        int total = pendingCount();
        for (Booking b : bookings) {
            if (b.state == 1) {
                list.add(record(b, total));
            }
        }
        return list;
    }

    synchronized int pendingCount() {
        expire();
        int n = 0;
        for (Booking b : bookings) {
            n += b.state == 1 ? 1 : 0;
        }
        return n;
    }

    synchronized int unreadCount(String userId) {
        expire();
        int n = 0;
        for (Booking b : bookings) {
            n += b.userId.equals(userId) && b.readed == 1 ? 1 : 0;
        }
        return n;
    }

    /** POST reserve/approve: a manager approves or rejects pending bookings. */
    synchronized Map<String, Object> review(JsonObject in) {
        User u = userById(str(in, "UserID"));
        if (u == null || !u.isManager()) {
            return map("Msg", "无审核权限", "State", false);
        }
        expire();
        boolean passed = "true".equalsIgnoreCase(str(in, "Passed"));
        List<Integer> ids = ids(in.get("ReserveIDs"));
        int n = 0;
        for (Booking b : bookings) {
            if (ids.contains(b.id) && b.state == 1) {
                b.state = passed ? 3 : 4;
                b.remark = str(in, "Remark");
                b.readed = 1;
                n++;
            }
        }
        return n > 0 ? map("Msg", "", "State", true) : map("Msg", "没有可审核的预约", "State", false);
    }

    /** POST reserve/read: the owner marks bookings read (2) or unread (1). */
    synchronized Map<String, Object> markRead(JsonObject in) {
        List<Integer> ids = ids(in.get("ReserveIDs"));
        int readed = num(in, "Readed", 2);
        String uid = str(in, "UserID");
        int n = 0;
        for (Booking b : bookings) {
            if (ids.contains(b.id) && b.userId.equals(uid) && (readed == 1 || readed == 2)) {
                b.readed = readed;
                n++;
            }
        }
        return map("State", n > 0, "Msg", n > 0 ? "" : "没有可标记的预约");
    }

    static List<Integer> ids(JsonElement e) {
        List<Integer> list = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : (JsonArray) e) {
                int v = parseInt(x.isJsonPrimitive() ? x.getAsString() : "", Integer.MIN_VALUE);
                if (v != Integer.MIN_VALUE) {
                    list.add(v);
                }
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ time slots

    synchronized List<Object> slotList() {
        List<Object> list = new ArrayList<>();
        for (Slot s : sortedSlots()) {
            list.add(map("ID", s.id, "Start", s.start, "End", s.end));
        }
        return list;
    }

    private static String hms(String t) {
        try {
            return LocalTime.parse(t.length() == 5 ? t + ":00" : t).format(HMS);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * POST (id -1) or PUT timeslot: start before end, no overlap with another slot. A POST answers
     * the new slot's ID in Msg, which the app reads as the ID of the row it adds.
     */
    synchronized Map<String, Object> saveSlot(int id, String start, String end) {
        String s = hms(start), e = hms(end);
        Slot target = id == -1 ? null : slot(id);
        String msg = s == null || e == null ? "时间格式应为 HH:mm:ss" : s.compareTo(e) >= 0 ? "开始时间须早于结束时间"
                : id != -1 && target == null ? "时间段不存在" : null;
        if (msg == null) {
            for (Slot o : slots) {
                if (o != target && s.compareTo(o.end) < 0 && o.start.compareTo(e) < 0) {
                    msg = "与时间段 " + o.start.substring(0, 5) + "-" + o.end.substring(0, 5) + " 重叠";
                }
            }
        }
        if (msg != null) {
            return map("State", false, "Msg", msg);
        }
        if (target == null) {
            target = new Slot();
            target.id = nextId++;
            slots.add(target);
        }
        target.start = s;
        target.end = e;
        return map("State", true, "Msg", id == -1 ? "" + target.id : "");
    }

    /** DELETE timeslot: future bookings of the slot are cancelled by the system (5). */
    synchronized Map<String, Object> deleteSlot(int id) {
        Slot s = slot(id);
        if (s == null) {
            return map("State", false, "Msg", "时间段不存在");
        }
        slots.remove(s);
        for (Booking b : bookings) {
            if (b.slotId == id && (b.state == 1 || b.state == 3) && fromYyMMdd(b.day).atTime(LocalTime.parse(b.start))
                    .isAfter(LocalDateTime.now())) {
                b.state = 5;
                b.readed = 1;
            }
        }
        return map("State", true, "Msg", "");
    }

    // ------------------------------------------------------------------ notices

    synchronized List<Object> noticesOf(int roomId) {
        List<Notice> sel = new ArrayList<>();
        for (Notice n : notices) {
            if (roomId == -1 || n.roomId == roomId) {
                sel.add(n);
            }
        }
        sel.sort((a, b) -> b.time.compareTo(a.time));
        List<Object> list = new ArrayList<>();
        for (Notice n : sel) {
            list.add(map("ID", "" + n.id, "RoomID", "" + n.roomId, "Announce", n.text, "Time", n.time));
        }
        return list;
    }

    /** POST Room/Announce: returns the new notice id, or "" when refused. */
    synchronized String addNotice(User u, int roomId, String text) {
        if (u == null || !u.isStaff() || !rooms.containsKey(roomId) || text.trim().isEmpty()) {
            return "";
        }
        return "" + addNotice(roomId, text.trim(), LocalDateTime.now()).id;
    }

    /** DELETE Room/Announce: returns how many notices were deleted. */
    synchronized int deleteNotices(User u, List<Integer> ids) {
        if (u == null || !u.isStaff()) {
            return 0;
        }
        int before = notices.size();
        notices.removeIf(n -> ids.contains(n.id));
        return before - notices.size();
    }

    /** Socket 14/4047: the notice the seats of a room now show. */
    synchronized void noticeToSeats(int roomId, String text) {
        Room r = rooms.get(roomId);
        if (r != null && text != null) {
            r.seatNotice = text;
        }
    }

    /** The notice the seats of a room show ("" for none or an unknown room). */
    synchronized String seatNotice(int roomId) {
        Room r = rooms.get(roomId);
        return r == null ? "" : r.seatNotice;
    }

    // ------------------------------------------------------------------ login platform

    /** The login platform's user object (all values strings). */
    static Map<String, Object> userObject(User u, String token) {
        Map<String, Object> m = map("UserID", u.id, "UserName", u.name, "Gender", u.gender, "GradeID", u.gradeId,
                "GradeName", u.gradeName, "GlobalGrade", u.gradeId, "GroupID", u.groupId, "GroupName", u.groupName,
                "SubjectIDs", u.subjectIds, "SubjectNames", u.subjectNames, "UserType", u.type, "UserClass", "0",
                "PhotoPath", "", "PreLoginTime", u.preLoginTime, "PreLoginIP", u.preLoginIp, "ShortName", u.name,
                "Sign", "", "SchoolID", SCHOOL_ID, "SchoolName", SCHOOL_NAME, "UpdateTime", u.updateTime,
                "LoginInfo", "", "StudyLevel", u.studyLevel);
        if (token != null) {
            m.put("Token", token);
        }
        return m;
    }

    /** Logs the user in: a new token, and the previous login time/address shown in the user object. */
    synchronized Map<String, Object> login(User u, String ip) {
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.account);
        Map<String, Object> m = userObject(u, token);
        u.preLoginTime = LocalDateTime.now().format(DT);
        u.preLoginIp = ip;
        return m;
    }

    synchronized User byToken(String token) {
        String account = token == null ? null : tokens.get(token);
        return account == null ? null : users.get(account);
    }

    synchronized void logout(String token) {
        tokens.remove(token);
    }

    synchronized void bind(String openType, String openId, User u) {
        openBinds.put(openType + ":" + openId, u.account);
    }

    synchronized User bound(String openType, String openId) {
        String account = openBinds.get(openType + ":" + openId);
        return account == null ? null : users.get(account);
    }

    /** The user-group service's short user record (note the misspelled Uesr keys). */
    static Map<String, Object> groupUser(User u) {
        return map("UserID", u.id, "UserName", u.name, "Gender", u.gender, "PhotoPath", "", "UesrType", u.type,
                "UesrClass", "0");
    }

    /** Count of teaching rooms and their uses, for logging at start. */
    synchronized String summary() {
        Map<Integer, String> t = new TreeMap<>();
        for (Room r : rooms.values()) {
            t.put(r.id, "type " + r.type + ", status " + r.status + ", key '" + r.pwd + "'");
        }
        return t.toString();
    }
}
