/* Part of the local server that stands in for the app's backend (see LocalServer). */
package com.dalbevia.pubg.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zennodor.platform.Constants.Services;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.dalbevia.pubg.server.LocalServer.Out;
import static com.dalbevia.pubg.server.LocalServer.platform;
import static com.dalbevia.pubg.server.LocalServer.u9;

/**
 * News: categories (types, and types with their pages), the home page of a category (news paged,
 * the carousel, ads at their index, hot matches and anchors on the first tab), the news count for
 * the red dot, and article comments (kept, counted).
 */
final class NewsApi {

    /** News, newest first. */
    static final List<JsonObject> NEWS = new ArrayList<JsonObject>();
    /** Comments per article id, oldest first. */
    static final Map<String, List<JsonObject>> COMMENTS = new HashMap<String, List<JsonObject>>();
    private static int nextCommentId = 1;

    private NewsApi() {
    }

    static void load(Store s) {
        long base = Store.nowSec() / 60 * 60;
        for (JsonObject n : Store.objects(s.arr("news"))) {
            JsonObject c = n.deepCopy();
            c.addProperty("date", base + n.get("start").getAsLong() * 60);
            c.remove("start");
            if (!c.has("url")) {
                c.addProperty("url", "http://m.u9.example/news/" + Store.str(n, "id") + ".html");
            }
            NEWS.add(c);
        }
        Collections.sort(NEWS, (x, y) -> Long.compare(Store.num(y, "date"), Store.num(x, "date")));
    }

