/* Part of the local server that stands in for the app's backend (see LocalServer). */
package com.dalbevia.pubg.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The server's state: the seed (seed.json, images written "@name" expanded to placeholder URLs),
 * accounts, sessions, SMS codes, points and their history, daily tasks, feedback. Handlers run
 * one at a time under {@link #LOCK}.
 */
final class Store {

    static final Object LOCK = new Object();

    /** Session life sent to the client (ms) and kept here. */
    static final long SESSION_MS = 7L * 24 * 3600 * 1000;
    /** SMS code life. */
    static final long SMS_MS = 10L * 60 * 1000;

    private static Store instance;

    final JsonObject seed;
    final SecureRandom random = new SecureRandom();

    final Map<String, User> users = new LinkedHashMap<String, User>();
    final Map<String, Session> sessions = new HashMap<String, Session>();
    /** chktype + ":" + phone → code sent */
    final Map<String, Sms> sms = new HashMap<String, Sms>();
    final List<JsonObject> feedback = new ArrayList<JsonObject>();
    private final Map<String, Integer> colors = new HashMap<String, Integer>();
    private int nextUserId = 10001;
    private long nextLogId = 1;

    static synchronized Store get() {
        if (instance == null) {
            instance = new Store();
        }
        return instance;
    }

    private Store() {
        InputStream in = Store.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IllegalStateException("seed.json is not on the class path (stubs/server/resources)");
        }
        JsonObject raw = Wire.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        seed = expand(raw).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : obj("colors").entrySet()) {
            colors.put(e.getKey(), Integer.parseInt(e.getValue().getAsString().substring(1), 16));
        }
        for (JsonElement e : arr("users")) {
            JsonObject u = e.getAsJsonObject();
            User user = newUser(u.get("phone").getAsString(), Wire.clientPassword(u.get("password").getAsString()));
            user.nickname = u.get("nickname").getAsString();
            user.image = u.has("image") ? u.get("image").getAsString() : "";
            addScore(user, u.get("score").getAsInt(), "注册赠送");
        }
    }

    /** "@name" strings become placeholder image URLs. */
    private static JsonElement expand(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                o.add(m.getKey(), expand(m.getValue()));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(expand(x));
            }
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.matches("@[a-z0-9_]+")) {
                return new JsonPrimitive(Images.url(s.substring(1)));
            }
        }
        return e;
    }

    Integer color(String name) {
        return colors.get(name);
    }

    JsonObject obj(String key) {
        return seed.getAsJsonObject(key);
    }

    JsonArray arr(String key) {
        return seed.getAsJsonArray(key);
    }

    /** A deep copy of a seed value, safe to change. */
    JsonElement copy(String key) {
        return seed.get(key).deepCopy();
    }

    // ------------------------------------------------------------------ time

    static long nowSec() {
        return System.currentTimeMillis() / 1000;
    }

    static String format(String pattern, long sec) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(sec * 1000));
    }

    static String today() {
        return format("yyyy-MM-dd", nowSec());
    }

    // ------------------------------------------------------------------ accounts

    static final class User {
        String id;
        String loginname;
        String phone;
        /** as the client sends it (see Wire.clientPassword) */
        String password;
        String nickname = "";
        String image = "";
        int gender = 2;
        int score;
        String code;
        String realname = "";
        String idnumber = "";
        /** Constants.UserPlatforms value; 0 = own account */
        int platform;
        String ptuserid;
        /** favourite player id, or null */
        String faith;
        final List<JsonObject> contacts = new ArrayList<JsonObject>();
        long nextContactId = 1;
        /** newest first: {id, reason, credit, time} */
        final List<JsonObject> scoreLog = new ArrayList<JsonObject>();
        /** task → {day, count} */
        final Map<String, int[]> taskCount = new HashMap<String, int[]>();
        final Map<String, String> taskDay = new HashMap<String, String>();
        /** users who registered with this user's invite code */
        int invited;
    }

    static final class Session {
        final String id;
        final String userId;
        final long expiresAt;

        Session(String id, String userId, long expiresAt) {
            this.id = id;
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    static final class Sms {
        final String code;
        final long sentAt;
        boolean verified;

        Sms(String code, long sentAt) {
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    User newUser(String loginname, String password) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.loginname = loginname;
        u.phone = loginname;
        u.password = password;
        u.nickname = loginname.length() > 4 ? "玩家" + loginname.substring(loginname.length() - 4) : loginname;
        u.code = inviteCode(u.id);
        users.put(u.id, u);
        return u;
    }

    private String inviteCode(String id) {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            sb.append(letters.charAt(random.nextInt(letters.length())));
        }
        return sb + id;
    }

    User userByLogin(String loginname) {
        for (User u : users.values()) {
            if (u.platform == 0 && loginname.equals(u.loginname)) {
                return u;
            }
        }
        return null;
    }

    User userByInvite(String code) {
        for (User u : users.values()) {
            if (code.equalsIgnoreCase(u.code)) {
                return u;
            }
        }
        return null;
    }

    User userBy3rd(int platform, String ptuserid) {
        for (User u : users.values()) {
            if (u.platform == platform && ptuserid.equals(u.ptuserid)) {
                return u;
            }
        }
        return null;
    }

    User user(String id) {
        return id == null ? null : users.get(id);
    }

    Session newSession(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        Session s = new Session(Wire.hex(b), u.id, System.currentTimeMillis() + SESSION_MS);
        sessions.put(s.id, s);
        return s;
    }

    /** The user of a live session whose id and user match, else null (→ 4111). */
    User sessionUser(String userId, String sessionId) {
        Session s = sessions.get(sessionId);
        if (s == null || !s.userId.equals(userId)) {
            return null;
        }
        if (System.currentTimeMillis() > s.expiresAt) {
            sessions.remove(sessionId);
            return null;
        }
        return users.get(s.userId);
    }

    String newSmsCode(int chktype, String phone) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        sms.put(chktype + ":" + phone, new Sms(code, System.currentTimeMillis()));
        return code;
    }

    Sms smsOf(int chktype, String phone) {
        Sms s = sms.get(chktype + ":" + phone);
        if (s != null && System.currentTimeMillis() - s.sentAt > SMS_MS) {
            sms.remove(chktype + ":" + phone);
            return null;
        }
        return s;
    }

    // ------------------------------------------------------------------ points

    /** Adds (or with a negative delta takes) points and writes the history line. */
    void addScore(User u, int delta, String reason) {
        u.score += delta;
        JsonObject log = new JsonObject();
        log.addProperty("id", String.valueOf(nextLogId++));
        log.addProperty("reason", reason);
        log.addProperty("credit", delta);
        log.addProperty("time", nowSec());
        u.scoreLog.add(0, log);
    }

    /** Today's count of a daily task. */
    int taskCount(User u, String task) {
        String day = u.taskDay.get(task);
        if (!today().equals(day)) {
            return 0;
        }
        return u.taskCount.get(task)[0];
    }

    void countTask(User u, String task) {
        int n = taskCount(u, task) + 1;
        u.taskDay.put(task, today());
        u.taskCount.put(task, new int[]{n});
    }

    /** The seed task of an id, or null. */
    JsonObject task(String id) {
        for (JsonElement e : arr("tasks")) {
            if (e.getAsJsonObject().get("task").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ lists

    /** One page (1-based) of a list. */
    static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        if (from >= list.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + size)));
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : a) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        try {
            return e.getAsLong();
        } catch (NumberFormatException x) {
            return 0;
        }
    }
}
