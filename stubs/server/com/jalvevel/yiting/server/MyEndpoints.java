package com.jalvevel.yiting.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** A user's home (lists, main data, background), follows, blacklist checks, med-info rewards and EDA details. */
class MyEndpoints {
    private static final int PAGE = 5;

    static void register(StubServer s) {
        s.post("my/live/history", req -> page(s, req, "liveHistory", "userId", owner(req), "startTime"));
        s.post("my/eda/list", req -> page(s, req, "myEdas", "userId", owner(req), "publishTime"));
        s.post("my/listening/history", req -> page(s, req, "listeningHistory", "userId", req.userId(), "startTime"));
        s.post("my/home/courses", req -> page(s, req, "lives", "userId", owner(req), "createTime"));
        s.post("my/home/albums", req -> page(s, req, "albums", "userId", owner(req), "createTime"));
        s.post("my/home/relative-info", req -> page(s, req, "medInfos", "userId", owner(req), "publishTime"));
        s.post("user/trends", req -> page(s, req, "userTrends", "userId", owner(req), "createTime"));
        s.post("information/reward/list", req -> {
            long medInfoId = req.num("medInfoId", -1);
            if (s.find("medInfos", "medInfoId", medInfoId) == null) throw new ApiError(404, "资讯不存在");
            return page(s, req, "medInfoRewards", "medInfoId", medInfoId, "createTime");
        });
        s.post("eda/detail", req -> {
            JsonObject eda = s.find("myEdas", "edaId", req.num("edaId", -1));
            if (eda == null) throw new ApiError(404, "EDA不存在");
            return eda;
        });
        s.post("my/home/main", req -> {
            JsonObject user = s.user(owner(req));
            if (user == null) throw new ApiError(404, "用户不存在");
            JsonObject main = new JsonObject();
            main.add("nickname", user.get("nickname"));
            main.add("background", user.get("background"));
            main.addProperty("followerNum", of(s, "follows", "followeeId", owner(req)).size());
            return main;
        });
        s.post("follow/followees", req -> people(s, req, "userId", "followeeId"));
        s.post("follow/followers", req -> people(s, req, "followeeId", "userId"));
        s.post("follow/change", req -> {
            long other = req.num("userId", -1);
            JsonObject follow = pair(s, "follows", "followeeId", req.userId(), other);
            JsonObject answer = new JsonObject();
            if (follow != null) {
                s.seed("follows").remove(follow);
                answer.addProperty("status", 0);
            } else {
                s.seed("follows").add(entry("followeeId", req.userId(), other));
                answer.addProperty("status", pair(s, "follows", "followeeId", other, req.userId()) != null ? 2 : 1);
            }
            return answer;
        });
        s.post("blacklist/check", req -> {
            long other = req.num("userId", -1);
            JsonObject answer = new JsonObject();
            answer.addProperty("status", PrivacyEndpoints.blocks(req.user, other) ? 1
                    : PrivacyEndpoints.blocks(s.user(other), req.userId()) ? 2 : 0);
            return answer;
        });
        s.post("blacklist/verify", req -> {
            PrivacyEndpoints.setBlacklisted(s, req.user, req.num("userId", -1), req.num("status", 0) == 1);
            return null;
        });
        s.post("my/background/upload", req -> {
            String background = s.upload(req, "background");
            if (background == null) throw new ApiError(1, "请选择背景图片");
            req.user.addProperty("background", background);
            return null;
        });
    }

    /** The user whose home is asked for: the request's userId, else the caller. */
    private static long owner(Request req) {
        return req.num("userId", req.userId());
    }

    private static JsonArray of(StubServer s, String collection, String field, long value) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.seed(collection)) {
            if (e.getAsJsonObject().get(field).getAsLong() == value) rows.add(e);
        }
        return rows;
    }

    private static JsonArray page(StubServer s, Request req, String collection, String field, long value, String timeField) {
        return StubServer.page(of(s, collection, field, value), timeField, req.body.get("lastTime"), PAGE);
    }

    /** The users on the other side of the caller's follows, newest first, paged by lastTime. */
    private static JsonArray people(StubServer s, Request req, String mine, String theirs) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : page(s, req, "follows", mine, req.userId(), "createTime")) {
            JsonObject user = s.user(e.getAsJsonObject().get(theirs).getAsLong());
            JsonObject row = new JsonObject();
            row.add("userId", e.getAsJsonObject().get(theirs));
            row.add("nickname", user == null ? null : user.get("nickname"));
            row.add("createTime", e.getAsJsonObject().get("createTime"));
            rows.add(row);
        }
        return rows;
    }

    private static JsonObject pair(StubServer s, String collection, String otherField, long userId, long other) {
        for (JsonElement e : of(s, collection, "userId", userId)) {
            if (e.getAsJsonObject().get(otherField).getAsLong() == other) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject entry(String otherField, long userId, long other) {
        JsonObject entry = new JsonObject();
        entry.addProperty("userId", userId);
        entry.addProperty(otherField, other);
        entry.addProperty("createTime", System.currentTimeMillis());
        return entry;
    }
}
