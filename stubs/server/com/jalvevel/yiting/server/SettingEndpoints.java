package com.jalvevel.yiting.server;

import com.google.gson.JsonPrimitive;

/**
 * Password setting and change, and logout. Passwords are kept as {@link StubServer#hash} of what
 * the app sends (MD5 hex).
 */
class SettingEndpoints {
    private static final int FAILED = 1;

    static void register(StubServer s) {
        s.post("user/password/set", req -> {
            req.user.addProperty("passwordHash", hash(req, "password"));
            return null;
        });
        s.post("user/password/revise", req -> {
            if (!new JsonPrimitive(hash(req, "oldPassword")).equals(req.user.get("passwordHash"))) {
                throw new ApiError(FAILED, "原密码错误");
            }
            req.user.addProperty("passwordHash", hash(req, "password"));
            return null;
        });
        s.post("user/logout", req -> {
            req.user.remove("token");
            return null;
        });
    }

    private static String hash(Request req, String field) {
        String password = req.str(field);
        if (password == null || password.isEmpty()) throw new ApiError(FAILED, "请输入密码");
        return StubServer.hash(password);
    }
}
