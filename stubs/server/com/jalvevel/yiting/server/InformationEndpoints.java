package com.jalvevel.yiting.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** A med-info's detail, the author's other med-infos, hot courses and rewards. */
class InformationEndpoints {
    static void register(StubServer s) {
        s.post("information/detail", req -> {
            JsonObject info = medInfo(s, req);
            JsonObject detail = info.deepCopy();
            detail.add("nickname", s.user(info.get("userId").getAsLong()).get("nickname"));
            int focus = 0;
            for (JsonElement e : where(s, "follows", "userId", req.user.get("id"))) {
                if (info.get("userId").equals(e.getAsJsonObject().get("followeeId"))) focus = 1;
            }
            detail.addProperty("focusStatus", focus);
            detail.add("rewardUsers", StubServer.page(where(s, "medInfoRewards", "medInfoId", info.get("medInfoId")),
                    "createTime", null, Integer.MAX_VALUE));
            return detail;
        });
        s.post("information/his-list", req -> {
            JsonObject info = medInfo(s, req);
            JsonArray others = where(s, "medInfos", "userId", info.get("userId"));
            others.remove(info);
            return StubServer.page(others, "publishTime", null, 5);
        });
        s.post("information/hot-courses", req -> StubServer.page(s.seed("lives"), "liveId", null, 5));
        s.post("information/reward", req -> {
            JsonObject info = medInfo(s, req);
            double money = req.str("money") == null || !req.str("money").matches("\\d+(\\.\\d+)?") ? 0 : Double.parseDouble(req.str("money"));
            if (money <= 0 || money > 200) throw new ApiError(1, "打赏金额不正确");
            JsonObject reward = new JsonObject();
            reward.add("medInfoId", info.get("medInfoId"));
            reward.add("nickname", req.user.get("nickname"));
            reward.add("avatar", req.user.get("avatar"));
            reward.addProperty("money", String.format("%.2f", money));
            reward.addProperty("createTime", System.currentTimeMillis());
            s.seed("medInfoRewards").add(reward);
            return null;
        });
    }

    private static JsonObject medInfo(StubServer s, Request req) {
        JsonObject info = s.find("medInfos", "medInfoId", req.num("medInfoId", -1));
        if (info == null) throw new ApiError(404, "资讯不存在");
        return info;
    }

    private static JsonArray where(StubServer s, String collection, String field, JsonElement value) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.seed(collection)) {
            if (value.equals(e.getAsJsonObject().get(field))) rows.add(e);
        }
        return rows;
    }
}
