// Part of the stand-in backend (see StubServer): order appeals (申诉) of the user of the request's
// session (OrderAppealActivity, MyOrderAppealActivity). A screenshot upload answers the address of
// the stored image; an appeal names two such images and is stored as 待处理 (state 0, 1 once
// handled); the list comes newest first, ten a page (pos from 1).
package stubserver;

import static stubserver.Endpoints.data;
import static stubserver.Endpoints.sessionUser;
import static stubserver.StubServer.on;
import static stubserver.StubServer.store;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AppealEndpoints {

    private static final String IMAGES = "https://images.rebate.example/complaint/";

    private AppealEndpoints() {
    }

    private static Map<String, Object> refused(String message) {
        Map<String, Object> answer = data("");
        answer.put("code", "400");
        answer.put("message", message);
        return answer;
    }

    /** Whether url names an image that user uploaded. */
    private static boolean uploadedBy(JsonObject u, String url) {
        if (url == null || !url.startsWith(IMAGES) || !url.endsWith(".jpg")) {
            return false;
        }
        JsonObject image = store().first("complaintImages", "id", url.substring(IMAGES.length(), url.length() - 4));
        return image != null && image.get("userId").getAsInt() == u.get("id").getAsInt();
    }

    static void register() {
        // 申诉截图：multipart 的 file，答复图片地址
        on("/api/complaint/image", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return RebateOrderEndpoints.notLoggedInData();
            }
            if (r.param("file") == null || r.param("file").isEmpty()) {
                return refused("请选择图片");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", u.get("id").getAsInt());
            JsonObject image = store().insert("complaintImages", row);
            Map<String, Object> answer = data(IMAGES + image.get("id").getAsString() + ".jpg");
            answer.put("message", "上传成功");
            return answer;
        });
        // 提交申诉：请求体为 JSON；图片须是本人上传的，同一订单在处理中时不再受理
        on("/api/complaint/add", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return RebateOrderEndpoints.notLoggedInData();
            }
            JsonObject form = JsonParser.parseString(r.body.isEmpty() ? "{}" : r.body).getAsJsonObject();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", u.get("id").getAsInt());
            for (String field : new String[] {"orderId", "siteName", "orderDate", "price", "reason", "productUrl", "contact", "remark", "img1", "img2"}) {
                String value = form.has(field) ? form.get(field).getAsString().trim() : "";
                if (value.isEmpty() && !field.equals("contact") && !field.equals("remark")) {
                    return refused("申诉信息不完整");
                }
                row.put(field, value);
            }
            if (!uploadedBy(u, (String) row.get("img1")) || !uploadedBy(u, (String) row.get("img2"))) {
                return refused("请上传订单截图");
            }
            for (JsonObject c : store().where("complaints", "orderId", row.get("orderId"))) {
                if (c.get("state").getAsString().equals("0")) {
                    return refused("该订单的申诉正在处理中");
                }
            }
            row.put("state", "0");
            row.put("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            row.put("overTime", "");
            store().insert("complaints", row);
            Map<String, Object> answer = data("");
            answer.put("message", "申诉已提交，我们会尽快处理");
            return answer;
        });
        // 申诉列表
        on("/api/complaint/list", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return RebateOrderEndpoints.notLoggedInData();
            }
            List<JsonObject> rows = store().where("complaints", "userId", u.get("id").getAsInt());
            rows.sort((a, b) -> b.get("addTime").getAsString().compareTo(a.get("addTime").getAsString()));
            List<Object> list = new ArrayList<>();
            for (JsonObject c : Store.page(rows, r.intParam("pos", 1), 10)) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (String field : new String[] {"state", "overTime", "orderId", "orderDate", "siteName"}) {
                    row.put(field, c.get(field).getAsString());
                }
                list.add(row);
            }
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("pageSize", 10);
            page.put("dataList", list);
            return data(page);
        });
    }
}
