/* Part of the local server that stands in for the app's backend (see LocalServer). */
package com.dalbevia.pubg.server;

import com.google.gson.JsonObject;

import static com.dalbevia.pubg.server.LocalServer.u9;

/**
 * The start path and the app's own services: start data, game types, version check, app list,
 * activity page, feedback and the discovery list.
 */
final class AppApi {

    private AppApi() {
    }

    static void register() {
        final Store s = Store.get();

        // StartActivity: the start image and the page it opens
        u9("/start/data", r -> Wire.ok(s.copy("start")));

        // LoadingActivity / MainActivity: the game types
        u9("/game/types", r -> Wire.ok(s.copy("gameTypes")));

        // version check: the newest version and its change log
        u9("/app/version", r -> Wire.ok(s.copy("version")));

        // settings: the app grid
        u9("/app/list", r -> Wire.ok(s.copy("apps")));

        // settings: the activity page
        u9("/app/action", r -> Wire.ok(s.copy("action")));

        // settings: feedback {content, contact}, kept
        u9("/app/feedback", r -> {
            if (!r.has("content")) {
                return Wire.error(1001, "反馈内容不能为空");
            }
            JsonObject f = new JsonObject();
            f.addProperty("id", s.feedback.size() + 1);
            f.addProperty("content", r.get("content"));
            f.addProperty("contact", r.get("contact"));
            f.addProperty("time", Store.nowSec());
            s.feedback.add(f);
            LocalServer.log("feedback #" + s.feedback.size() + " from " + r.get("contact") + ": " + r.get("content"));
            return Wire.ok(f.get("id"));
        });

        // discovery: the web entries (the client filters by system and ishow)
        LocalServer.on("api.live.gamehub.example", "/Discover/get", r -> Wire.ok(s.copy("discovery")));
    }
}
