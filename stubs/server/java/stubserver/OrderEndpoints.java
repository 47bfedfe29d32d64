// Part of the stand-in backend (see StubServer): the user's mall orders (ShopOrderActivity's pagers
// and ShopOrderDetailActivity): the list by state, one order, its shipping record, and cancelling,
// deleting and confirming receipt, always for the user of the request's session; the redemption
// codes of virtual goods and the shipment's tracking steps (table shipments).
// States: 1 待支付, 2 待发货, 3 待收货, 4 已完成, 5 已取消, 6 正在取消.
package stubserver;

import static stubserver.Endpoints.ok;
import static stubserver.Endpoints.result;
import static stubserver.Endpoints.sessionUser;
import static stubserver.Endpoints.signed;
import static stubserver.StubServer.on;
import static stubserver.StubServer.store;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Request;

final class OrderEndpoints {

    /** Orders per page of MallOrderList. */
    static final int PAGE_SIZE = 10;

    private OrderEndpoints() {
    }

    /** The session user's order of the request's id, or null. */
    static JsonObject order(Request r, JsonObject u) {
        JsonObject order = store().first("mallOrders", "id", r.intParam("id", 0));
        return order == null || order.get("userId").getAsInt() != u.get("id").getAsInt() ? null : order;
    }

    /** The fields that the list (ShopOrderModel.OrderDetail) and the detail (ShopOrderDetailModel) share. */
    static Map<String, Object> common(JsonObject o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Id", o.get("id").getAsInt());
        m.put("Subnumber", o.get("orderNo").getAsString());
        m.put("Contactor", o.get("contactor").getAsString());
        m.put("OrderTime", o.get("orderTime").getAsString());
        m.put("OrderOrderState", o.get("state").getAsInt());
        m.put("OrderStateProduct", 0);
        m.put("PayState", o.get("state").getAsInt() == 1 ? 0 : 1);
        m.put("OrderClass", o.get("orderClass").getAsInt());
        m.put("IsAllOnLine", "是");
        m.put("ActualPrice", o.get("actualPrice").getAsDouble());
        return m;
    }

    static Map<String, Object> listItem(JsonObject o) {
        Map<String, Object> m = common(o);
        m.put("OrderType", o.get("orderType").getAsInt());
        m.put("TotalJF", o.get("totalJF").getAsDouble());
        m.put("TotalJFPrice", o.get("totalJFPrice").getAsDouble());
        m.put("JFPayType", o.getAsJsonArray("items").get(0).getAsJsonObject().get("JFPayType").getAsInt());
        m.put("IsCanComment", o.get("state").getAsInt() == 4 ? 1 : 0);
        m.put("IsCanReturn", o.get("state").getAsInt() >= 3 && o.get("state").getAsInt() <= 4 ? 1 : 0);
        m.put("OrderDetailList", o.get("items"));
        return m;
    }

    static Map<String, Object> detail(JsonObject o) {
        Map<String, Object> m = common(o);
        m.put("OrderType", String.valueOf(o.get("orderType").getAsInt()));
        m.put("MobilePhone", o.get("mobilePhone").getAsLong());
        m.put("Address", o.get("address").getAsString());
        m.put("AreaId", 0);
        m.put("SupplierName", o.get("supplierName").getAsString());
        m.put("PayType", o.get("payType").getAsInt());
        m.put("NeedInvoice", o.get("invoiceCompany").getAsString().isEmpty() ? "否" : "是");
        m.put("InvoiceType", 0);
        m.put("InvoiceCompany", o.get("invoiceCompany").getAsString());
        m.put("Message", o.get("message").getAsString());
        m.put("DeductCoupon", 0);
        m.put("TotalPrice", o.get("totalJFPrice").getAsDouble());
        m.put("TransCom", o.get("transCom").getAsString());
        m.put("TransInfo", o.get("transInfo").getAsString());
        m.put("OrderDetail", o.get("items"));
        return m;
    }

    /** Moves the session user's order of the request's id from one of the states to a new one; code 1 when done. */
    static Object move(Request r, int to, String done, int... from) throws Exception {
        if (!signed(r)) {
            return result(10002, "签名错误", "");
        }
        JsonObject u = sessionUser(r);
        if (u == null) {
            return MemberEndpoints.notLoggedIn();
        }
        JsonObject order = order(r, u);
        if (order == null) {
            return result(10003, "订单不存在", "");
        }
        for (int state : from) {
            if (order.get("state").getAsInt() == state) {
                order.addProperty("state", to);
                return result(1, done, "");
            }
        }
        return result(10004, "订单状态不允许此操作", "");
    }

