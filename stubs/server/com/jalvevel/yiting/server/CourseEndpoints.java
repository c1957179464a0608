package com.jalvevel.yiting.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;

/** Course labels, backgrounds and albums, creating a course (stored with the lives) and recording its shares. */
class CourseEndpoints {
    static void register(StubServer s) {
        s.post("course/labels", req -> s.seed("courseLabels"));
        s.post("course/labels/jk", req -> s.seed("jkLabels"));
        s.post("course/labels/secondary", req -> {
            JsonArray tagIds = req.body.getAsJsonArray("tagIds");
            JsonArray list = new JsonArray();
            for (JsonElement e : s.seed("secondaryLabels")) {
                if (tagIds != null && tagIds.contains(e.getAsJsonObject().get("parentId"))) list.add(e);
            }
            return list;
        });
        s.post("course/backgrounds", req -> s.seed("courseBackgrounds"));
        s.post("my/album/list", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.seed("albums")) {
                if (e.getAsJsonObject().get("userId").getAsLong() == req.userId()) list.add(e);
            }
            return list;
        });
        s.post("course/create", req -> {
            if (req.str("title") == null || !req.fileNames.containsKey("cover")) throw new ApiError(1, "课程信息不完整");
            long liveId = 1;
            for (JsonElement e : s.seed("lives")) liveId = Math.max(liveId, e.getAsJsonObject().get("liveId").getAsLong() + 1);
            JsonObject live = new JsonObject();
            live.addProperty("liveId", liveId);
            live.addProperty("userId", req.userId());
            live.addProperty("convId", "conv-" + liveId);
            for (String field : Arrays.asList("title", "startTime", "pwd", "introduce", "outlines", "tagIds", "secondaryTagIds")) {
                live.add(field, req.body.get(field));
            }
            live.addProperty("backgroundUrl", req.str("bgUrl"));
            live.addProperty("price", req.num("price", 0));
            live.addProperty("scale", req.num("scale", 0));
            if (req.body.has("albumId")) live.addProperty("albumId", req.num("albumId", 0));
            live.addProperty("coverUrl", s.upload(req, "cover"));
            JsonArray pictures = new JsonArray();
            for (String part : req.fileNames.keySet()) {
                if (part.startsWith("introduceImg")) pictures.add(s.upload(req, part));
            }
            live.add("introduceImgs", pictures);
            live.addProperty("ended", false);
            live.addProperty("type", 1);
            live.addProperty("createTime", System.currentTimeMillis());
            s.seed("lives").add(live);
            return liveId;
        });
        s.post("course/share/record", req -> {
            long liveId = req.num("liveId", -1);
            if (s.find("lives", "liveId", liveId) == null) throw new ApiError(404, "直播不存在");
            JsonObject share = new JsonObject();
            share.addProperty("liveId", liveId);
            share.addProperty("userId", req.userId());
            s.seed("courseShares").add(share);
            return null;
        });
    }
}
