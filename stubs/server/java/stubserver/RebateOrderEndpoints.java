// Part of the stand-in backend (see StubServer): the rebate orders (返利订单) of the user of the
// request's session, newest first, filtered by the tab's Flag (0 全部, 1 已结算, 2 已跟单, 3 待确认,
// 4 无效单 — the order state zmorderdate 6, 7, 0, 1: OrderAdapter shows 7 with no rebate yet and 1
// with none at all, and the newest screens name 7 结算中 and 1 无效单). The call
// takes no page parameters: the app pages the whole list itself, ten rows a page.
// Claiming a missing order (订单找回, CommitActivity): the merchants to pick from, a typed claim
// stored as the user's 待确认 rebate order, and a claim by screenshots stored in rebateOrderPics.
// The newest screens (MyOrderActivity, OrderSearchActivity, OrderSubmitActivity) read and claim the
// same orders through fanli/order/list, submit and image, answering {"code":"200",..,"data":..}.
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
import java.util.function.Predicate;

final class RebateOrderEndpoints {

    /** Flag 1..4 的订单状态 zmorderdate */
    private static final int[] STATES = {6, 7, 0, 1};

    private RebateOrderEndpoints() {
    }

    /** 新版页面所示的状态名 */
    private static final Map<Integer, String> STATE_NAMES = Map.of(0, "待处理", 7, "结算中", 6, "已结算", 1, "无效单");

    /** 新接口（{"code":"200","message":..,"data":..}）的未登录答复 */
    static Map<String, Object> notLoggedInData() {
        Map<String, Object> answer = Endpoints.data(new LinkedHashMap<>());
        answer.put("code", "401");
        answer.put("message", "未登录");
        return answer;
    }

    /** 该用户符合条件的返利订单，新的在前 */
    private static List<JsonObject> orders(JsonObject u, Predicate<JsonObject> test) {
        List<JsonObject> rows = store().where("rebateOrders", o -> o.get("userId").getAsInt() == u.get("id").getAsInt() && test.test(o));
        rows.sort((a, b) -> b.get("orderdate").getAsString().compareTo(a.get("orderdate").getAsString()));
        return rows;
    }

    /** 订单找回：存为该用户待确认（zmorderdate 0）的返利订单；同一订单号只收一次。返回拒收的原因，收下为 null */
    private static String claim(JsonObject u, String orderId, String comefrom, String price, String date) {
        orderId = orderId == null ? "" : orderId.trim();
        price = price == null ? "" : price.trim();
        date = date == null ? "" : date.trim();
        if (orderId.isEmpty() || comefrom == null || !price.matches("\\d+(\\.\\d{1,2})?") || !date.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return "订单信息有误";
        }
        if (store().first("rebateOrders", "orderid", orderId) != null) {
            return "订单" + orderId + "已提交过，请勿重复提交";
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", u.get("id").getAsInt());
        row.put("orderid", orderId);
        row.put("comefrom", comefrom);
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
        return null;
    }

    /** 截图提交的订单：存入 rebateOrderPics，审核后才成为返利订单 */
    private static void claimByPictures(JsonObject u, String siteName, int images) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", u.get("id").getAsInt());
        row.put("siteName", siteName);
        row.put("images", images);
        row.put("addtime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
        store().insert("rebateOrderPics", row);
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
            List<Object> list = new ArrayList<>();
            for (JsonObject o : orders(u, o -> f == 0 || o.get("zmorderdate").getAsInt() == STATES[f - 1])) {
                list.add(order(o));
            }
            return ok(list);
        });
        // 新版返利订单：state -1 全部，否则为 zmorderdate；followed 1 已跟单（状态不为 0）、0 未跟单、空为不限；
        // content 为订单号的一部分；pos 为页码，每页 10 条
        on("/api/fanli/order/list", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return notLoggedInData();
            }
            int state = r.intParam("state", -1);
            String followed = r.param("followed") == null ? "" : r.param("followed");
            String content = r.param("content") == null ? "" : r.param("content").trim();
            List<Object> list = new ArrayList<>();
            for (JsonObject o : Store.page(orders(u, o -> (state == -1 || o.get("zmorderdate").getAsInt() == state)
                    && (followed.isEmpty() || followed.equals(o.get("zmorderdate").getAsInt() == 0 ? "0" : "1"))
                    && o.get("orderid").getAsString().contains(content)), r.intParam("pos", 1), 10)) {
                JsonObject site = store().first("websites", "Name", o.get("comefrom").getAsString());
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("addTime", o.get("orderdate").getAsString().replace('T', ' '));
                row.put("flTime", o.get("fltime").getAsString().replace('T', ' '));
                row.put("orderId", o.get("orderid").getAsString());
                row.put("orderStateName", STATE_NAMES.get(o.get("zmorderdate").getAsInt()));
                row.put("price", o.get("price").getAsString());
                row.put("websiteName", o.get("comefrom").getAsString());
                row.put("storelogo", site == null ? "" : site.get("logo").getAsString());
                row.put("flJF", o.get("fljf").getAsInt());
                list.add(row);
            }
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("pageSize", 10);
            page.put("dataList", list);
            return Endpoints.data(page);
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
            String refused = claim(u, r.param("orderid"), r.param("comefrom"), r.param("orderPrice"), r.param("orderDate"));
            return refused == null ? result(10313, "订单已提交，审核后计入返利订单", "")
                    : result(refused.endsWith("请勿重复提交") ? 10314 : 10400, refused, "");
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
            claimByPictures(u, r.param("siteName"), images);
            return result(10313, "已提交" + images + "张订单截图，审核后计入返利订单", String.valueOf(images));
        });
        // 新版补单：请求体为订单的 JSON 数组（orderid、price、date），逐个存为待处理的返利订单
        on("/api/fanli/order/submit", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return notLoggedInData();
            }
            for (JsonElement e : JsonParser.parseString(r.body.isEmpty() ? "[]" : r.body).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                String refused = claim(u, o.has("orderid") ? o.get("orderid").getAsString() : null, "",
                        o.has("price") ? o.get("price").getAsString() : null, o.has("date") ? o.get("date").getAsString() : null);
                if (refused != null) {
                    Map<String, Object> answer = Endpoints.data("");
                    answer.put("code", "400");
                    answer.put("message", refused);
                    return answer;
                }
            }
            Map<String, Object> answer = Endpoints.data("");
            answer.put("message", "提交成功，审核后计入返利订单");
            return answer;
        });
        // 新版截图补单：multipart 的 file 为订单截图
        on("/api/fanli/order/image", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return notLoggedInData();
            }
            Map<String, Object> answer = Endpoints.data("");
            if (r.param("file") == null || r.param("file").isEmpty()) {
                answer.put("code", "400");
                answer.put("message", "请上传订单截图");
                return answer;
            }
            claimByPictures(u, "", 1);
            answer.put("message", "截图已提交，审核后计入返利订单");
            return answer;
        });
    }
}
