// Part of the stand-in backend (see StubServer): the member centre's letters (LetterActivity,
// LetterDetailActivity): the list, one letter's order details, marking read and deleting, all on
// the "letters" table for the user of the request's session. A letter is named by its id and its
// type (0 跟单成功, 1 订单已结算); status 1 is unread, 2 read.
package stubserver;

import static stubserver.Endpoints.ok;
import static stubserver.Endpoints.result;
import static stubserver.Endpoints.sessionUser;
import static stubserver.MemberEndpoints.notLoggedIn;
import static stubserver.StubServer.on;
import static stubserver.StubServer.store;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Request;

final class LetterEndpoints {

    private LetterEndpoints() {
    }

    /** The user's letters named by _id and _type (comma-joined lists, paired by position). */
    private static List<JsonObject> named(JsonObject u, Request r) {
        String[] ids = r.param("_id") == null ? new String[0] : r.param("_id").split(",");
        String[] types = r.param("_type") == null ? new String[0] : r.param("_type").split(",");
        List<JsonObject> letters = new ArrayList<>();
        for (int i = 0; i < ids.length && i < types.length; i++) {
            String id = ids[i].trim();
            String type = types[i].trim();
            letters.addAll(store().where("letters", l -> l.get("userId").getAsInt() == u.get("id").getAsInt()
                    && l.get("id").getAsString().equals(id) && l.get("type").getAsString().equals(type)));
        }
        return letters;
    }

    private static Object fields(JsonObject row, String... names) {
        Map<String, Object> answer = new LinkedHashMap<>();
        for (String name : names) {
            answer.put(name, row.get(name));
        }
        return answer;
    }

    /** Marks the named letters read; no such letter is an error. */
    private static Map<String, Object> markRead(Request r) {
        JsonObject u = sessionUser(r);
        if (u == null) {
            return notLoggedIn();
        }
        List<JsonObject> letters = named(u, r);
        if (letters.isEmpty()) {
            return result(10002, "站内信不存在", "");
        }
        for (JsonObject letter : letters) {
            letter.addProperty("status", 2);
        }
        return ok("");
    }

    static void register() {
        // 站内信列表：最新的 _top 条
        on("/api/GetUserNoteTop", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return notLoggedIn();
            }
            List<JsonObject> letters = store().where("letters", "userId", u.get("id").getAsInt());
            letters.sort((a, b) -> b.get("notetime").getAsString().compareTo(a.get("notetime").getAsString()));
            List<Object> list = new ArrayList<>();
            for (JsonObject letter : Store.page(letters, 1, r.intParam("_top", 100))) {
                list.add(fields(letter, "id", "type", "status", "comefrom", "notetime"));
            }
            return ok(list);
        });
        // 站内信详情：该信所说订单的信息，结果为只含一项的列表
        on("/api/GetUserNote", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return notLoggedIn();
            }
            List<Object> list = new ArrayList<>();
            for (JsonObject letter : named(u, r)) {
                list.add(fields(letter, "orderid", "comefrom", "price", "flCoupon", "orderdate", "fltime", "type"));
            }
            return ok(list);
        });
        // 标为已读：一条，或多条（_id、_type 为逗号分隔的列表）
        on("/api/UpdateUserNote", LetterEndpoints::markRead);
        on("/api/UpdateUserNotes", LetterEndpoints::markRead);
        // 删除：一条或多条
        on("/api/DeleteUserNote", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return notLoggedIn();
            }
            List<JsonObject> letters = named(u, r);
            if (letters.isEmpty()) {
                return result(10002, "站内信不存在", "");
            }
            store().delete("letters", letters::contains);
            return ok("");
        });
    }
}
