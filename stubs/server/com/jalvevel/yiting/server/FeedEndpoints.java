package com.jalvevel.yiting.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;

/** The attention feed, med-info headlines, courses (lives) by tag and more anchors. */
class FeedEndpoints {
    private static final int PAGE = 5;

    static void register(StubServer s) {
        s.post("attention/list", req -> {
            JsonArray feed = new JsonArray();
            for (JsonElement e : s.seed("feeds")) {
                long owner = e.getAsJsonObject().get("userId").getAsLong();
                if (owner == req.userId() || follows(s, req.userId(), owner)) feed.add(e);
            }
            return StubServer.page(feed, "createTime", req.body.get("lastTime"), PAGE);
        });
        s.post("attention/item", req -> {
            JsonObject item = s.find("feeds", "feedId", req.str("feedId"));
            if (item == null) throw new ApiError(404, "动态不存在");
            return item;
        });
        s.post("attention/header-users", req -> s.seed("anchors"));
        s.post("anchor/more", req -> s.seed("anchors"));
        s.post("msg/unread", req -> req.user.has("unreadMsg") && req.user.get("unreadMsg").getAsBoolean());
        s.post("information/headlines", req -> {
            JsonArray page = new JsonArray();
            for (JsonElement e : StubServer.page(s.seed("medInfos"), "publishTime", req.body.get("lastTime"), PAGE)) {
                JsonObject info = e.getAsJsonObject().deepCopy();
                info.add("medinfoId", info.get("medInfoId"));
                info.add("uniqueId", info.get("medInfoId"));
                info.add("createTime", info.get("publishTime"));
                page.add(info);
            }
            return page;
        });
        s.post("information/read/record", req -> {
            JsonObject info = s.find("medInfos", "medInfoId", req.num("medinfoId", -1));
            if (info == null) throw new ApiError(404, "资讯不存在");
            info.addProperty("readNum", info.has("readNum") ? info.get("readNum").getAsInt() + 1 : 1);
            return null;
        });
        s.post("course/tag/list", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.seed("lives")) {
                if (Arrays.asList(e.getAsJsonObject().get("tagIds").getAsString().split(",")).contains(req.str("tagId"))) list.add(e);
            }
            return StubServer.page(list, "createTime", req.body.get("lastTime"), PAGE);
        });
    }

    private static boolean follows(StubServer s, long userId, long followeeId) {
        for (JsonElement e : s.seed("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("userId").getAsLong() == userId && f.get("followeeId").getAsLong() == followeeId) return true;
        }
        return false;
    }
}
