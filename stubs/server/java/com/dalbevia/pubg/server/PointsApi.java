/* Part of the local server that stands in for the app's backend (see LocalServer). */
package com.dalbevia.pubg.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zennodor.platform.Constants.Services;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.dalbevia.pubg.server.LocalServer.Out;
import static com.dalbevia.pubg.server.LocalServer.platform;
import static com.dalbevia.pubg.server.LocalServer.u9;

/**
 * Points: daily tasks and their credit (once a day per task, 6001 when done), the points
 * history, players for the favourite choice, the fan certificate counter, renting a game account
 * for points, and the points shop (platform U9_MALL_* services; its pages are in {@link Pages}).
 */
final class PointsApi {

    /** Error code of a task already done today. */
    static final int TASK_DONE = 6001;
    /** Error code of too few points. */
    static final int TOO_FEW_POINTS = 5003;

    /** Rentals, newest first: RentOWCodeBean plus the account rented. */
    static final List<JsonObject> RENTALS = new ArrayList<JsonObject>();
    /** Shop exchanges, newest first. */
    static final List<JsonObject> EXCHANGES = new ArrayList<JsonObject>();
    /** Fan certificates taken per team. */
    static final Map<String, Integer> FANS = new HashMap<String, Integer>();
    private static int fansTotal;
    private static int nextRentId = 1;
    private static int nextExchangeId = 1;

    private PointsApi() {
    }

