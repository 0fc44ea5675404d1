/* Part of the local server that stands in for the app's backend (see LocalServer). */
package com.dalbevia.pubg.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zennodor.platform.Constants.Services;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static com.dalbevia.pubg.server.LocalServer.Out;
import static com.dalbevia.pubg.server.LocalServer.platform;
import static com.dalbevia.pubg.server.LocalServer.u9;

/**
 * Live and video: a match's live channels and video sources, anchors (personal live) with their
 * follow and view counts, replays, and the messages home (rooms and hot news sections).
 * Anchors and replays are listed newest first and paged by start date.
 */
final class LiveApi {

    /** Anchors, newest stream first. */
    static final List<JsonObject> ANCHORS = new ArrayList<JsonObject>();
    /** Replays, newest first. */
    static final List<JsonObject> REPLAYS = new ArrayList<JsonObject>();

    private LiveApi() {
    }

    static void load(Store s) {
        long base = Store.nowSec() / 60 * 60;
        for (JsonObject a : Store.objects(s.arr("anchors"))) {
            JsonObject c = a.deepCopy();
            c.addProperty("startdate", base + a.get("start").getAsLong() * 60);
            ANCHORS.add(c);
        }
        for (JsonObject a : Store.objects(s.arr("replays"))) {
            JsonObject c = a.deepCopy();
            c.addProperty("startdate", base + a.get("start").getAsLong() * 60);
            REPLAYS.add(c);
        }
        Comparator<JsonObject> newest = (x, y) -> Long.compare(Store.num(y, "startdate"), Store.num(x, "startdate"));
        Collections.sort(ANCHORS, newest);
        Collections.sort(REPLAYS, newest);
    }

