// Part of the stand-in backend (see StubServer): the rebate orders (返利订单) of the user of the
// request's session, newest first, filtered by the tab's Flag (0 全部, 1 已结算, 2 已跟单, 3 待确认,
// 4 无效单 — the order state zmorderdate 6, 1, 0, 7 that OrderAdapter shows for each). The call
// takes no page parameters: the app pages the whole list itself, ten rows a page.
// Claiming a missing order (订单找回, CommitActivity): the merchants to pick from, a typed claim
// stored as the user's 待确认 rebate order, and a claim by screenshots stored in rebateOrderPics.
package stubserver;

import static stubserver.Endpoints.ok;
import static stubserver.Endpoints.result;
import static stubserver.Endpoints.signed;
import static stubserver.Endpoints.sessionUser;
import static stubserver.StubServer.on;
import static stubserver.StubServer.store;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RebateOrderEndpoints {

    /** Flag 1..4 的订单状态 zmorderdate */
    private static final int[] STATES = {6, 1, 0, 7};

    private RebateOrderEndpoints() {
    }

    /** OrderModel 的字段 */
    private static Map<String, Object> order(JsonObject o) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String field : new String[] {"orderdate", "orderid", "comefrom", "status", "fltime", "price", "flCoupon", "fljf", "fanliimg"}) {
            row.put(field, o.get(field).getAsString());
        }
        row.put("zmorderdate", o.get("zmorderdate").getAsInt());
        row.put("brokerage", o.get("brokerage").getAsDouble());
        return row;
    }

    static void register() {
        // 返利订单：Flag 为 0 时全部，1-4 按状态；code 10200
        on("/api/GetRebateList", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return MemberEndpoints.notLoggedIn();
            }
            String flag = r.param("Flag");
            int f = flag == null || flag.isEmpty() ? 0 : Integer.parseInt(flag);
            if (f < 0 || f > STATES.length) {
                return Endpoints.result(10400, "参数错误", new ArrayList<>());
            }
            List<JsonObject> rows = store().where("rebateOrders", o -> o.get("userId").getAsInt() == u.get("id").getAsInt()
                    && (f == 0 || o.get("zmorderdate").getAsInt() == STATES[f - 1]));
            rows.sort((a, b) -> b.get("orderdate").getAsString().compareTo(a.get("orderdate").getAsString()));
            List<Object> list = new ArrayList<>();
            for (JsonObject o : rows) {
                list.add(order(o));
            }
            return ok(list);
        });
        // 可提交订单的商城：上线商家的名称，以 | 分隔
        on("/api/GetSubWebName", r -> {
            List<String> names = new ArrayList<>();
            for (JsonObject w : store().where("websites", w -> w.get("IsOnline").getAsBoolean())) {
                names.add(w.get("Name").getAsString());
            }
            return ok(String.join("|", names));
        });
        // 手工提交返利订单：存为该用户待确认（zmorderdate 0）的返利订单；成功为 10313，同一订单号只收一次
        on("/api/SubFanliOrder", r -> {
            if (!signed(r)) {
                return result(10002, "签名错误", "");
            }
            JsonObject u = sessionUser(r);
            if (u == null) {
                return MemberEndpoints.notLoggedIn();
            }
            String orderId = r.param("orderid") == null ? "" : r.param("orderid").trim();
            String price = r.param("orderPrice") == null ? "" : r.param("orderPrice").trim();
            String date = r.param("orderDate") == null ? "" : r.param("orderDate").trim();
            if (orderId.isEmpty() || r.param("comefrom") == null || r.param("comefrom").isEmpty()
                    || !price.matches("\\d+(\\.\\d{1,2})?") || !date.matches("\\d{4}-\\d{2}-\\d{2}")) {
                return result(10400, "订单信息有误", "");
            }
            if (store().first("rebateOrders", "orderid", orderId) != null) {
                return result(10314, "订单" + orderId + "已提交过，请勿重复提交", "");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", u.get("id").getAsInt());
            row.put("orderid", orderId);
            row.put("comefrom", r.param("comefrom"));
            row.put("orderdate", date + "T00:00:00");
            row.put("zmorderdate", 0);
            row.put("status", "待确认");
            row.put("fltime", "");
            row.put("price", price);
            row.put("flCoupon", "0");
            row.put("fljf", "0");
            row.put("brokerage", 0);
            row.put("fanliimg", "");
            store().insert("rebateOrders", row);
            return result(10313, "订单已提交，审核后计入返利订单", "");
        });
        // 截图提交返利订单：imgPaths 为 base64 图片的 JSON 数组；result 为收下的张数，0 张时不存
        on("/api/SubFanliOrderByPic", r -> {
            if (!signed(r)) {
                return result(10002, "签名错误", "");
            }
            JsonObject u = sessionUser(r);
            if (u == null) {
                return MemberEndpoints.notLoggedIn();
            }
            int images = 0;
            for (JsonElement image : JsonParser.parseString(r.param("imgPaths") == null ? "[]" : r.param("imgPaths")).getAsJsonArray()) {
                images += Base64.getDecoder().decode(image.getAsString()).length > 0 ? 1 : 0;
            }
            if (images == 0) {
                return result(10313, "请上传订单截图", "0");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", u.get("id").getAsInt());
            row.put("siteName", r.param("siteName"));
            row.put("images", images);
            row.put("addtime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
            store().insert("rebateOrderPics", row);
            return result(10313, "已提交" + images + "张订单截图，审核后计入返利订单", String.valueOf(images));
        });
    }
}
