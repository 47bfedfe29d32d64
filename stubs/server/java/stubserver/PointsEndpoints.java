// Part of the stand-in backend (see StubServer): the points (积分) of the user of the request's
// session: the balance (the user's "jf"), its history page by page (table pointsHistory), and giving
// points to another user, confirmed with the password and an SMS code (type 5).
package stubserver;

import static stubserver.Endpoints.ok;
import static stubserver.Endpoints.result;
import static stubserver.Endpoints.sessionUser;
import static stubserver.Endpoints.signed;
import static stubserver.Endpoints.smsMatches;
import static stubserver.Endpoints.user;
import static stubserver.StubServer.on;
import static stubserver.StubServer.store;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PointsEndpoints {

    private PointsEndpoints() {
    }

    static void addHistory(JsonObject u, int amount, int option, String explanation) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", u.get("id").getAsInt());
        row.put("Addtime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
        row.put("amount", amount);
        row.put("option_", option);
        row.put("explanation", explanation);
        store().insert("pointsHistory", row);
    }

    static void register() {
        // 积分余额（数字串）
        on("/api/GetJfNum", r -> {
            JsonObject u = sessionUser(r);
            return u == null ? MemberEndpoints.notLoggedIn() : ok(u.get("jf").getAsString());
        });
        // 积分明细分页：_type 2 全部，1 收入（option_ 1），0 支出（option_ 0）；新的在前
        on("/api/GetJf_page", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return MemberEndpoints.notLoggedIn();
            }
            int type = r.intParam("_type", 2);
            int page = r.intParam("_currentpage", 1);
            int size = r.intParam("_pageSize", 50);
            List<JsonObject> rows = store().where("pointsHistory", h -> h.get("userId").getAsInt() == u.get("id").getAsInt()
                    && (type == 2 || h.get("option_").getAsInt() == type));
            rows.sort((a, b) -> b.get("Addtime").getAsString().compareTo(a.get("Addtime").getAsString()));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject h : Store.page(rows, page, size)) {
                JsonObject row = h.deepCopy();
                row.addProperty("rowId", (page - 1) * size + list.size() + 1);
                list.add(row);
            }
            Map<String, Object> model = new LinkedHashMap<>();
            model.put("page", String.valueOf(page));
            model.put("totalcount", String.valueOf(rows.size()));
            model.put("totalpage", String.valueOf((rows.size() + size - 1) / size));
            model.put("dataList", list);
            return ok(model);
        });
        // 赠送积分：username 为接收用户（手机号或邮箱），password 为本人密码，randcode 为发到本人手机的验证码；
        // 成功为 40001，双方各记一条明细
        on("/api/mall/ToGiveJfToOther", r -> {
            if (!signed(r)) {
                return result(10002, "签名错误", "");
            }
            JsonObject u = sessionUser(r);
            if (u == null) {
                return MemberEndpoints.notLoggedIn();
            }
            if (!u.get("password").getAsString().equals(r.param("password"))) {
                return result(10102, "密码错误", "");
            }
            String phone = u.get("phone").getAsString();
            if (!smsMatches(phone, r.param("randcode"), "5")) {
                return result(10104, "验证码错误", "");
            }
            JsonObject other = user(r.param("username"));
            if (other == null || other.get("id").getAsInt() == u.get("id").getAsInt()) {
                return result(10101, "接收用户不存在", "");
            }
            int count = r.intParam("count", 0);
            if (count <= 0 || count > u.get("jf").getAsFloat()) {
                return result(40002, "积分不足", "");
            }
            store().delete("sms", row -> row.get("key").getAsString().equals(phone + "/5"));
            u.addProperty("jf", u.get("jf").getAsInt() - count);
            other.addProperty("jf", other.get("jf").getAsInt() + count);
            addHistory(u, count, 0, "赠送积分给" + other.get("nickname").getAsString());
            addHistory(other, count, 1, u.get("nickname").getAsString() + "赠送积分");
            return result(40001, "赠送成功", "");
        });
    }
}
