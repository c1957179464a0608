package com.jalvevel.yiting.server;

import com.google.gson.JsonObject;

/** The hot EDA list and an item's detail. */
class EdaEndpoints {
    static void register(StubServer s) {
        s.post("eda/hot/list", req -> StubServer.page(s.seed("hotEdas"), "createTime", req.body.get("lastTime"), 10));
        s.post("eda/hot/detail", req -> s.find("hotEdas", "hotId", req.num("hotId", -1)));
    }
}
