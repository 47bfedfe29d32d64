// Part of the stand-in backend (see StubServer): paying for mall orders. ToPayOrderList offers the
// pay types, each a page of the pay service. The pay service itself is not rebuilt here: its page
// (/api/pay/Gateway) answers unpaid, unless a test has called setTestPaid(true) for the current
// store; then it marks the orders paid and sends the browser on to the result page, whose address
// carries isPay=1 (what PayFinishWebViewActivity waits for). Paid orders move from 1 (待支付) to
// 2 (待发货); virtual goods get their redemption codes and are done (4).
package stubserver;

import static stubserver.Endpoints.ok;
import static stubserver.Endpoints.result;
import static stubserver.Endpoints.sessionUser;
import static stubserver.StubServer.on;
import static stubserver.StubServer.store;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class PayEndpoints {

    /** The pay types offered: name and the number the order detail shows it by. */
    private static final String[][] PAY_TYPES = {{"支付宝即时到账", "1"}, {"支付宝手机网页支付", "2"}};

    /** The store in which a test has made the pay service pay; a fresh store answers unpaid again. */
    private static Store paidIn;

    private PayEndpoints() {
    }

    /** For tests only: true makes the pay page pay for the orders of the current store. */
    static synchronized void setTestPaid(boolean paid) {
        paidIn = paid ? store() : null;
    }

    /** The unpaid orders of the list (ids separated by commas), all of user u; null if any is not. */
    private static List<JsonObject> unpaid(String list, JsonObject u) {
        List<JsonObject> orders = new ArrayList<>();
        for (String id : String.valueOf(list).split(",")) {
            JsonObject o = store().first("mallOrders", "id", id.trim());
            if (o == null || u != null && o.get("userId").getAsInt() != u.get("id").getAsInt() || o.get("state").getAsInt() != 1) {
                return null;
            }
            orders.add(o);
        }
        return orders;
    }

    /** An order just paid: goods wait for shipping; virtual goods get a code a piece and are done. */
    static void paid(JsonObject o) {
        o.addProperty("state", o.get("orderClass").getAsInt() > 0 ? 4 : 2);
        if (o.get("orderClass").getAsInt() == 0) {
            return;
        }
        o.addProperty("receiveDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        Calendar expires = Calendar.getInstance();
        expires.add(Calendar.MONTH, 3);
        Random random = new Random();
        for (JsonElement e : o.getAsJsonArray("items")) {
            for (int i = 0; i < e.getAsJsonObject().get("BuyNum").getAsInt(); i++) {
                Map<String, Object> code = new LinkedHashMap<>();
                code.put("orderId", o.get("id").getAsInt());
                code.put("code", String.format("%04d%04d%04d", random.nextInt(10000), random.nextInt(10000), random.nextInt(10000)));
                code.put("expiredtime", new SimpleDateFormat("yyyy-MM-dd").format(expires.getTime()));
                store().insert("redeemCodes", code);
            }
        }
    }

    static void register() {
        // 支付方式：orderlist 为逗号分隔的本人待支付订单；成功为 18000
        on("/api/mall/ToPayOrderList", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return MemberEndpoints.notLoggedIn();
            }
            if (unpaid(r.param("orderlist"), u) == null) {
                return result(18001, "订单不存在或已支付", "");
            }
            List<Map<String, Object>> types = new ArrayList<>();
            for (String[] type : PAY_TYPES) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("paytype", type[0]);
                m.put("url", "https://m.mall.example/api/pay/Gateway?orderlist=" + r.param("orderlist") + "&paytype=" + type[1]);
                types.add(m);
            }
            return result(18000, "成功", types);
        });
        // 支付服务的页面（替身）：未设为已支付时停在本页；否则订单记为已支付并转到带 isPay=1 的结果页
        on("/api/pay/Gateway", r -> {
            List<JsonObject> orders = unpaid(r.param("orderlist"), null);
            synchronized (PayEndpoints.class) {
                if (orders == null || paidIn != store()) {
                    return "<html><body>支付未完成</body></html>";
                }
            }
            for (JsonObject o : orders) {
                o.addProperty("payType", r.intParam("paytype", 1));
                paid(o);
            }
            return URI.create("https://m.mall.example/api/pay/Result?orderlist=" + r.param("orderlist") + "&isPay=1");
        });
        on("/api/pay/Result", r -> "<html><body>支付成功</body></html>");
        // 支付后推荐的商品：本人未买过的商品，按热度取前 4 件
        on("/api/mall/ToGetRecommendGoods", r -> {
            JsonObject u = sessionUser(r);
            List<Integer> bought = new ArrayList<>();
            for (JsonObject o : u == null ? new ArrayList<JsonObject>() : store().where("mallOrders", "userId", u.get("id").getAsInt())) {
                for (JsonElement e : o.getAsJsonArray("items")) {
                    bought.add(e.getAsJsonObject().get("ProductId").getAsInt());
                }
            }
            List<JsonObject> goods = store().where("mallGoods", g -> !bought.contains(g.get("Id").getAsInt()));
            goods.sort(Comparator.comparingInt((JsonObject g) -> g.get("Hot").getAsInt()).reversed());
            return ok(goods.subList(0, Math.min(4, goods.size())));
        });
    }
}
