/* Part of the local server that stands in for the app's backend (see LocalServer). */
package com.dalbevia.pubg.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import static com.dalbevia.pubg.server.LocalServer.Resp;

/**
 * Every other host the app names: small pages (with the JS functions the app calls on them),
 * the points shop pages (the session arrives as the platform packet in "param"), stream
 * playlists and the update package.
 */
final class Pages {

    private static final String SHOP = "shop.store.example";

    private Pages() {
    }

    static Resp page(Req r) {
        if (r.path.endsWith(".m3u8")) {
            String name = r.path.substring(r.path.lastIndexOf('/') + 1);
            return new Resp(200, "application/vnd.apple.mpegurl", ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n"
                    + "#EXTINF:10.0,\n" + name.replace(".m3u8", "_0.ts") + "\n").getBytes(StandardCharsets.UTF_8));
        }
        if (r.path.endsWith(".apk")) {
            // The body is one line of UTF-8 text naming the stored version, not an APK archive,
            // even though it is served with the Android package MIME type.
            return new Resp(200, "application/vnd.android.package-archive",
                    ("update package " + Store.get().obj("version").get("version").getAsString()).getBytes(StandardCharsets.UTF_8));
        }
        if (r.host.equals(SHOP)) {
            synchronized (Store.LOCK) {
                return shop(r);
            }
        }
        if (r.host.equals("newcomment.gamesite.example")) {
            synchronized (Store.LOCK) {
                return comments(r);
            }
        }
        LocalServer.log(r + " (page)");
        String title = r.host + r.path;
        for (JsonObject n : NewsApi.NEWS) {
            // an article's page carries the article's title
            if (Store.str(n, "url").equals("http://" + r.host + r.path)) {
                title = Store.str(n, "title");
            }
        }
        return Resp.html(html(title, "<h3>" + esc(title) + "</h3><p>本地页面</p>"));
    }

    /** A page with the functions the app's pages define (live page, article page, share). */
    static String html(String title, String body) {
        // Only getshare_android and getcomment_android call back into the app; the other functions
        // the app calls have empty bodies, so those calls do nothing on these pages.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title>"
                + "<script>"
                + "function getshare_android(){if(window.android&&android.callback)android.callback(JSON.stringify("
                + "{shareTitle:document.title,descContent:document.title,lineLink:location.href}));}"
                + "function getcomment_android(){if(window.android&&android.commentCallback)android.commentCallback(JSON.stringify("
                + "{topicId:location.pathname.replace(/^.*\\/|\\.html$/g,''),topicUrl:location.href,topicTitle:document.title}));}"
                + "function changePlayBtn(n){}function setMsgShow(){}"
                + "function show_newvideodiv(h){}function close_videodiv(){}function u9logout(){}"
                + "</script></head><body>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The comment page of an article (aid): the comments kept by the news service. */
    private static Resp comments(Req r) {
        LocalServer.log(r + " (comments)");
        String title = r.query("title", java.nio.charset.Charset.forName("GB2312"));
        StringBuilder b = new StringBuilder("<h3>").append(esc(title)).append(" 的评论</h3>");
        java.util.List<JsonObject> list = NewsApi.comments(r.get("aid"));
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject c = list.get(i);
            b.append("<p><b>").append(esc(Store.str(c, "nickname"))).append("</b> ")
                    .append(Store.format("MM-dd HH:mm", Store.num(c, "time"))).append("<br>")
                    .append(esc(Store.str(c, "content"))).append("</p>");
        }
        if (list.isEmpty()) {
            b.append("<p>暂无评论</p>");
        }
        return Resp.html(html("评论", b.toString()));
    }

    /** The points shop: goods, an exchange, the delivery addresses. */
    private static Resp shop(Req r) {
        r.readPacket("param");
        Store.User u = r.packet == null || !r.packet.signatureOk ? null : UserApi.user(r);
        LocalServer.log(r + " (shop, " + (u == null ? "signed out" : "user " + u.id) + ")");
        StringBuilder b = new StringBuilder();
        if (u == null) {
            b.append("<p><a href=\"javascript:window.android.shop_login()\">登录后兑换</a></p>");
        } else {
            b.append("<p>").append(esc(u.nickname)).append(" 积分：").append(u.score).append("</p>");
        }
        if (r.path.startsWith("/Goods/exchange")) {
            if (u == null) {
                b.append("<p>请先登录</p>");
            } else {
                JsonObject out = new JsonObject();
                int code = PointsApi.exchange(u, r.get("id"), r.get("qq"), out);
                b.append("<p>").append(code == 0 ? "兑换成功：" + esc(Store.str(out, "name")) + "，剩余积分 " + u.score
                        : esc(Store.str(out, "msg"))).append("</p>");
            }
            b.append("<p><a href=\"/Index/index.html\">返回商城</a></p>");
            return Resp.html(html("兑换", b.toString()));
        }
        if (r.path.startsWith("/Info/address")) {
            b.append("<h3>收货地址</h3>");
            if (u != null) {
                for (JsonObject c : u.contacts) {
                    b.append("<p>").append(esc(Store.str(c, "name"))).append(" ").append(esc(Store.str(c, "phone")))
                            .append(" ").append(esc(Store.str(c, "address"))).append("</p>");
                }
                if (u.contacts.isEmpty()) {
                    b.append("<p>暂无地址</p>");
                }
            }
            return Resp.html(html("收货地址", b.toString()));
        }
        b.append("<h3>积分商城</h3><ul>");
        for (JsonObject p : Store.objects(Store.get().arr("products"))) {
            b.append("<li><img src=\"").append(Store.str(p, "image")).append("\" width=\"48\"> ")
                    .append(esc(Store.str(p, "name"))).append(" ").append(Store.num(p, "price")).append("积分 库存")
                    .append(Store.num(p, "stock")).append(" <a href=\"/Goods/exchange.html?id=").append(Store.str(p, "id"))
                    .append("\">兑换</a></li>");
        }
        b.append("</ul>");
        return Resp.html(html("积分商城", b.toString()));
    }
}
