// Part of the stand-in backend (see StubServer): the rebate orders (返利订单) of the user of the
// request's session, newest first, filtered by the tab's Flag (0 全部, 1 已结算, 2 已跟单, 3 待确认,
// 4 无效单 — the order state zmorderdate 6, 1, 0, 7 that OrderAdapter shows for each). The call
// takes no page parameters: the app pages the whole list itself, ten rows a page.
package stubserver;

import static stubserver.Endpoints.ok;
import static stubserver.Endpoints.sessionUser;
import static stubserver.StubServer.on;
import static stubserver.StubServer.store;

import com.google.gson.JsonObject;

import java.util.ArrayList;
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
    }
}
