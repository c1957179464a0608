package com.jalvevel.yiting.server;

import com.google.gson.JsonObject;

/** Certifications are stored under review and set the user's flag. */
class CertificationEndpoints {
    static void register(StubServer s) {
        certification(s, "identity", 1, new String[]{"realName", "idCardNo"});
        certification(s, "practice", 7, new String[]{"realName", "organization", "practiceId"}, "practicePhoto");
        certification(s, "enterprise", 7, new String[]{"companyName", "licenseNum"}, "idCardFront", "idCardBack");
        certification(s, "institution", 7, new String[]{"name", "code"}, "firstPhoto", "secondPhoto");
        s.post("live/permission", req -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("flag", req.user.get("flag").getAsInt() == 0 ? 2 : req.user.has("bailPaid") ? 1 : 3);
            answer.add("money", req.user.get("bail"));
            return answer;
        });
    }

    private static void certification(StubServer s, String kind, int flag, String[] fields, String... photos) {
        s.post("certification/" + kind, req -> {
            JsonObject record = new JsonObject();
            record.addProperty("kind", kind);
            record.addProperty("userId", req.userId());
            record.addProperty("status", "reviewing");
            for (String field : fields) {
                if (req.str(field) == null || req.str(field).trim().isEmpty()) throw new ApiError(1, "请填写完整信息");
                record.addProperty(field, req.str(field));
            }
            if (kind.equals("identity") && !req.str("idCardNo").matches("\\d{17}[\\dXx]")) throw new ApiError(1, "身份证号格式不正确");
            for (String photo : photos) {
                if (!req.fileNames.containsKey(photo)) throw new ApiError(1, "请上传照片");
                record.addProperty(photo, s.upload(req, photo));
            }
            s.seed("certifications").add(record);
            req.user.addProperty("flag", flag);
            return flag;
        });
    }
}
