/* Part of the local server that stands in for the app's backend (see LocalServer). */
package com.dalbevia.pubg.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zennodor.platform.Constants.Services;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static com.dalbevia.pubg.server.LocalServer.Out;
import static com.dalbevia.pubg.server.LocalServer.platform;
import static com.dalbevia.pubg.server.LocalServer.u9;

/**
 * Matches and guesses: the schedule by game and category (paged by start date), a match's detail,
 * preview and count of new ones, its guess items with odds, bets that take points and pay the
 * winners when the match is over, and the bettor's own records.
 * <p>
 * Match status follows the clock: before its start 4 (not started), during its duration 1 (live),
 * then 3 (over, with its final score).
 */
final class MatchApi {

    static final int BEFORE = 4;
    static final int UNDERWAY = 1;
    static final int END = 3;

    static final int PAGE = 20;
    /** Rows of a page of the guess records. */
    static final int RECORDS = 10;

    /** Seed matches, start dates fixed at server start, ascending. */
    static final List<JsonObject> MATCHES = new ArrayList<JsonObject>();
    /** Guess items (LotteryData and their pools). */
    static final List<JsonObject> GUESSES = new ArrayList<JsonObject>();
    /** Bets: {id, userid, gid (guess id), cid, bo, lotype, target, score, odds (x100), time, result, paid}. */
    static final List<JsonObject> BETS = new ArrayList<JsonObject>();
    private static int nextBetId = 1;

    private MatchApi() {
    }

    // ------------------------------------------------------------------ data

    static void load(Store s) {
        long base = Store.nowSec();
        int guessId = 1;
        for (JsonObject m : Store.objects(s.arr("matches"))) {
            JsonObject c = m.deepCopy();
            // whole minutes, so each match keeps a distinct start date
            c.addProperty("startdate", base / 60 * 60 + m.get("start").getAsLong() * 60);
            MATCHES.add(c);
            if (m.has("guesses")) {
                for (JsonObject g : Store.objects(m.getAsJsonArray("guesses"))) {
                    JsonObject item = g.deepCopy();
                    item.addProperty("id", String.valueOf(guessId++));
                    item.addProperty("cid", Store.str(m, "id"));
                    for (String k : new String[]{"apoint", "bpoint", "acount", "bcount"}) {
                        if (!item.has(k)) {
                            item.addProperty(k, 0);
                        }
                    }
                    GUESSES.add(item);
                }
            }
        }
        Collections.sort(MATCHES, Comparator.comparingLong(o -> Store.num(o, "startdate")));
        // seed bettors: an account with bets placed an hour before their matches
        for (JsonObject p : Store.objects(s.arr("bettors"))) {
            Store.User u = s.newUser(Store.str(p, "phone"), Wire.clientPassword(Store.str(p, "password")));
            u.nickname = Store.str(p, "nickname");
            s.addScore(u, (int) Store.num(p, "score"), "注册赠送");
            for (JsonObject b : Store.objects(p.getAsJsonArray("bets"))) {
                JsonObject g = item(Store.str(b, "cid"), Store.str(b, "bo"), Store.str(b, "lotype"));
                placeBet(s, u, g, b.get("target").getAsInt(), Store.num(b, "score"),
                        Store.num(match(Store.str(b, "cid")), "startdate") - 3600);
            }
        }
    }

    static JsonObject match(String id) {
        for (JsonObject m : MATCHES) {
            if (Store.str(m, "id").equals(id)) {
                return m;
            }
        }
        return null;
    }

    /** 4 before the start, 1 during the match, 3 after. */
    static int status(JsonObject m) {
        long now = Store.nowSec();
        long start = Store.num(m, "startdate");
        if (now < start) {
            return BEFORE;
        }
        if (now < start + Store.num(m, "duration") * 60) {
            return UNDERWAY;
        }
        return END;
    }

    /** Score text of a match: final when over, the running one while live. */
    static String[] score(JsonObject m) {
        int st = status(m);
        if (st == END) {
            return new String[]{Store.str(m, "ascore"), Store.str(m, "bscore")};
        }
        if (st == UNDERWAY) {
            return new String[]{Store.str(m, "alive"), Store.str(m, "blive")};
        }
        return new String[]{"0", "0"};
    }