    /** A player of the favourite choice by id, or null. */
    static JsonObject player(String id) {
        for (JsonElement e : Store.get().arr("players")) {
            if (Store.str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Credits a daily task: 0 with the credit, {@link #TASK_DONE} once today's count reached the
     * task's max. Also used by the server itself (a bet credits task "6").
     */
    static JsonObject completeTask(Store.User u, String task) {
        Store s = Store.get();
        JsonObject t = s.task(task);
        if (t == null || s.taskCount(u, task) >= t.get("max").getAsInt()) {
            return null;
        }
        int credit = t.get("credit").getAsInt();
        s.countTask(u, task);
        s.addScore(u, credit, Store.str(t, "name"));
        JsonObject o = new JsonObject();
        o.addProperty("task", task);
        o.addProperty("credit", String.valueOf(credit));
        o.addProperty("count", s.taskCount(u, task));
        o.addProperty("max", t.get("max").getAsInt());
        return o;
    }

    static void register() {
        final Store s = Store.get();
        fansTotal = s.obj("fans").get("total").getAsInt();

        // daily tasks with today's progress {task, credit, count, max}
        u9("/task/list", r -> {
            Store.User u = s.user(r.get("userid"));
            if (u == null) {
                return Wire.error(1015, "用户不存在");
            }
            JsonArray a = new JsonArray();
            for (JsonElement e : s.arr("tasks")) {
                JsonObject t = e.getAsJsonObject();
                String id = Store.str(t, "task");
                JsonObject o = new JsonObject();
                o.addProperty("task", id);
                o.addProperty("credit", Store.str(t, "credit"));
                // the invite row counts the friends invited
                o.addProperty("count", "3".equals(id) ? u.invited : s.taskCount(u, id));
                o.addProperty("max", t.get("max").getAsInt());
                o.addProperty("name", Store.str(t, "name"));
                a.add(o);
            }
            return Wire.ok(a);
        });

        // a task done: its credit once a day
        u9("/task/complete", r -> {
            Store.User u = s.user(r.get("userid"));
            if (u == null) {
                return Wire.error(1015, "用户不存在");
            }
            if (s.task(r.get("task")) == null) {
                return Wire.error(1016, "任务不存在");
            }
            JsonObject o = completeTask(u, r.get("task"));
            return o == null ? Wire.error(TASK_DONE, "今日任务已完成") : Wire.ok(o);
        });

        // points history, paged by the last id seen ("0" = newest)
        u9("/score/history", r -> {
            Store.User u = s.user(r.get("userid"));
            if (u == null) {
                return Wire.error(1015, "用户不存在");
            }
            long last = r.getLong("lastid", 0);
            JsonArray a = new JsonArray();
            for (JsonObject l : u.scoreLog) {
                if (a.size() >= 20) {
                    break;
                }
                if (last == 0 || Long.parseLong(Store.str(l, "id")) < last) {
                    a.add(l.deepCopy());
                }
            }
            return Wire.ok(a);
        });

        // favourite player choice: players of a game (cid "0" = all), the hot ones first, then by name
        u9("/faith/players", r -> {
            String cid = r.get("cid", "0");
            List<JsonObject> hot = new ArrayList<JsonObject>();
            List<JsonObject> rest = new ArrayList<JsonObject>();
            for (JsonObject p : Store.objects(s.arr("players"))) {
                if (!"0".equals(cid) && !Store.str(p, "gid").equals(cid)) {
                    continue;
                }
                (p.has("hot") && p.get("hot").getAsBoolean() ? hot : rest).add(p);
            }
            Collections.sort(rest, (a, b) -> Store.str(a, "name").compareToIgnoreCase(Store.str(b, "name")));
            JsonArray a = new JsonArray();
            for (JsonObject p : hot) {
                a.add(UserApi.faith(p));
            }
            for (JsonObject p : rest) {
                a.add(UserApi.faith(p));
            }
            return Wire.ok(a);
        });

        // fan certificates: the count of all, and the next number of a team (its Nth fan)
        LocalServer.on("api.gamesite.example", "/Fans/getTakeNum", r -> Wire.ok(String.valueOf(fansTotal)));
        LocalServer.on("api.gamesite.example", "/Fans/setTakeNum", r -> {
            String team = r.get("name").trim();
            if (team.isEmpty()) {
                return Wire.error(1017, "战队不能为空");
            }
            fansTotal++;
            Integer n = FANS.get(team);
            FANS.put(team, n == null ? 1 : n + 1);
            return Wire.ok(String.valueOf(FANS.get(team)));
        });

        // renting a game account: points per hour and accounts free
        platform(Services.USER_RENT_CREDIT, r -> {
            Store.User u = UserApi.user(r);
            if (u == null) {
                return UserApi.dead();
            }
            JsonObject o = new JsonObject();
            o.addProperty("credit", String.valueOf(s.obj("rent").get("credit").getAsInt()));
            o.addProperty("count", freeAccounts().size());
            return Out.ok(o);
        });

        platform(Services.USER_RENT_GET_CODE, r -> {
            Store.User u = UserApi.user(r);
            if (u == null) {
                return UserApi.dead();
            }
            JsonObject rent = s.obj("rent");
            int hours = r.getInt("hours", 0);
            if (hours < 1 || hours > rent.get("maxHours").getAsInt()) {
                return Out.error(1018, "租用时长须为1-" + rent.get("maxHours").getAsInt() + "小时");
            }
            List<JsonObject> free = freeAccounts();
            if (free.isEmpty()) {
                return Out.error(1019, "暂无可租账号");
            }
            int cost = rent.get("credit").getAsInt() * hours;
            if (u.score < cost) {
                return Out.error(TOO_FEW_POINTS, "积分不足");
            }
            JsonObject account = free.get(0);
            s.addScore(u, -cost, "租号" + hours + "小时");
            long now = Store.nowSec();
            JsonObject o = new JsonObject();
            o.addProperty("rid", String.valueOf(nextRentId++));
            o.addProperty("userid", u.id);
            o.addProperty("credit", String.valueOf(cost));
            o.addProperty("timelen", String.valueOf(hours));
            o.addProperty("code", "账号：" + Store.str(account, "account") + " 密码：" + Store.str(account, "password"));
            o.addProperty("dateline", now);
            o.addProperty("deadline", now + hours * 3600L);
            o.addProperty("account", Store.str(account, "account"));
            RENTALS.add(0, o);
            return Out.ok(o);
        });

        platform(Services.USER_RENT_HISTORY, r -> {
            Store.User u = UserApi.user(r);
            if (u == null) {
                return UserApi.dead();
            }
            JsonArray a = new JsonArray();
            for (JsonObject o : RENTALS) {
                if (Store.str(o, "userid").equals(u.id)) {
                    a.add(o.deepCopy());
                }
            }
            return Out.ok(a);
        });

        // the points shop (outputs are objects: the client reads each into a bean)
        platform(Services.U9_MALL_HOME, r -> Out.ok(mallHome()));
        platform(Services.U9_MALL_PRODUCT_AREA, r -> {
            JsonArray a = new JsonArray();
            for (JsonObject p : Store.objects(s.arr("products"))) {
                if (!r.has("type") || Store.str(p, "type").equals(r.get("type"))) {
                    a.add(p.deepCopy());
                }
            }
            return Out.ok(wrap("products", a));
        });
        platform(Services.U9_MALL_PRODUCT_DETAIL, r -> {
            JsonObject p = product(r.get("id"));
            return p == null ? Out.error(1020, "商品不存在") : Out.ok(p.deepCopy());
        });
        platform(Services.U9_MALL_LATEST_EXCHANGE, r -> Out.ok(wrap("exchanges", latestExchanges(20))));
        platform(Services.U9_MALL_MY_EXCHANGE, r -> {
            Store.User u = UserApi.user(r);
            return u == null ? UserApi.dead() : Out.ok(wrap("exchanges", exchangesOf(u)));
        });
        platform(Services.U9_MALL_USER_EXCHANGE, r -> {
            Store.User u = UserApi.user(r);
            return u == null ? UserApi.dead() : Out.ok(wrap("exchanges", exchangesOf(u)));
        });
        platform(Services.U9_MALL_MODIFY_USER_INFO, r -> {
            Store.User u = UserApi.user(r);
            if (u == null) {
                return UserApi.dead();
            }
            if (r.has("name")) {
                u.realname = r.get("name");
            }
            return Out.ok("");
        });
        platform(Services.U9_MALL_EXCHANGE, r -> {
            Store.User u = UserApi.user(r);
            if (u == null) {
                return UserApi.dead();
            }
            JsonObject o = new JsonObject();
            int code = exchange(u, r.get("id"), r.get("qq"), o);
            return code == 0 ? Out.ok(o) : Out.error(code, Store.str(o, "msg"));
        });
    }

    private static JsonObject wrap(String key, JsonArray a) {
        JsonObject o = new JsonObject();
        o.add(key, a);
        return o;
    }

    private static List<JsonObject> freeAccounts() {
        long now = Store.nowSec();
        List<JsonObject> free = new ArrayList<JsonObject>();
        for (JsonObject a : Store.objects(Store.get().obj("rent").getAsJsonArray("accounts"))) {
            boolean busy = false;
            for (JsonObject o : RENTALS) {
                if (Store.str(o, "account").equals(Store.str(a, "account")) && Store.num(o, "deadline") > now) {
                    busy = true;
                }
            }
            if (!busy) {
                free.add(a);
            }
        }
        return free;
    }

    static JsonObject product(String id) {
        for (JsonObject p : Store.objects(Store.get().arr("products"))) {
            if (Store.str(p, "id").equals(id)) {
                return p;
            }
        }
        return null;
    }

    static JsonObject mallHome() {
        JsonObject o = new JsonObject();
        o.add("products", Store.get().copy("products"));
        o.add("latest", latestExchanges(5));
        return o;
    }

    static JsonArray latestExchanges(int n) {
        JsonArray a = new JsonArray();
        for (JsonObject e : EXCHANGES) {
            if (a.size() >= n) {
                break;
            }
            a.add(e.deepCopy());
        }
        return a;
    }

    static JsonArray exchangesOf(Store.User u) {
        JsonArray a = new JsonArray();
        for (JsonObject e : EXCHANGES) {
            if (Store.str(e, "userid").equals(u.id)) {
                a.add(e.deepCopy());
            }
        }
        return a;
    }

    /**
     * Exchanges a product for points: 0 and the record in out, or an error code with out.msg.
     */
    static int exchange(Store.User u, String id, String qq, JsonObject out) {
        JsonObject p = product(id);
        if (p == null) {
            out.addProperty("msg", "商品不存在");
            return 1020;
        }
        int stock = p.get("stock").getAsInt();
        if (stock <= 0) {
            out.addProperty("msg", "商品已兑完");
            return 1021;
        }
        int price = p.get("price").getAsInt();
        if (u.score < price) {
            out.addProperty("msg", "积分不足");
            return TOO_FEW_POINTS;
        }
        p.addProperty("stock", stock - 1);
        Store.get().addScore(u, -price, "兑换" + Store.str(p, "name"));
        out.addProperty("id", String.valueOf(nextExchangeId++));
        out.addProperty("userid", u.id);
        out.addProperty("nickname", u.nickname);
        out.addProperty("pid", id);
        out.addProperty("name", Store.str(p, "name"));
        out.addProperty("image", Store.str(p, "image"));
        out.addProperty("price", price);
        out.addProperty("qq", qq == null ? "" : qq);
        out.addProperty("time", Store.nowSec());
        EXCHANGES.add(0, out.deepCopy());
        return 0;
    }
}