    /**
     * The news of a category (cid; "0" = the game's recommended list, all categories of the
     * game gid). A category tab shows its category whatever the game (the DOTA2 category lives
     * beside the game's own).
     */
    static List<JsonObject> news(String gid, String cid) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        boolean all = "0".equals(cid) || cid.isEmpty();
        for (JsonObject n : NEWS) {
            if (all && !"0".equals(gid) && !gid.isEmpty() && !Store.str(n, "gid").equals(gid)) {
                continue;
            }
            if (!all && !Store.str(n, "classid").equals(cid)) {
                continue;
            }
            out.add(n);
        }
        return out;
    }

    /** NewsData as the client keeps it. */
    static JsonObject item(JsonObject n) {
        JsonObject o = n.deepCopy();
        o.remove("hot");
        long d = Store.num(n, "date");
        o.addProperty("time", Store.format("MM-dd HH:mm", d));
        o.addProperty("commentcount", comments(Store.str(n, "id")).size());
        return o;
    }

    /** A hot news section of the messages home: big (with image) or small rows of a game. */
    static JsonArray section(String gid, boolean big) {
        JsonArray a = new JsonArray();
        for (JsonObject n : news(gid, "0")) {
            if (a.size() >= (big ? 2 : 4)) {
                break;
            }
            JsonObject o = new JsonObject();
            o.addProperty("title", Store.str(n, "title"));
            o.addProperty("img", Store.str(n, "icon"));
            o.addProperty("url", Store.str(n, "url"));
            a.add(o);
        }
        return a;
    }

    static List<JsonObject> comments(String aid) {
        List<JsonObject> list = COMMENTS.get(aid);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            COMMENTS.put(aid, list);
        }
        return list;
    }

    /**
     * HomeBean of a category: a page of news (newsData); on page 1 also the carousel
     * (hotNewsData), ads (adNewsData) and, on the recommended tab, hot matches and anchors.
     */
    static JsonObject home(String cid, String gid, int page, int size) {
        Store s = Store.get();
        List<JsonObject> all = news(gid, cid);
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject n : Store.page(all, page, size)) {
            list.add(item(n));
        }
        o.add("newsData", list);
        JsonArray hot = new JsonArray();
        JsonArray ads = new JsonArray();
        JsonArray matches = new JsonArray();
        JsonArray lives = new JsonArray();
        if (page <= 1) {
            for (JsonObject n : all) {
                if (n.has("hot") && n.get("hot").getAsBoolean() && hot.size() < 5) {
                    hot.add(item(n));
                }
            }
            for (JsonObject ad : Store.objects(s.arr("ads"))) {
                if ("0".equals(Store.str(ad, "gid")) || Store.str(ad, "gid").equals(gid) || "0".equals(gid)) {
                    ads.add(ad.deepCopy());
                }
            }
            if ("0".equals(cid) || cid.isEmpty()) {
                for (JsonObject m : MatchApi.filter(MatchApi.MATCHES, gid, null)) {
                    if (MatchApi.status(m) != MatchApi.END && matches.size() < 5) {
                        matches.add(MatchApi.view(m));
                    }
                }
                for (JsonObject a : MatchApi.filter(LiveApi.ANCHORS, gid, null)) {
                    if (Store.num(a, "status") == 1 && lives.size() < 4) {
                        lives.add(LiveApi.anchor(a));
                    }
                }
            }
        }
        o.add("hotNewsData", hot);
        o.add("adNewsData", ads);
        o.add("matchData", matches);
        o.add("liveData", lives);
        o.addProperty("page", page);
        o.addProperty("total", all.size());
        return o;
    }

    static void register() {
        final Store s = Store.get();
        load(s);

        // news categories {Id, name} of a game (gid; "0" = all), those it has news in (the client adds 推荐)
        platform(Services.U9_NEWS_TYPE, r -> {
            String gid = r.get("gid", "0");
            JsonArray a = new JsonArray();
            for (JsonObject t : Store.objects(s.arr("newsTypes"))) {
                for (JsonObject n : NEWS) {
                    if (Store.str(n, "classid").equals(Store.str(t, "Id"))
                            && ("0".equals(gid) || Store.str(n, "gid").equals(gid))) {
                        a.add(t.deepCopy());
                        break;
                    }
                }
            }
            return Out.ok(a);
        });

        // categories with their pages {name, url} of a game
        platform(Services.U9_NEWS_TYPE2, r -> {
            JsonElement pages = s.obj("newsPages").get(r.get("gid", "0"));
            return Out.ok(pages == null ? new JsonArray() : pages.deepCopy());
        });

        // a category's page: cid, gid, page (1-based), sn (page size)
        platform(Services.U9_NEWS_HOME, r -> Out.ok(home(r.get("cid", "0"), r.get("gid", "0"),
                Math.max(1, r.getInt("page", 1)), Math.max(1, r.getInt("sn", 20)))));

        // the comments of an article: the count and the rows
        platform(Services.U9_NEWS_GET_COMMENT, r -> {
            List<JsonObject> list = comments(r.get("aid"));
            JsonObject o = new JsonObject();
            o.addProperty("count", list.size());
            JsonArray a = new JsonArray();
            for (int i = list.size() - 1; i >= 0; i--) {
                a.add(list.get(i).deepCopy());
            }
            o.add("comments", a);
            return Out.ok(o);
        });

        // a comment on an article (content, title and url arrive GB2312 %-encoded)
        platform(Services.U9_NEWS_SUBMIT_COMMENT, r -> {
            Charset gb = Charset.forName("GB2312");
            String content = Wire.percentDecode(r.get("content"), gb, true, false).trim();
            if (!r.has("aid")) {
                return Out.error(4003, "文章不存在");
            }
            if (content.isEmpty()) {
                return Out.error(4004, "评论内容不能为空");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", nextCommentId++);
            c.addProperty("aid", r.get("aid"));
            c.addProperty("content", content);
            c.addProperty("title", Wire.percentDecode(r.get("title"), gb, true, false));
            c.addProperty("url", Wire.percentDecode(r.get("url"), gb, true, false));
            Store.User u = s.user(r.get("userid"));
            c.addProperty("nickname", u == null ? "游客" : u.nickname);
            c.addProperty("time", Store.nowSec());
            comments(r.get("aid")).add(c);
            JsonObject o = new JsonObject();
            o.addProperty("id", c.get("id").getAsInt());
            o.addProperty("count", comments(r.get("aid")).size());
            return Out.ok(o);
        });

        // the red dot: the news count, as text the client compares whole
        u9("/news/count", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("num", NEWS.size());
            return Wire.ok(o);
        });

        // news with the event tags of a game (cid)
        u9("/news/event", r -> {
            JsonObject o = new JsonObject();
            JsonArray a = new JsonArray();
            for (JsonObject n : Store.page(news(r.get("cid", "0"), "0"), 1, 20)) {
                a.add(item(n));
            }
            o.add("news", a);
            o.add("tags", MatchApi.tags(MatchApi.filter(MatchApi.MATCHES, r.get("cid", "0"), null)));
            return Wire.ok(o);
        });
    }
}