    static JsonObject find(List<JsonObject> list, String id) {
        for (JsonObject o : list) {
            if (Store.str(o, "id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** An anchor as PersonalLiveData / HomeBean live. */
    static JsonObject anchor(JsonObject a) {
        JsonObject o = a.deepCopy();
        o.remove("start");
        long start = Store.num(a, "startdate");
        o.addProperty("showdate", Store.format("MM月dd日 EEEE", start));
        o.addProperty("friendlydate", Store.format("HH:mm", start));
        JsonObject ch = channel(Store.num(a, "channel"));
        o.addProperty("channelname", ch == null ? "" : Store.str(ch, "name"));
        o.addProperty("channelicon", ch == null ? "" : Store.str(ch, "icon"));
        o.addProperty("statusmsg", Store.num(a, "status") == 1 ? "直播中" : "未开播");
        // by the clock: not started (4) before its start, then live (1) or over (3)
        o.addProperty("status", start > Store.nowSec() ? MatchApi.BEFORE
                : Store.num(a, "status") == 1 ? MatchApi.UNDERWAY : MatchApi.END);
        // the names of the beans (HomeBean.LiveData, PersonalLiveBean.PersonalLiveData)
        o.addProperty("startDate", start);
        o.addProperty("date", o.get("showdate").getAsString());
        o.addProperty("time", o.get("friendlydate").getAsString());
        o.addProperty("channelName", o.get("channelname").getAsString());
        o.addProperty("channelIcon", o.get("channelicon").getAsString());
        o.addProperty("targetApp", Store.str(a, "targetapp"));
        o.addProperty("targetUrl", Store.str(a, "targeturl"));
        o.addProperty("viewCount", Store.num(a, "viewcount"));
        o.addProperty("followCount", Store.num(a, "attennum"));
        return o;
    }

    static JsonObject replay(JsonObject a) {
        JsonObject o = a.deepCopy();
        o.remove("start");
        long start = Store.num(a, "startdate");
        o.addProperty("showdate", Store.format("MM月dd日 EEEE", start));
        o.addProperty("friendlydate", Store.format("HH:mm", start));
        o.addProperty("startDate", start);
        o.addProperty("date", o.get("showdate").getAsString());
        o.addProperty("time", o.get("friendlydate").getAsString());
        return o;
    }

    /** A live platform (channel) of the seed by id. */
    static JsonObject channel(long id) {
        for (JsonObject c : Store.objects(Store.get().arr("channels"))) {
            if (Store.num(c, "id") == id) {
                return c;
            }
        }
        return null;
    }

    static JsonArray anchors(String gid, String k, String t, long lastdate) {
        JsonArray a = new JsonArray();
        for (JsonObject o : MatchApi.pageByDate(MatchApi.filter(ANCHORS, gid, k), false, t, lastdate, 0)) {
            a.add(anchor(o));
        }
        return a;
    }

    static JsonArray replays(String gid, String k, String t, long lastdate) {
        JsonArray a = new JsonArray();
        for (JsonObject o : MatchApi.pageByDate(MatchApi.filter(REPLAYS, gid, k), false, t, lastdate, 0)) {
            a.add(replay(o));
        }
        return a;
    }

    static void register() {
        final Store s = Store.get();
        load(s);

        // anchors and replays by game and category, paged
        platform(Services.U9_MATCH_PEERSONAL_LIVE, r -> Out.ok(anchors(r.get("cid"), r.get("k"), r.get("t"), r.getLong("lastdate", 0))));
        platform(Services.U9_MATCH_REPLAY, r -> Out.ok(replays(r.get("cid"), r.get("k"), r.get("t"), r.getLong("lastdate", 0))));
        u9("/personal/list", r -> Wire.ok(anchors(r.get("cid"), r.get("k"), r.get("t"), r.getLong("lastdate", 0))));
        u9("/replay/list", r -> Wire.ok(replays(r.get("cid"), r.get("k"), r.get("t"), r.getLong("lastdate", 0))));
        u9("/personal/tags", r -> {
            JsonObject o = new JsonObject();
            o.add("tags", MatchApi.tags(MatchApi.filter(ANCHORS, r.get("cid"), null)));
            return Wire.ok(o);
        });

        // follow / view of an anchor: counted
        u9("/personal/follow", r -> {
            JsonObject a = find(ANCHORS, r.get("id"));
            if (a == null) {
                return Wire.error(3001, "主播不存在");
            }
            a.addProperty("attennum", Store.num(a, "attennum") + 1);
            return Wire.ok(a.get("attennum"));
        });
        u9("/personal/view", r -> {
            JsonObject a = find(ANCHORS, r.get("id"));
            if (a == null) {
                return Wire.error(3001, "主播不存在");
            }
            a.addProperty("viewcount", Store.num(a, "viewcount") + 1);
            return Wire.ok(a.get("viewcount"));
        });

        // a match's live channels {id, no, name, url}; the client pings them for their status
        u9("/live/channels", r -> {
            JsonObject m = MatchApi.match(r.get("id"));
            JsonArray a = new JsonArray();
            if (m != null && m.has("channels")) {
                int no = 1;
                for (JsonElement e : m.getAsJsonArray("channels")) {
                    JsonObject ch = channel(e.getAsLong());
                    JsonObject o = new JsonObject();
                    o.addProperty("id", Store.num(ch, "id"));
                    o.addProperty("no", no++);
                    o.addProperty("name", Store.str(ch, "name"));
                    o.addProperty("url", "http://m.u9.example/stream/" + Store.str(m, "id") + "_" + Store.num(ch, "id") + ".m3u8");
                    a.add(o);
                }
            }
            return Wire.ok(a);
        });

        // a match's video sources {name, url} (plain Gson into LiveVideoBean)
        u9("/live/video", r -> {
            JsonObject m = MatchApi.match(r.get("room_id"));
            JsonArray a = new JsonArray();
            if (m != null && m.has("videos")) {
                int n = 1;
                for (JsonElement e : m.getAsJsonArray("videos")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("name", e.getAsString());
                    o.addProperty("url", "http://m.u9.example/stream/" + Store.str(m, "id") + "_v" + (n++) + ".m3u8");
                    a.add(o);
                }
            }
            return Wire.ok(a);
        });

        // whether a match plays from the app's own player with its live channels ("1") or not ("0")
        u9("/live/local", r -> {
            boolean local = false;
            for (JsonElement e : s.arr("localLive")) {
                local |= e.getAsString().equals(r.get("match_id"));
            }
            return Wire.ok(local ? "1" : "0");
        });

        // messages home: the rooms of a game and the hot news sections
        u9("/message/home", r -> {
            String cid = r.get("cid", "0");
            JsonObject o = new JsonObject();
            JsonArray rooms = new JsonArray();
            for (JsonObject m : MatchApi.filter(MatchApi.MATCHES, cid, null)) {
                if (MatchApi.status(m) != MatchApi.END && rooms.size() < 6) {
                    JsonObject v = MatchApi.view(m);
                    v.addProperty("startdate", String.valueOf(Store.num(m, "startdate")));
                    rooms.add(v);
                }
            }
            o.add("room", rooms);
            o.addProperty("num", String.valueOf(rooms.size()));
            o.add("info_b1", NewsApi.section("1", true));
            o.add("info_s1", NewsApi.section("1", false));
            o.add("info_b2", NewsApi.section("2", true));
            o.add("info_s2", NewsApi.section("2", false));
            o.add("info_bzh", NewsApi.section("0", true));
            o.add("info_szh", NewsApi.section("0", false));
            return Wire.ok(o);
        });
    }
}
