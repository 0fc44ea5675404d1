/* Part of the local server that stands in for the app's backend (see LocalServer). */
package com.dalbevia.pubg.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Random;

import static com.dalbevia.pubg.server.LocalServer.u9;

/**
 * LOL pro players' state: the players with their current status, a player's recent battles and
 * a battle's detail (two team summaries, five records a side). Battles are worked out from the
 * seed (player, champions, items) with a random source fixed per player and game, so every
 * request for the same battle gives the same numbers.
 */
final class LolApi {

    private static final int BATTLES = 12;

    private LolApi() {
    }

    static JsonObject player(String id) {
        for (JsonObject p : Store.objects(Store.get().obj("lol").getAsJsonArray("players"))) {
            if (Store.str(p, "id").equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** LolPlayerBean.Player, with the season and recent record counted from the battles. */
    static JsonObject profile(JsonObject p) {
        JsonObject o = p.deepCopy();
        o.remove("status");
        o.remove("statusImg");
        o.remove("kda");
        int win = 0;
        for (int g = 0; g < BATTLES; g++) {
            if (won(p, g)) {
                win++;
            }
        }
        o.addProperty("recentlyWin", String.valueOf(win));
        o.addProperty("recentlyLose", String.valueOf(BATTLES - win));
        return o;
    }

    private static Random rnd(JsonObject p, int game) {
        return new Random(Store.str(p, "id").hashCode() * 31L + game);
    }

    private static boolean won(JsonObject p, int game) {
        return rnd(p, game).nextInt(100) < 58;
    }

    private static String gameId(JsonObject p, int game) {
        return Store.str(p, "id") + String.format("%03d", game);
    }

    /** One battle row of a player's history (newest first: game 0 is the latest). */
    static JsonObject battle(JsonObject p, int game) {
        JsonObject lol = Store.get().obj("lol");
        List<JsonObject> champs = Store.objects(lol.getAsJsonArray("champions"));
        Random r = rnd(p, game);
        boolean win = r.nextInt(100) < 58;
        JsonObject c = champs.get(r.nextInt(champs.size()));
        long start = Store.nowSec() - (game / 3 + 1) * 86400L + (game % 3) * 3600L;
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.str(p, "id"));
        o.addProperty("gameId", gameId(p, game));
        o.addProperty("championId", Store.str(c, "id"));
        o.addProperty("championName", Store.str(c, "name"));
        o.addProperty("championImg", Store.str(c, "img"));
        o.addProperty("win", win ? "胜利" : "失败");
        o.addProperty("gameType", game % 4 == 0 ? "排位赛" : "匹配赛");
        o.addProperty("killNum", String.valueOf(r.nextInt(12) + (win ? 3 : 0)));
        o.addProperty("deathNum", String.valueOf(r.nextInt(8) + (win ? 0 : 2)));
        o.addProperty("assistsNum", String.valueOf(r.nextInt(15)));
        o.addProperty("playTime", Store.format("yyyy-MM-dd", start));
        o.addProperty("totalPlayTime", (25 + r.nextInt(20)) + "分钟");
        return o;
    }

    /** LolPlayerMatchBean.BattleDetail of one battle: the player's side first. */
    static JsonObject detail(JsonObject p, int game) {
        JsonObject lol = Store.get().obj("lol");
        JsonObject row = battle(p, game);
        boolean win = "胜利".equals(Store.str(row, "win"));
        List<JsonObject> champs = Store.objects(lol.getAsJsonArray("champions"));
        JsonArray names = lol.getAsJsonArray("names");
        Random r = new Random(rnd(p, game).nextLong() ^ 0x5DEECE66DL);
        JsonArray summary = new JsonArray();
        JsonArray teams = new JsonArray();
        for (int side = 0; side < 2; side++) {
            boolean sideWin = side == 0 ? win : !win;
            JsonArray team = new JsonArray();
            int kills = 0, deaths = 0, assists = 0, gold = 0;
            for (int i = 0; i < 5; i++) {
                JsonObject g = new JsonObject();
                boolean me = side == 0 && i == 0;
                JsonObject c = me ? champ(champs, Store.str(row, "championId")) : champs.get(r.nextInt(champs.size()));
                int k = me ? Integer.parseInt(Store.str(row, "killNum")) : r.nextInt(10) + (sideWin ? 2 : 0);
                int d = me ? Integer.parseInt(Store.str(row, "deathNum")) : r.nextInt(8) + (sideWin ? 0 : 2);
                int a = me ? Integer.parseInt(Store.str(row, "assistsNum")) : r.nextInt(14);
                int money = 8000 + r.nextInt(9000) + (sideWin ? 2000 : 0);
                kills += k;
                deaths += d;
                assists += a;
                gold += money;
                g.addProperty("name", me ? Store.str(p, "userName") : names.get(r.nextInt(names.size())).getAsString());
                g.addProperty("team", side == 0 ? "蓝色方" : "红色方");
                g.addProperty("tier", String.valueOf(14 + r.nextInt(5)));
                g.addProperty("level", me ? Store.str(p, "tier") : "钻石" + (1 + r.nextInt(5)));
                g.addProperty("kill", String.valueOf(k));
                g.addProperty("death", String.valueOf(d));
                g.addProperty("assists", String.valueOf(a));
                g.addProperty("kdaRatio", String.format("%.1f", (k + a) / (double) Math.max(1, d)));
                g.addProperty("goldEarned", String.valueOf(money));
                g.addProperty("minionsKilled", String.valueOf(120 + r.nextInt(160)));
                g.addProperty("totalDamageDealt", String.valueOf(60000 + r.nextInt(140000)));
                g.addProperty("damageToChampions", String.valueOf(8000 + r.nextInt(30000)));
                g.addProperty("damageTaken", String.valueOf(10000 + r.nextInt(30000)));
                g.addProperty("wardPlaced", String.valueOf(5 + r.nextInt(20)));
                g.addProperty("wardKilled", String.valueOf(r.nextInt(10)));
                g.addProperty("championId", Store.str(c, "id"));
                g.addProperty("championName", Store.str(c, "name"));
                g.addProperty("championImg", Store.str(c, "img"));
                g.addProperty("win", sideWin ? "胜利" : "失败");
                JsonArray spell = new JsonArray();
                spell.add(Images.url("lol_spell_flash"));
                spell.add(Images.url(r.nextBoolean() ? "lol_spell_ignite" : "lol_spell_teleport"));
                g.add("spell", spell);
                JsonArray items = new JsonArray();
                int n = 3 + r.nextInt(4);
                for (int j = 0; j < n; j++) {
                    items.add(Images.url("lol_item_" + (1 + r.nextInt(9))));
                }
                g.add("itemImg", items);
                JsonArray tags = new JsonArray();
                if (k >= 10) {
                    tags.add(Images.url("lol_tag_carry"));
                }
                if (me && sideWin) {
                    tags.add(Images.url("lol_tag_mvp"));
                }
                g.add("battleTagList", tags);
                team.add(g);
            }
            JsonObject sum = new JsonObject();
            sum.addProperty("result", sideWin ? "胜利" : "失败");
            sum.addProperty("kill", String.valueOf(kills));
            sum.addProperty("death", String.valueOf(deaths));
            sum.addProperty("assists", String.valueOf(assists));
            sum.addProperty("goldEarned", String.valueOf(gold));
            summary.add(sum);
            teams.add(team);
        }
        JsonObject o = new JsonObject();
        o.addProperty("gameId", Store.str(row, "gameId"));
        o.addProperty("playTime", Store.str(row, "playTime"));
        o.addProperty("totalPlayTime", Store.str(row, "totalPlayTime"));
        o.addProperty("modleType", Store.str(row, "gameType"));
        o.add("summary", summary);
        o.add("gamerRecords", teams);
        return o;
    }

    private static JsonObject champ(List<JsonObject> champs, String id) {
        for (JsonObject c : champs) {
            if (Store.str(c, "id").equals(id)) {
                return c;
            }
        }
        return champs.get(0);
    }

    static void register() {
        final Store s = Store.get();

        // the players and their state
        u9("/lol/players", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("title", "职业选手状态");
            JsonArray a = new JsonArray();
            for (JsonObject p : Store.objects(s.obj("lol").getAsJsonArray("players"))) {
                JsonObject x = new JsonObject();
                for (String k : new String[]{"id", "teamIcon", "teamName", "playerIcon", "playerName", "kda", "status", "statusImg"}) {
                    x.addProperty(k, Store.str(p, k));
                }
                a.add(x);
            }
            o.add("playerList", a);
            return Wire.ok(o);
        });

        // a player's recent battles
        u9("/lol/player/battles", r -> {
            JsonObject p = player(r.get("id"));
            if (p == null) {
                return Wire.error(6101, "选手不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("title", Store.str(p, "playerName") + " 近期战绩");
            o.add("player", profile(p));
            JsonArray a = new JsonArray();
            for (int g = 0; g < BATTLES; g++) {
                a.add(battle(p, g));
            }
            o.add("battleList", a);
            return Wire.ok(o);
        });

        // one battle's detail
        u9("/lol/battle/detail", r -> {
            JsonObject p = player(r.get("id"));
            String gameId = r.get("gameId");
            if (p == null || !gameId.startsWith(Store.str(p, "id")) || gameId.length() != Store.str(p, "id").length() + 3) {
                return Wire.error(6102, "对局不存在");
            }
            int game;
            try {
                game = Integer.parseInt(gameId.substring(gameId.length() - 3));
            } catch (NumberFormatException e) {
                return Wire.error(6102, "对局不存在");
            }
            if (game >= BATTLES) {
                return Wire.error(6102, "对局不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("title", Store.str(p, "playerName") + " 对局详情");
            o.add("player", profile(p));
            o.add("battleDetail", detail(p, game));
            return Wire.ok(o);
        });
    }
}
