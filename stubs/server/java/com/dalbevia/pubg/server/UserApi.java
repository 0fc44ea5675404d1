/* Part of the local server that stands in for the app's backend (see LocalServer). */
package com.dalbevia.pubg.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zennodor.platform.Constants.Services;

import java.util.Iterator;

import static com.dalbevia.pubg.server.LocalServer.Out;
import static com.dalbevia.pubg.server.LocalServer.platform;

/**
 * Accounts through the platform (USER_* services): SMS codes (logged on the console), register
 * with an optional invite code, log in by phone and password or by a third-party token, sessions
 * with expiry (4111 when dead), password reset, profile, favourite player and contacts.
 */
final class UserApi {

    /** Error code of a dead or unknown session. */
    static final int SESSION_DEAD = 4111;

    private UserApi() {
    }

    /** The signed-in user of a request, or null (the caller answers 4111). */
    static Store.User user(Req r) {
        return Store.get().sessionUser(r.get("userid"), r.get("sessionid"));
    }

    static Out dead() {
        return Out.error(SESSION_DEAD, "本次登录已失效，请重新登录");
    }

    /** {userid, sessionid, expires} of a new session. */
    static JsonObject session(Store.User u) {
        Store.Session s = Store.get().newSession(u);
        JsonObject o = new JsonObject();
        o.addProperty("userid", u.id);
        o.addProperty("sessionid", s.id);
        o.addProperty("expires", Store.SESSION_MS);
        return o;
    }

