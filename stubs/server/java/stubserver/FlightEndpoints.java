// Part of the stand-in backend (see StubServer): flight-delay insurance (航班延误险) of the old
// service (webservice_android.asmx, plain JSON or text answers) for the user of the request's
// session. Each of his flight orders (flightOrders) carries quantity covers, remainQuantity of them
// not yet claimed; an order bought through the rebate site (rebate true) is his own cover
// (本人可用), the others are his passengers' (乘机人可领). The booking links are in flightSites.
package stubserver;

import static stubserver.Endpoints.sessionUser;
import static stubserver.StubServer.on;
import static stubserver.StubServer.store;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FlightEndpoints {

    private FlightEndpoints() {
    }

    /** 会话用户的机票订单，新的在前 */
    static List<JsonObject> orders(StubServer.Request r) {
        JsonObject u = sessionUser(r);
        List<JsonObject> orders = u == null ? new ArrayList<>() : store().where("flightOrders", "userId", u.get("id").getAsInt());
        orders.sort((a, b) -> b.get("orderdate").getAsString().compareTo(a.get("orderdate").getAsString()));
        return orders;
    }

    /** 未领的份数：rebate 为 true 取返利订单的，否则取非返利订单的 */
    static String remaining(StubServer.Request r, boolean rebate) {
        int count = 0;
        for (JsonObject order : orders(r)) {
            count += order.get("rebate").getAsBoolean() == rebate ? order.get("remainQuantity").getAsInt() : 0;
        }
        return String.valueOf(count);
    }

    static List<Object> fields(List<JsonObject> rows, String... names) {
        List<Object> list = new ArrayList<>();
        for (JsonObject row : rows) {
            Map<String, Object> answer = new LinkedHashMap<>();
            for (String name : names) {
                answer.put(name, row.get(name));
            }
            list.add(answer);
        }
        return list;
    }

    static void register() {
        String asmx = IndianaEndpoints.ASMX;
        // 携程、阿里机票的链接
        on(asmx + "GetCrtipUrl", r -> fields(store().where("flightSites", "type", "ctrip"), "name", "Url"));
        on(asmx + "GetAliTrivalUrl", r -> fields(store().where("flightSites", "type", "alitrip"), "name", "Url"));
        // 本人可用、乘机人可领的份数，纯文本
        on(asmx + "GetFlightNums", r -> remaining(r, true));
        on(asmx + "GetOtherFlightNums", r -> remaining(r, false));
        // 机票订单分页
        on(asmx + "GetFlightInfoByPage", r -> fields(Store.page(orders(r), r.intParam("_currentpage", 1), r.intParam("_pageSize", 10)),
                "id", "orderid", "siteName", "orderdate", "quantity", "remainQuantity"));
        // 一个订单的详情
        on(asmx + "GetFlightInfoById", r -> {
            List<JsonObject> order = new ArrayList<>();
            for (JsonObject o : orders(r)) {
                if (o.get("id").getAsInt() == r.intParam("id", 0)) {
                    order.add(o);
                }
            }
            return fields(order, "id", "orderid", "siteName", "orderdate", "quantity", "remainQuantity", "subnumber");
        });
        // 发给乘机人领取的分享内容
        on(asmx + "GetFlightOrderShare", r -> {
            List<Object> list = new ArrayList<>();
            JsonObject order = store().first("flightOrders", "subnumber", r.param("subnumber"));
            if (order != null) {
                Map<String, Object> share = new LinkedHashMap<>();
                share.put("title", "送你航班延误险");
                share.put("img", "http://img.portal.example/WAPRebate/images/yhxbanner.png");
                share.put("contents", "订单 " + order.get("orderid").getAsString() + " 还有 " + order.get("remainQuantity").getAsInt() + " 份航班延误险，快来领取");
                share.put("url", "http://m.portal.example/wap/receive_fl.aspx?subnumber=" + order.get("subnumber").getAsString());
                list.add(share);
            }
            return list;
        });
    }
}
