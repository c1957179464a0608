package com.jalvevel.yiting.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;

/** The user's profile (its avatar kept as uploaded) and withdrawals from the user's money. */
class ProfileEndpoints {
    private static final String[] TEXT_FIELDS = {"nickname", "enterpriseName", "duty", "remark"};

    static void register(StubServer s) {
        s.post("user/profile", req -> {
            JsonObject profile = new JsonObject();
            for (String field : new String[]{"nickname", "avatar", "sex", "enterpriseName", "duty", "remark"}) {
                profile.add(field, req.user.get(field));
            }
            return profile;
        });
        s.post("user/profile/save", req -> {
            for (String field : TEXT_FIELDS) {
                if (req.body.has(field)) req.user.add(field, req.body.get(field));
            }
            req.user.addProperty("sex", req.num("sex", 3));
            String avatar = s.upload(req, "avatar");
            if (avatar != null) req.user.addProperty("avatar", avatar);
            return null;
        });
        s.post("account/withdraw", req -> {
            BigDecimal balance = req.user.get("money").getAsBigDecimal();
            BigDecimal amount = req.body.get("money").getAsBigDecimal();
            if (amount.compareTo(balance) > 0) throw new ApiError(1, "余额不足");
            req.user.addProperty("money", balance.subtract(amount));
            JsonObject answer = new JsonObject();
            answer.add("money", req.user.get("money"));
            return answer;
        });
    }
}
