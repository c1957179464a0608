package com.jalvevel.yiting.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.jalvevel.yiting.YitingApplication;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * SMS codes, registration and password reset. The phone arrives encrypted as the app's
 * EncryptUtils does it; a checked code lets that phone register or reset its password once.
 * Passwords are kept as {@link StubServer#hash} of what the app sends.
 */
class RegisterEndpoints {
    static final long OFFICIAL_LIVE_ID = 1;
    private static final int FAILED = 1;

    static void register(StubServer s) {
        s.postOpen("register/code/send", req -> {
            s.newCode(phone(req));
            return null;
        });
        s.postOpen("register/code/check", req -> {
            String phone = phone(req);
            if (!s.checkCode(phone, req.str("captcha"))) throw new ApiError(FAILED, "验证码错误");
            s.seed("verifiedPhones").add(phone);
            return null;
        });
        s.postOpen("register/register", req -> {
            String phone = verified(s, req);
            if (s.userByPhone(phone) != null) throw new ApiError(FAILED, "该手机号已注册");
            if (isEmpty(req.str("nickname"))) throw new ApiError(FAILED, "请输入昵称");
            JsonObject user = new JsonObject();
            user.addProperty("id", s.nextId("users"));
            user.addProperty("phone", phone);
            user.addProperty("nickname", req.str("nickname"));
            user.addProperty("passwordHash", passwordHash(req));
            user.addProperty("openid", req.str("openid"));
            user.addProperty("avatar", "");
            user.addProperty("flag", 0);
            user.addProperty("money", 0);
            user.addProperty("bail", 500);
            s.seed("users").add(user);
            s.seed("verifiedPhones").remove(new JsonPrimitive(phone));
            JsonObject answer = new JsonObject();
            answer.add("userId", user.get("id"));
            answer.add("nickname", user.get("nickname"));
            answer.addProperty("liveId", OFFICIAL_LIVE_ID);
            answer.addProperty("token", s.newToken(user));
            return answer;
        });
        s.postOpen("register/password/reset", req -> {
            String phone = verified(s, req);
            JsonObject user = s.userByPhone(phone);
            if (user == null) throw new ApiError(FAILED, "该手机号未注册");
            user.addProperty("passwordHash", passwordHash(req));
            s.seed("verifiedPhones").remove(new JsonPrimitive(phone));
            return null;
        });
    }

    /** The phone decrypted with the app's key (AES/ECB/PKCS5Padding, Base64). */
    static String phone(Request req) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(YitingApplication.getEncryptKey().getBytes(UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(req.str("phone"))), UTF_8);
        } catch (Exception e) {
            throw new ApiError(FAILED, "手机号有误");
        }
    }

    private static String verified(StubServer s, Request req) {
        String phone = phone(req);
        if (!s.seed("verifiedPhones").contains(new JsonPrimitive(phone))) throw new ApiError(FAILED, "请先验证手机号");
        return phone;
    }

    private static String passwordHash(Request req) {
        if (isEmpty(req.str("password"))) throw new ApiError(FAILED, "请输入密码");
        return StubServer.hash(req.str("password"));
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