    static void register() {
        final Store s = Store.get();

        platform(Services.USER_SEND_SMS, r -> {
            int type = r.getInt("chktype", 0);
            String phone = r.get("phone");
            if (!phone.matches("1[0-9]{10}")) {
                return Out.error(1001, "手机号格式错误");
            }
            Store.User u = s.userByLogin(phone);
            if (type == 0 && u != null) {
                return Out.error(1003, "该手机号已注册");
            }
            if (type == 1 && u == null) {
                return Out.error(1005, "该手机号未注册");
            }
            String code = s.newSmsCode(type, phone);
            LocalServer.log("SMS to " + phone + " (" + (type == 0 ? "注册" : "找回密码") + "): 验证码 " + code);
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            return Out.ok(o);
        });

        platform(Services.USER_VERIFY_SMS, r -> {
            Store.Sms sms = s.smsOf(r.getInt("chktype", 0), r.get("phone"));
            if (sms == null || !sms.code.equals(r.get("code"))) {
                return Out.error(1004, "验证码错误或已过期");
            }
            sms.verified = true;
            return Out.ok("");
        });

        platform(Services.USER_REG, r -> {
            String phone = r.get("phone", r.get("loginname"));
            String login = r.get("loginname", phone);
            Store.Sms sms = s.smsOf(0, phone);
            if (sms == null || !sms.code.equals(r.get("code"))) {
                return Out.error(1004, "验证码错误或已过期");
            }
            if (!r.has("passwd")) {
                return Out.error(1006, "密码不能为空");
            }
            if (s.userByLogin(login) != null) {
                return Out.error(1003, "该手机号已注册");
            }
            Store.User inviter = null;
            if (r.has("invitecode")) {
                inviter = s.userByInvite(r.get("invitecode").trim());
                if (inviter == null) {
                    return Out.error(1007, "邀请码不存在");
                }
            }
            Store.User u = s.newUser(login, r.get("passwd"));
            u.phone = phone;
            s.sms.remove("0:" + phone);
            s.addScore(u, 100, "注册赠送");
            if (inviter != null) {
                s.addScore(u, 50, "使用邀请码注册");
                s.addScore(inviter, 50, "邀请好友注册");
                inviter.invited++;
            }
            LocalServer.log("registered user " + u.id + " (" + login + ")");
            return Out.ok(session(u));
        });

        platform(Services.USER_LOGIN, r -> {
            Store.User u = s.userByLogin(r.get("loginname"));
            if (u == null || !u.password.equalsIgnoreCase(r.get("passwd"))) {
                return Out.error(1002, "账号或密码错误");
            }
            return Out.ok(session(u));
        });

        platform(Services.USER_CHECK_TOKEN, r -> {
            String uid = r.get("ptuserid");
            if (uid.isEmpty() || !r.has("sessionid")) {
                return Out.error(1008, "第三方登录验证失败");
            }
            int type = r.getInt("utype", 1);
            Store.User u = s.userBy3rd(type, uid);
            if (u == null) {
                u = s.newUser(uid, "");
                u.phone = "";
                u.platform = type;
                u.ptuserid = uid;
                s.addScore(u, 100, "注册赠送");
            }
            if (r.has("nickname")) {
                u.nickname = r.get("nickname");
            }
            if (r.has("image")) {
                u.image = r.get("image");
            }
            return Out.ok(session(u));
        });

        platform(Services.USER_LOGOUT, r -> {
            Store.Session ss = s.sessions.get(r.get("sessionid"));
            if (ss == null || user(r) == null) {
                return dead();
            }
            s.sessions.remove(ss.id);
            return Out.ok("");
        });

        platform(Services.USER_MODIFY_PWD, r -> {
            Store.User u = s.userByLogin(r.get("loginname"));
            if (u == null) {
                return Out.error(1005, "该手机号未注册");
            }
            Store.Sms sms = s.smsOf(1, u.phone);
            if (sms == null || !sms.verified || !sms.code.equals(r.get("code"))) {
                return Out.error(1004, "验证码错误或已过期");
            }
            if (!r.has("passwd")) {
                return Out.error(1006, "密码不能为空");
            }
            u.password = r.get("passwd");
            s.sms.remove("1:" + u.phone);
            return Out.ok("");
        });

        platform(Services.USER_GET_INFO, r -> {
            Store.User u = user(r);
            return u == null ? dead() : Out.ok(info(u));
        });

        platform(Services.USER_MODIFY_AVATAR, r -> {
            Store.User u = user(r);
            if (u == null) {
                return dead();
            }
            if (!r.has("image")) {
                return Out.error(1009, "图片不能为空");
            }
            String ext = r.get("imagetype", ".png");
            String file = Images.upload(u.id + "_" + System.currentTimeMillis() + ext, Wire.unhex(r.get("image")));
            u.image = "http://" + LocalServer.API + "/avatar/" + file;
            JsonObject o = new JsonObject();
            o.addProperty("image", u.image);
            return Out.ok(o);
        });

        platform(Services.USER_MODIFY_NICK, r -> {
            Store.User u = user(r);
            if (u == null) {
                return dead();
            }
            String nick = r.get("nickname").trim();
            if (nick.isEmpty()) {
                return Out.error(1010, "昵称不能为空");
            }
            u.nickname = nick;
            return Out.ok("");
        });

        platform(Services.USER_MODIFY_GENDER, r -> {
            Store.User u = user(r);
            if (u == null) {
                return dead();
            }
            int g = r.getInt("gender", -1);
            if (g < 0 || g > 2) {
                return Out.error(1011, "性别错误");
            }
            u.gender = g;
            return Out.ok("");
        });

        platform(Services.USER_FAITH_SET, r -> {
            Store.User u = user(r);
            if (u == null) {
                return dead();
            }
            JsonObject p = PointsApi.player(r.get("mid"));
            if (p == null) {
                return Out.error(1012, "选手不存在");
            }
            u.faith = r.get("mid");
            return Out.ok(faith(p));
        });

        platform(Services.USER_FAITH_GET, r -> {
            Store.User u = user(r);
            if (u == null) {
                return dead();
            }
            JsonObject p = u.faith == null ? null : PointsApi.player(u.faith);
            return Out.ok(p == null ? "" : faith(p));
        });

        platform(Services.USER_CONTACT_LIST, r -> {
            Store.User u = user(r);
            if (u == null) {
                return dead();
            }
            JsonArray a = new JsonArray();
            for (JsonObject c : u.contacts) {
                a.add(c.deepCopy());
            }
            return Out.ok(a);
        });

        platform(Services.USER_CONTACT_EDIT, r -> {
            Store.User u = user(r);
            if (u == null) {
                return dead();
            }
            if (!r.has("name") || !r.has("address")) {
                return Out.error(1013, "收货人和地址不能为空");
            }
            long id = r.getLong("id", 0);
            JsonObject c = null;
            if (id > 0) {
                c = contact(u, id);
                if (c == null) {
                    return Out.error(1014, "联系人不存在");
                }
            } else {
                c = new JsonObject();
                c.addProperty("id", u.nextContactId++);
                u.contacts.add(c);
            }
            for (String k : new String[]{"name", "province", "city", "county", "zipcode", "address"}) {
                c.addProperty(k, r.get(k));
            }
            c.addProperty("phone", r.get("phone", r.get("mobile")));
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(c.get("id").getAsLong()));
            return Out.ok(o);
        });

        platform(Services.USER_CONTACT_DELETE, r -> {
            Store.User u = user(r);
            if (u == null) {
                return dead();
            }
            long id = r.getLong("id", 0);
            for (Iterator<JsonObject> it = u.contacts.iterator(); it.hasNext(); ) {
                if (it.next().get("id").getAsLong() == id) {
                    it.remove();
                    return Out.ok("");
                }
            }
            return Out.error(1014, "联系人不存在");
        });
    }

    /** USER_GET_INFO output. */
    static JsonObject info(Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("image", u.image);
        o.addProperty("nickname", u.nickname);
        o.addProperty("idnumber", u.idnumber);
        o.addProperty("realname", u.realname);
        o.addProperty("score", u.score);
        o.addProperty("code", u.code);
        o.addProperty("gender", u.gender);
        return o;
    }

    /** User.FaithBean {id, head, name, team, logo} of a player. */
    static JsonObject faith(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.get("id").getAsInt());
        for (String k : new String[]{"head", "name", "team", "logo"}) {
            o.add(k, p.get(k));
        }
        return o;
    }

    private static JsonObject contact(Store.User u, long id) {
        for (JsonObject c : u.contacts) {
            if (c.get("id").getAsLong() == id) {
                return c;
            }
        }
        return null;
    }
}