    /** The match as the client reads it (MatchData, RoomEntity, HomeBean match). */
    static JsonObject view(JsonObject m) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "gid", "k", "name", "aname", "bname", "aimg", "bimg", "attennum", "linenum",
                "form", "front_report", "background", "classid"}) {
            if (m.has(k)) {
                o.add(k, m.get(k));
            }
        }
        long start = Store.num(m, "startdate");
        int st = status(m);
        String[] sc = score(m);
        o.addProperty("startdate", start);
        o.addProperty("showdate", Store.format("MM月dd日 EEEE", start));
        o.addProperty("friendlydate", Store.format("HH:mm", start));
        o.addProperty("weekdate", Store.format("EEEE", start));
        o.addProperty("monthdate", Store.format("MM-dd", start));
        o.addProperty("status", st);
        o.addProperty("statusmsg", st == BEFORE ? "未开始" : sc[0] + ":" + sc[1]);
        o.addProperty("ascore", sc[0]);
        o.addProperty("bscore", sc[1]);
        o.addProperty("lostatus", guessesOf(Store.str(m, "id")).isEmpty() ? 0 : 1);
        // the same under the names of the U9 beans (bean.MatchData)
        o.addProperty("team1", Store.str(m, "aname"));
        o.addProperty("team2", Store.str(m, "bname"));
        o.addProperty("icon1", Store.str(m, "aimg"));
        o.addProperty("icon2", Store.str(m, "bimg"));
        o.addProperty("statusMsg", o.get("statusmsg").getAsString());
        o.addProperty("startDate", start);
        o.addProperty("date", o.get("showdate").getAsString());
        o.addProperty("time", o.get("friendlydate").getAsString());
        o.addProperty("followCount", Store.num(m, "attennum"));
        o.addProperty("onlineCount", Store.num(m, "linenum"));
        return o;
    }

    static List<JsonObject> filter(List<JsonObject> items, String gid, String k) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject m : items) {
            if (gid != null && !gid.isEmpty() && !"0".equals(gid) && !Store.str(m, "gid").equals(gid)) {
                continue;
            }
            if (k != null && !k.isEmpty() && !Store.str(m, "k").equals(k)) {
                continue;
            }
            out.add(m);
        }
        return out;
    }

    /**
     * Paging by start date over a list in display order (ascending or descending): t "0" gives the
     * items after lastdate in that order, t "1" the items before it, nearest first (the client
     * reverses them), anything else (or lastdate 0) the first page from {@code first}.
     */
    static List<JsonObject> pageByDate(List<JsonObject> list, boolean ascending, String t, long lastdate, int first) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        if (lastdate > 0 && "0".equals(t)) {
            for (JsonObject o : list) {
                long d = Store.num(o, "startdate");
                if ((ascending ? d > lastdate : d < lastdate) && out.size() < PAGE) {
                    out.add(o);
                }
            }
        } else if (lastdate > 0 && "1".equals(t)) {
            for (int i = list.size() - 1; i >= 0; i--) {
                long d = Store.num(list.get(i), "startdate");
                if ((ascending ? d < lastdate : d > lastdate) && out.size() < PAGE) {
                    out.add(list.get(i));
                }
            }
        } else {
            out.addAll(list.subList(Math.min(first, list.size()), Math.min(list.size(), first + PAGE)));
        }
        return out;
    }

    /** The tags (categories) of a list, in order of first appearance. */
    static JsonArray tags(List<JsonObject> items) {
        Set<String> set = new LinkedHashSet<String>();
        for (JsonObject o : items) {
            if (!Store.str(o, "k").isEmpty()) {
                set.add(Store.str(o, "k"));
            }
        }
        JsonArray a = new JsonArray();
        for (String k : set) {
            a.add(k);
        }
        return a;
    }

    /** The schedule page: the first load starts a few finished matches before the next ones. */
    static JsonArray schedule(String gid, String k, String t, long lastdate) {
        List<JsonObject> list = filter(MATCHES, gid, k);
        int firstOpen = list.size();
        for (int i = 0; i < list.size(); i++) {
            if (status(list.get(i)) != END) {
                firstOpen = i;
                break;
            }
        }
        JsonArray a = new JsonArray();
        for (JsonObject m : pageByDate(list, true, t, lastdate, Math.max(0, firstOpen - 4))) {
            a.add(view(m));
        }
        return a;
    }

    // ------------------------------------------------------------------ guesses

    static List<JsonObject> guessesOf(String matchId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject g : GUESSES) {
            if (Store.str(g, "cid").equals(matchId)) {
                out.add(g);
            }
        }
        return out;
    }

    /** 0 open (match not started), 1 waiting for the result, 2 settled. */
    static int guessStatus(JsonObject g) {
        int st = status(match(Store.str(g, "cid")));
        return st == BEFORE ? 0 : st == UNDERWAY ? 1 : 2;
    }

    /** The winning side of a settled item: 1 or 2 (0 = none, stakes returned). */
    static int winner(JsonObject g) {
        if (g.has("winner")) {
            return g.get("winner").getAsInt();
        }
        JsonObject m = match(Store.str(g, "cid"));
        int a = Integer.parseInt(Store.str(m, "ascore").isEmpty() ? "0" : Store.str(m, "ascore"));
        int b = Integer.parseInt(Store.str(m, "bscore").isEmpty() ? "0" : Store.str(m, "bscore"));
        return a > b ? 1 : b > a ? 2 : 0;
    }

    /** Pays the bets of the matches that are over, once. */
    static void settle() {
        Store s = Store.get();
        for (JsonObject b : BETS) {
            if (b.get("paid").getAsBoolean()) {
                continue;
            }
            JsonObject g = guess(Store.str(b, "gid"));
            if (guessStatus(g) != 2) {
                continue;
            }
            Store.User u = s.user(Store.str(b, "userid"));
            int w = winner(g);
            long stake = Store.num(b, "score");
            if (w == 0) {
                b.addProperty("result", 2);
                s.addScore(u, (int) stake, "竞猜无结果返还");
            } else if (w == b.get("target").getAsInt()) {
                b.addProperty("result", 1);
                s.addScore(u, (int) (stake * (1 + Store.num(b, "odds") / 100.0)), "竞猜获胜");
            } else {
                b.addProperty("result", 0);
            }
            b.addProperty("paid", true);
        }
    }

    /** The guess item of a match by game (bo) and kind (lotype), or null. */
    static JsonObject item(String matchId, String bo, String lotype) {
        for (JsonObject x : guessesOf(matchId)) {
            if (Store.str(x, "bo").equals(bo) && Store.str(x, "lotype").equals(lotype)) {
                return x;
            }
        }
        return null;
    }

    /** Takes the stake, adds it to the side's pool and keeps the bet with the odds of the moment. */
    static void placeBet(Store s, Store.User u, JsonObject g, int target, long score, long time) {
        String side = target == 1 ? "a" : "b";
        s.addScore(u, (int) -score, "竞猜投注");
        g.addProperty(side + "point", Store.num(g, side + "point") + score);
        g.addProperty(side + "count", Store.num(g, side + "count") + 1);
        JsonObject b = new JsonObject();
        b.addProperty("id", String.valueOf(nextBetId++));
        b.addProperty("userid", u.id);
        b.addProperty("gid", Store.str(g, "id"));
        b.addProperty("cid", Store.str(g, "cid"));
        b.addProperty("target", target);
        b.addProperty("score", score);
        b.addProperty("odds", Math.round(g.get(side + "odds").getAsDouble() * 100));
        b.addProperty("time", time);
        b.addProperty("paid", false);
        BETS.add(b);
    }

    static JsonObject guess(String id) {
        for (JsonObject g : GUESSES) {
            if (Store.str(g, "id").equals(id)) {
                return g;
            }
        }
        return null;
    }

    static JsonObject bet(String userId, String guessId) {
        for (JsonObject b : BETS) {
            if (Store.str(b, "userid").equals(userId) && Store.str(b, "gid").equals(guessId)) {
                return b;
            }
        }
        return null;
    }

    /** LotteryData of an item, with the user's own bet when a user is given. */
    static JsonObject lottery(JsonObject g, String userId) {
        JsonObject m = match(Store.str(g, "cid"));
        JsonObject o = g.deepCopy();
        o.remove("winner");
        o.addProperty("aname", Store.str(m, "aname"));
        o.addProperty("bname", Store.str(m, "bname"));
        o.addProperty("aimg", Store.str(m, "aimg"));
        o.addProperty("bimg", Store.str(m, "bimg"));
        int st = guessStatus(g);
        o.addProperty("status", st);
        o.addProperty("winner", st == 2 ? winner(g) : 0);
        JsonObject b = userId == null ? null : bet(userId, Store.str(g, "id"));
        o.addProperty("bettarget", b == null ? 0 : b.get("target").getAsInt());
        o.addProperty("score", b == null ? 0 : Store.num(b, "score"));
        // the same under the names of bean.LotteryData
        o.addProperty("matchId", Store.str(g, "cid"));
        o.addProperty("type", Store.num(g, "lotype"));
        o.addProperty("betTarget", o.get("bettarget").getAsInt());
        o.addProperty("betPoint", o.get("score").getAsLong());
        return o;
    }

    /** A bet row of the records (LotteryMineData / MyGuessBean row). */
    static JsonObject record(JsonObject b) {
        JsonObject g = guess(Store.str(b, "gid"));
        JsonObject m = match(Store.str(b, "cid"));
        int target = b.get("target").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("cid", Store.str(b, "cid"));
        o.addProperty("cname", Store.str(m, "name"));
        o.addProperty("matchtime", String.valueOf(Store.num(m, "startdate")));
        o.addProperty("aname", Store.str(m, "aname"));
        o.addProperty("bname", Store.str(m, "bname"));
        o.addProperty("bo", Store.str(g, "bo"));
        o.addProperty("lotype", Store.str(g, "lotype"));
        o.addProperty("targetname", target == 1 ? Store.str(m, "aname") : Store.str(m, "bname"));
        o.addProperty("targetodds", String.valueOf(Store.num(b, "odds")));
        o.addProperty("score", String.valueOf(Store.num(b, "score")));
        o.addProperty("time", Store.num(b, "time"));
        o.addProperty("status", String.valueOf(guessStatus(g)));
        // -1 while the match is not over
        o.addProperty("result", b.has("result") ? Store.str(b, "result") : "-1");
        return o;
    }

    /**
     * The user's bets, newest first by the paging field (match time, then bet time; or bet time
     * alone), older than lastdate when given. The next page starts below the last row's value, so a
     * page ends only where that value changes.
     */
    static List<JsonObject> betsOf(String userId, long lastdate, String field) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject b : BETS) {
            if (Store.str(b, "userid").equals(userId)) {
                rows.add(record(b));
            }
        }
        rows.sort((x, y) -> {
            int c = Long.compare(Long.parseLong(Store.str(y, field)), Long.parseLong(Store.str(x, field)));
            return c != 0 ? c : Long.compare(Store.num(y, "time"), Store.num(x, "time"));
        });
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : rows) {
            long v = Long.parseLong(Store.str(r, field));
            if ((lastdate <= 0 || v < lastdate)
                    && (out.size() < RECORDS || v == Long.parseLong(Store.str(out.get(out.size() - 1), field)))) {
                out.add(r);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ services

    static void register() {
        final Store s = Store.get();
        load(s);

        // categories of the schedule (1), the anchors (2) and the replays (3)
        platform(Services.U9_MATCH_TYPE, r -> {
            String type = r.get("type", "1");
            String gid = r.get("gid", "0");
            if ("2".equals(type)) {
                return Out.ok(tags(filter(LiveApi.ANCHORS, gid, null)));
            }
            if ("3".equals(type)) {
                return Out.ok(tags(filter(LiveApi.REPLAYS, gid, null)));
            }
            return Out.ok(tags(filter(MATCHES, gid, null)));
        });

        // the schedule: cid = game, k = category (absent = all), t / lastdate = paging
        platform(Services.U9_MATCH_MATCH, r -> Out.ok(schedule(r.get("cid"), r.get("k"), r.get("t"), r.getLong("lastdate", 0))));
        u9("/match/list", r -> Wire.ok(schedule(r.get("cid"), r.get("k"), r.get("t"), r.getLong("lastdate", 0))));

        // a match room: teams, scores per game, status
        u9("/match/detail", r -> {
            JsonObject m = match(r.get("id"));
            if (m == null) {
                return Wire.error(2001, "赛事不存在");
            }
            // RoomData {name, team1, team2, icon1, icon2, score1, score2, startDate, liveType, share*}
            JsonObject room = view(m);
            String[] sc = score(m);
            room.addProperty("score1", sc[0]);
            room.addProperty("score2", sc[1]);
            room.addProperty("liveType", Store.num(m, "form"));
            room.addProperty("shareTitle", Store.str(m, "aname") + " VS " + Store.str(m, "bname"));
            room.addProperty("shareContent", Store.str(m, "name"));
            room.addProperty("shareUrl", "http://m.u9.example/live/" + Store.str(m, "id") + ".html");
            // ScoreData {score1, score2, team1Won, team2Won} of the games played so far
            JsonArray games = new JsonArray();
            if (status(m) != BEFORE && m.has("games")) {
                List<JsonObject> all = Store.objects(m.getAsJsonArray("games"));
                int played = status(m) == END ? all.size() : Math.min(all.size(), 1);
                for (JsonObject g : all.subList(0, played)) {
                    int a = g.get("score1").getAsInt(), b = g.get("score2").getAsInt();
                    JsonObject x = new JsonObject();
                    x.addProperty("score1", String.valueOf(a));
                    x.addProperty("score2", String.valueOf(b));
                    x.addProperty("team1Won", a > b);
                    x.addProperty("team2Won", b > a);
                    games.add(x);
                }
            }
            JsonObject o = new JsonObject();
            o.add("room", room);
            o.add("result", games);
            return Wire.ok(o);
        });

        // match preview {name, from, url, time}
        u9("/match/prospect", r -> {
            JsonObject m = match(r.get("id"));
            if (m == null || !m.has("prospect")) {
                return Wire.error(2002, "暂无前瞻");
            }
            JsonObject p = m.getAsJsonObject("prospect").deepCopy();
            p.addProperty("time", String.valueOf(Store.num(m, "startdate") - 86400));
            return Wire.ok(p);
        });

        // counts of new matches (type 1) or replays (type 2) since a time
        u9("/app/newnumber", r -> {
            long time = r.getLong("time", 0);
            int n = 0;
            for (JsonObject o : "2".equals(r.get("type")) ? LiveApi.REPLAYS : MATCHES) {
                if (Store.num(o, "startdate") > time && Store.num(o, "startdate") <= Store.nowSec() + 86400) {
                    n++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("num", n);
            return Wire.ok(o);
        });

        // the guess items of a match
        u9("/lottery/list", r -> {
            settle();
            String uid = s.user(r.get("userid")) == null ? null : r.get("userid");
            JsonArray a = new JsonArray();
            for (JsonObject g : guessesOf(r.get("cid"))) {
                a.add(lottery(g, uid));
            }
            return Wire.ok(a);
        });

        // a bet: takes the points, adds to the pool, keeps the odds of the moment
        u9("/lottery/bet", r -> {
            settle();
            Store.User u = s.user(r.get("userid"));
            if (u == null) {
                return Wire.error(5001, "请先登录");
            }
            JsonObject g = item(r.get("cid"), r.get("bo"), r.get("lotype"));
            if (g == null) {
                return Wire.error(5002, "竞猜不存在");
            }
            if (guessStatus(g) != 0) {
                return Wire.error(5004, "竞猜已截止");
            }
            int target = r.getInt("bettarget", 0);
            long score = r.getLong("score", 0);
            if (target != 1 && target != 2) {
                return Wire.error(5005, "请选择竞猜对象");
            }
            if (score <= 0) {
                return Wire.error(5006, "请输入竞猜积分");
            }
            if (bet(u.id, Store.str(g, "id")) != null) {
                return Wire.error(5007, "您已参与过该竞猜");
            }
            if (u.score < score) {
                return Wire.error(PointsApi.TOO_FEW_POINTS, "积分不足");
            }
            placeBet(s, u, g, target, score, Store.nowSec());
            return Wire.ok(lottery(g, u.id));
        });

        // the bettor's records: U9Run's list (it sends _secdata), or the grouped page of
        // MyGuessActivity {wincount, lostcount, lolist}
        u9("/lottery/mine", r -> {
            settle();
            Store.User u = s.user(r.get("userid"));
            if (r.form.containsKey("_secdata")) {
                JsonArray a = new JsonArray();
                if (u != null) {
                    for (JsonObject o : betsOf(u.id, r.getLong("lastdate", 0), "time")) {
                        a.add(o);
                    }
                }
                return Wire.ok(a);
            }
            if (u == null) {
                return Wire.error(5001, "请先登录");
            }
            int win = 0, lost = 0;
            for (JsonObject b : BETS) {
                if (Store.str(b, "userid").equals(u.id) && b.has("result")) {
                    if (b.get("result").getAsInt() == 1) {
                        win++;
                    } else if (b.get("result").getAsInt() == 0) {
                        lost++;
                    }
                }
            }
            JsonArray rows = new JsonArray();
            for (JsonObject o : betsOf(u.id, r.getLong("lastdate", 0), "matchtime")) {
                rows.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("wincount", String.valueOf(win));
            o.addProperty("lostcount", String.valueOf(lost));
            o.add("lolist", rows);
            return Wire.ok(o);
        });
    }
}