    static void register() {
        // 订单列表：type 0 为全部，否则为该状态；currentpage 从 1 起，按下单时间倒序（同一秒的后下的在前）
        on("/api/mall/MallOrderList", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return MemberEndpoints.notLoggedIn();
            }
            int type = r.intParam("type", 0);
            List<JsonObject> orders = store().where("mallOrders", o -> o.get("userId").getAsInt() == u.get("id").getAsInt()
                    && (type == 0 || o.get("state").getAsInt() == type));
            orders.sort(Comparator.comparing((JsonObject o) -> o.get("orderTime").getAsString())
                    .thenComparing(o -> o.get("id").getAsInt()).reversed());
            int currentPage = r.intParam("currentpage", 1);
            List<Object> list = new ArrayList<>();
            for (JsonObject o : Store.page(orders, currentPage, PAGE_SIZE)) {
                list.add(listItem(o));
            }
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("onpage", currentPage);
            page.put("totalcount", orders.size());
            page.put("totalpage", (orders.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            page.put("OrderList", list);
            return ok(Collections.singletonList(page));
        });
        // 订单详情
        on("/api/mall/GetOrderDetailByOrderId", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return MemberEndpoints.notLoggedIn();
            }
            JsonObject order = order(r, u);
            return order == null ? result(10003, "订单不存在", "") : ok(detail(order));
        });
        // 订单的发货记录（物流公司、单号；Logistics 为 0 表示无物流）：只含该订单一项的列表
        on("/api/mall/GetOrderById", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return result(10001, "未登录", new ArrayList<>());
            }
            JsonObject order = order(r, u);
            if (order == null) {
                return ok(new ArrayList<>());
            }
            Map<String, Object> m = common(order);
            m.put("OrderState", order.get("state").getAsInt());
            m.put("UserID", u.get("id").getAsInt());
            m.put("MobilePhone", String.valueOf(order.get("mobilePhone").getAsLong()));
            // 售后申请预填：收货地区、详细地址、邮编、发票类型（-1 无）、签收时间（未签收的按下单时间）
            m.put("AreaId", order.get("areaId").getAsInt());
            m.put("Address", order.get("contactAddress").getAsString());
            m.put("PostCode", order.get("postCode").getAsString());
            m.put("InvoiceType", order.get("invoiceType").getAsInt());
            m.put("RecieveDate", order.get("receiveDate").getAsString().isEmpty() ? order.get("orderTime").getAsString()
                    : order.get("receiveDate").getAsString());
            m.put("TransCom", order.get("transCom").getAsString());
            m.put("TransInfo", order.get("transInfo").getAsString());
            m.put("TransNum", order.get("transInfo").getAsString());
            m.put("Logistics", order.get("logistics").getAsInt());
            return ok(Collections.singletonList(m));
        });
        // 虚拟商品订单的兑换码（id 为本人的订单 id）
        on("/api/mall/GetRedemCodeListBySubnumberId", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return MemberEndpoints.notLoggedIn();
            }
            JsonObject order = order(r, u);
            List<JsonObject> codes = new ArrayList<>();
            for (JsonObject c : order == null ? new ArrayList<JsonObject>() : store().where("redeemCodes", "orderId", order.get("id").getAsInt())) {
                JsonObject code = new JsonObject();
                code.addProperty("code", c.get("code").getAsString());
                code.addProperty("expiredtime", c.get("expiredtime").getAsString());
                codes.add(code);
            }
            return ok(codes);
        });
        // 物流跟踪：按快递公司和单号取运单，Data 为轨迹的 JSON 文本（最早的在前）
        on("/api/mall/GetTransInfoByComAndNum", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject s : store().where("shipments", "Num", String.valueOf(r.param("Num")))) {
                if (!s.get("Com").getAsString().equals(r.param("Com"))) {
                    continue;
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("ShipperCode", s.get("Com").getAsString());
                data.put("LogisticCode", s.get("Num").getAsString());
                data.put("Success", true);
                data.put("State", s.get("State").getAsString());
                data.put("Traces", s.get("traces"));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("Id", s.get("Id").getAsInt());
                m.put("CreateTime", s.get("CreateTime").getAsString());
                m.put("Com", s.get("Com").getAsString());
                m.put("Num", s.get("Num").getAsString());
                m.put("Data", Store.GSON.toJson(data));
                m.put("State", s.get("State").getAsInt());
                list.add(m);
            }
            return ok(list);
        });
        // 取消订单：未付款的直接取消（5），退回下单时扣的积分；已付款未发货的进入正在取消（6）
        on("/api/mall/CancelOrder", r -> {
            JsonObject u = sessionUser(r);
            JsonObject order = u == null ? null : order(r, u);
            int from = order == null ? 0 : order.get("state").getAsInt();
            Object answer = move(r, from == 2 ? 6 : 5, "取消成功", 1, 2);
            if (from == 1 && order.get("state").getAsInt() == 5) {
                u.addProperty("jf", u.get("jf").getAsDouble() + order.get("totalJF").getAsDouble());
            }
            return answer;
        });
        // 确认收货：待收货变为已完成，记下签收时间
        on("/api/mall/ConfirmOrder", r -> {
            Object answer = move(r, 4, "确认收货成功", 3);
            JsonObject u = sessionUser(r);
            JsonObject order = u == null ? null : order(r, u);
            if (order != null && order.get("state").getAsInt() == 4 && order.get("receiveDate").getAsString().isEmpty()) {
                order.addProperty("receiveDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            }
            return answer;
        });
        // 删除订单：只有已取消或正在取消的订单可删
        on("/api/mall/DeleteOrder", r -> {
            Object answer = move(r, 0, "删除成功", 5, 6);
            store().delete("mallOrders", o -> o.get("state").getAsInt() == 0);
            return answer;
        });
    }
}
