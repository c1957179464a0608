package com.jalvevel.yiting.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** A live's record and messages, and the guests its anchor invites. */
class LiveEndpoints {
    static void register(StubServer s) {
        s.post("live/record", req -> live(s, req.num("liveId", -1)));
        s.post("live/messages", req -> {
            String convId = req.str("convId");
            if (s.find("lives", "convId", convId) == null) throw new ApiError(404, "会话不存在");
            JsonElement last = req.body.get("lastTime");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.seed("liveMessages")) {
                JsonObject m = e.getAsJsonObject();
                if (convId.equals(m.get("convId").getAsString())
                        && (last == null || last.isJsonNull() || m.get("createTime").getAsLong() > last.getAsLong())) {
                    rows.add(m);
                }
            }
            rows.sort(Comparator.comparingLong(m -> m.get("createTime").getAsLong()));
            JsonArray page = new JsonArray();
            rows.stream().limit(10).forEach(page::add);
            return page;
        });
        s.post("live/guest/list", req -> {
            long liveId = anchorsLive(s, req);
            JsonArray list = new JsonArray();
            for (int type : new int[]{1, 0}) {
                for (JsonObject guest : guests(s, liveId)) {
                    if (guest.get("type").getAsInt() == type) list.add(guest);
                }
            }
            return list;
        });
        s.post("live/guest/invite", req -> {
            long liveId = anchorsLive(s, req);
            for (JsonObject guest : guests(s, liveId)) {
                if (guest.get("userId").getAsLong() == req.num("userId", -1)) {
                    guest.addProperty("status", req.num("status", 0) == 1 ? 1 : 0);
                    return guest.get("status");
                }
            }
            throw new ApiError(404, "嘉宾不存在");
        });
    }

    private static JsonObject live(StubServer s, long liveId) {
        JsonObject live = s.find("lives", "liveId", liveId);
        if (live == null) throw new ApiError(404, "直播不存在");
        return live;
    }

    /** The live's id, once the caller is known to be its anchor. */
    private static long anchorsLive(StubServer s, Request req) {
        JsonObject live = live(s, req.num("liveId", -1));
        if (live.get("userId").getAsLong() != req.userId()) throw new ApiError(403, "只有主播可以邀请嘉宾");
        return live.get("liveId").getAsLong();
    }

    private static List<JsonObject> guests(StubServer s, long liveId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.seed("liveGuests")) {
            if (e.getAsJsonObject().get("liveId").getAsLong() == liveId) list.add(e.getAsJsonObject());
        }
        return list;
    }
}
