// Part of the stand-in backend (see StubServer): the newest message centre (MessageActivity,
// MessageListActivity) of the user of the request's session. 订单消息 are the user's letters (the
// table the older LetterActivity reads, unread while status is 1); 活动消息 and 系统消息 are the
// tables activeMessages and sysMessages, counted as unread when newer than the time the user last
// cleared them (messageClears). Lists come ten a page (pos from 1).
package stubserver;

import static stubserver.Endpoints.data;
import static stubserver.Endpoints.sessionUser;
import static stubserver.StubServer.on;
import static stubserver.StubServer.store;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Request;

final class MessageEndpoints {

    /** 消息类别：clearType 1、2、3 */
    private static final String[] TITLES = {"订单消息", "活动消息", "系统消息"};

    private MessageEndpoints() {
    }

    private static List<JsonObject> letters(JsonObject u) {
        List<JsonObject> rows = store().where("letters", "userId", u.get("id").getAsInt());
        rows.sort((a, b) -> b.get("notetime").getAsString().compareTo(a.get("notetime").getAsString()));
        return rows;
    }

    /** activeMessages 或 sysMessages，新的在前 */
    private static List<JsonObject> messages(String table, String timeField) {
        List<JsonObject> rows = store().table(table);
        rows.sort((a, b) -> b.get(timeField).getAsString().compareTo(a.get(timeField).getAsString()));
        return rows;
    }

    /** 该用户上次清除 type 类消息的时间，未清除过为 "" */
    private static String clearedAt(JsonObject u, int type) {
        String time = "";
        for (JsonObject c : store().where("messageClears", "userId", u.get("id").getAsInt())) {
            if (c.get("type").getAsInt() == type && c.get("time").getAsString().compareTo(time) > 0) {
                time = c.get("time").getAsString();
            }
        }
        return time;
    }

    private static Map<String, Object> category(String title, int count, String time, String describe) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("title", title);
        row.put("count", count);
        row.put("time", time);
        row.put("describe", describe);
        return row;
    }

    private static Map<String, Object> page(Request r, List<Object> rows) {
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("pageSize", 10);
        page.put("dataList", Store.page(rows, r.intParam("pos", 1), 10));
        return page;
    }

    static void register() {
        // 三类消息的未读数、最新一条的时间和摘要
        on("/api/app/getMessage", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return RebateOrderEndpoints.notLoggedInData();
            }
            List<Object> list = new ArrayList<>();
            List<JsonObject> letters = letters(u);
            int unread = 0;
            for (JsonObject l : letters) {
                unread += l.get("status").getAsInt() == 1 ? 1 : 0;
            }
            list.add(letters.isEmpty() ? category(TITLES[0], 0, "", "") : category(TITLES[0], unread,
                    letters.get(0).get("notetime").getAsString().replace('T', ' '),
                    "订单" + letters.get(0).get("orderid").getAsString() + (letters.get(0).get("type").getAsInt() == 1 ? "已结算" : "跟单成功")));
            String[][] kinds = {{"activeMessages", "addtime"}, {"sysMessages", "time"}};
            for (int k = 0; k < kinds.length; k++) {
                List<JsonObject> rows = messages(kinds[k][0], kinds[k][1]);
                String cleared = clearedAt(u, k + 2);
                int count = 0;
                for (JsonObject m : rows) {
                    count += m.get(kinds[k][1]).getAsString().compareTo(cleared) > 0 ? 1 : 0;
                }
                list.add(rows.isEmpty() ? category(TITLES[k + 1], 0, "", "")
                        : category(TITLES[k + 1], count, rows.get(0).get(kinds[k][1]).getAsString(), rows.get(0).get("title").getAsString()));
            }
            return data(list);
        });
        // 清除消息：clearType 1 订单、2 活动、3 系统，空为全部
        on("/api/app/clearMeassage", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return RebateOrderEndpoints.notLoggedInData();
            }
            String type = r.param("clearType") == null ? "" : r.param("clearType").trim();
            if (type.isEmpty() || type.equals("1")) {
                for (JsonObject l : letters(u)) {
                    l.addProperty("status", 2);
                }
            }
            for (int k = 2; k <= 3; k++) {
                if (type.isEmpty() || type.equals(String.valueOf(k))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("userId", u.get("id").getAsInt());
                    row.put("type", k);
                    row.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    store().insert("messageClears", row);
                }
            }
            return data("");
        });
        // 订单消息：该用户的站内信
        on("/api/app/getOrderMessages", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return RebateOrderEndpoints.notLoggedInData();
            }
            List<Object> rows = new ArrayList<>();
            for (JsonObject l : letters(u)) {
                JsonObject order = store().first("rebateOrders", "orderid", l.get("orderid").getAsString());
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("addTime", l.get("notetime").getAsString().replace('T', ' '));
                row.put("flTime", l.get("fltime").getAsString().replace('T', ' '));
                row.put("notetime", l.get("notetime").getAsString().replace('T', ' '));
                row.put("orderDate", l.get("orderdate").getAsString().replace('T', ' '));
                row.put("orderId", l.get("orderid").getAsString());
                row.put("price", l.get("price").getAsString());
                row.put("websiteName", l.get("comefrom").getAsString());
                row.put("flJF", order == null ? 0 : order.get("fljf").getAsInt());
                row.put("type", l.get("type").getAsInt());
                rows.add(row);
            }
            return data(page(r, rows));
        });
        // 活动消息、系统消息
        on("/api/app/getActiveMessages", r -> data(page(r, new ArrayList<>(messages("activeMessages", "addtime")))));
        on("/api/app/getSysMessages", r -> data(page(r, new ArrayList<>(messages("sysMessages", "time")))));
    }
}
