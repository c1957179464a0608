package com.jalvevel.yiting.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The WeChat binding (the user's fields {@code openid} and {@code wechatAvatar}), moving the
 * account to a new phone (sent encrypted as registration sends it, proven by a code sent to it),
 * and the user's blacklist: the array {@code blacklist} on the user ({@code userId, nickname,
 * avatar, createTime}), paged newest first by {@code lastTime}; a page with nothing answers 1001.
 */
class PrivacyEndpoints {
    private static final int FAILED = 1;
    private static final int NO_DATA = 1001;
    private static final int PAGE_SIZE = 10;

    static void register(StubServer s) {
        s.post("privacy/wechat/status", req -> {
            JsonObject answer = new JsonObject();
            answer.add("openid", req.user.get("openid"));
            answer.add("avatar", req.user.get("wechatAvatar"));
            return answer;
        });
        s.post("privacy/wechat/unbind", req -> {
            JsonElement openid = req.user.get("openid");
            if (openid == null || openid.isJsonNull()) throw new ApiError(FAILED, "未绑定微信");
            req.user.remove("openid");
            req.user.remove("wechatAvatar");
            return null;
        });
        s.post("privacy/phone/code", req -> {
            String phone = RegisterEndpoints.phone(req);
            if (s.userByPhone(phone) != null) throw new ApiError(FAILED, "该手机号已注册");
            s.newCode(phone);
            return null;
        });
        s.post("privacy/phone/change", req -> {
            String phone = RegisterEndpoints.phone(req);
            if (!s.checkCode(phone, req.str("captcha"))) throw new ApiError(FAILED, "验证码错误");
            req.user.addProperty("phone", phone);
            return null;
        });
        s.post("blacklist/page", req -> {
            JsonArray page = StubServer.page(blacklist(req), "createTime", req.body.get("lastTime"), PAGE_SIZE);
            if (page.size() == 0) throw new ApiError(NO_DATA, "没有更多数据了");
            return page;
        });
        s.post("blacklist/status", req -> {
            setBlacklisted(s, req.user, req.num("userId", 0), req.num("status", 0) == 1);
            return null;
        });
    }

    /** Whether the user has blocked the other user. */
    static boolean blocks(JsonObject user, long other) {
        if (user == null || !user.has("blacklist")) return false;
        for (JsonElement e : user.getAsJsonArray("blacklist")) {
            if (e.getAsJsonObject().get("userId").getAsLong() == other) return true;
        }
        return false;
    }

    static void setBlacklisted(StubServer s, JsonObject user, long userId, boolean on) {
        if (!user.has("blacklist")) user.add("blacklist", new JsonArray());
        JsonArray list = user.getAsJsonArray("blacklist");
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getAsJsonObject().get("userId").getAsLong() == userId) list.remove(i);
        }
        if (on) {
            JsonObject blocked = s.user(userId);
            if (blocked == null) throw new ApiError(FAILED, "用户不存在");
            JsonObject entry = new JsonObject();
            entry.addProperty("userId", userId);
            entry.add("nickname", blocked.get("nickname"));
            entry.add("avatar", blocked.get("avatar"));
            entry.addProperty("createTime", System.currentTimeMillis());
            list.add(entry);
        }
    }

    private static JsonArray blacklist(Request req) {
        if (!req.user.has("blacklist")) req.user.add("blacklist", new JsonArray());
        return req.user.getAsJsonArray("blacklist");
    }
}
