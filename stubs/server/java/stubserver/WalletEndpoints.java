// Part of the stand-in backend (see StubServer): the wallet of the user of the request's session
// (TicketActivity, ZmToJfActivity): the 星城券 balance, which is the sum of the user's rows of
// "cascoupons" (option 1 收入, 0 支出), its history page by page, and exchanging 星城券 for points
// (50 points each). The old .asmx service's statement (StreamActivity) pages the same rows for a
// user named by _username; its balance (read at log-in) and the lottery's buys use the same sum.
package stubserver;

import static stubserver.Endpoints.ok;
import static stubserver.Endpoints.result;
import static stubserver.Endpoints.sessionUser;
import static stubserver.Endpoints.signed;
import static stubserver.StubServer.on;
import static stubserver.StubServer.store;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WalletEndpoints {

    private WalletEndpoints() {
    }

    /** The user's rows of type (2 全部, 1 收入, 0 支出), newest first. */
    private static List<JsonObject> rows(JsonObject u, int type) {
        List<JsonObject> rows = store().where("cascoupons", c -> c.get("userId").getAsInt() == u.get("id").getAsInt()
                && (type == 2 || c.get("option").getAsInt() == type));
        rows.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
        return rows;
    }

    /** 星城券余额：收入减支出，以分计算 */
    static double balance(JsonObject u) {
        long cents = 0;
        for (JsonObject c : rows(u, 2)) {
            long amount = Math.round(c.get("amount").getAsDouble() * 100);
            cents += c.get("option").getAsInt() == 1 ? amount : -amount;
        }
        return cents / 100.0;
    }

    /** 记一笔支出（兑换积分、参与夺宝），余额随之减少 */
    static void spend(JsonObject u, double amount, String explanation, String status) {
        String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", u.get("id").getAsInt());
        row.put("time", now);
        row.put("option", 0);
        row.put("amount", amount);
        row.put("explanation", explanation);
        row.put("comefrom", explanation);
        row.put("orderid", "");
        row.put("orderdate", now);
        row.put("status", status);
        store().insert("cascoupons", row);
    }

    static void register() {
        // 星城券余额
        on("/api/GetCouponByUserName", r -> {
            JsonObject u = sessionUser(r);
            return u == null ? MemberEndpoints.notLoggedIn() : ok(balance(u));
        });
        // 星城券明细分页：_type 2 全部，1 收入，0 支出；_currentpage 从 1 起
        on("/api/GetCascoupon_page", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return MemberEndpoints.notLoggedIn();
            }
            int size = r.intParam("_pageSize", 50);
            List<JsonObject> rows = rows(u, r.intParam("_type", 2));
            List<Object> list = new ArrayList<>();
            for (JsonObject c : Store.page(rows, r.intParam("_currentpage", 1), size)) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (String field : new String[] {"time", "explanation", "amount", "option"}) {
                    row.put(field, c.get(field));
                }
                list.add(row);
            }
            Map<String, Object> model = new LinkedHashMap<>();
            model.put("totalpage", String.valueOf((rows.size() + size - 1) / size));
            model.put("dataList", list);
            return ok(model);
        });
        // 星城券兑换积分：num 张，每张 50 积分；余额不足不兑换
        on("/api/mall/CouponChangeJf", r -> {
            if (!signed(r)) {
                return result(10002, "签名错误", "");
            }
            JsonObject u = sessionUser(r);
            if (u == null) {
                return MemberEndpoints.notLoggedIn();
            }
            int num = r.intParam("num", 0);
            if (num < 1 || num > balance(u)) {
                return result(10400, "星城券余额不足", "");
            }
            spend(u, num, "星城券兑换积分", "已兑换");
            u.addProperty("jf", u.get("jf").getAsInt() + num * 50);
            PointsEndpoints.addHistory(u, num * 50, 1, "星城券兑换积分");
            return ok("");
        });
        // 旧版 webservice：_username 的钱包流水，_currentpage 从 0 起，每页 10 条
        on("/appwebservice/webservice_android.asmx/GetCascoupon_page", r -> {
            JsonObject u = Endpoints.user(r.param("_username"));
            List<Object> list = new ArrayList<>();
            int page = r.intParam("_currentpage", 0);
            List<JsonObject> rows = u == null ? new ArrayList<>() : rows(u, 2);
            for (JsonObject c : Store.page(rows, page + 1, 10)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("rowId", String.valueOf(page * 10 + list.size() + 1));
                for (String field : new String[] {"comefrom", "orderid", "orderdate", "status"}) {
                    row.put(field, c.get(field).getAsString().replace('T', ' '));
                }
                row.put("fltime", c.get("time").getAsString().replace('T', ' '));
                row.put("type", c.get("option").getAsString());
                row.put("amount", String.format("%.2f", c.get("amount").getAsDouble()));
                list.add(row);
            }
            return Store.GSON.toJson(list);
        });
    }
}
