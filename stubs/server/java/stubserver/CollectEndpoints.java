// Part of the stand-in backend (see StubServer): the favourite merchants (收藏的商家) of the user of
// the request's session: the list (rows of webCollects joined with the merchants of "websites"),
// whether one merchant is collected, adding one and deleting one or several (comma-joined ids).
package stubserver;

import static stubserver.Endpoints.result;
import static stubserver.Endpoints.sessionUser;
import static stubserver.StubServer.on;
import static stubserver.StubServer.store;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CollectEndpoints {

    private CollectEndpoints() {
    }

    private static boolean mine(JsonObject row, JsonObject u, String websiteId) {
        return row.get("userId").getAsInt() == u.get("id").getAsInt() && row.get("websiteId").getAsString().equals(websiteId);
    }

    /** FavoriteShopModel 的字段 */
    private static Map<String, Object> favorite(JsonObject w) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("Id", w.get("Id").getAsString());
        row.put("name", w.get("Name").getAsString());
        row.put("logourl", w.get("logo").getAsString());
        row.put("Url", w.get("Url").getAsString());
        row.put("BigClassId", w.get("BigClassId").getAsInt());
        row.put("MaxRebate", w.get("MaxRebate").getAsString());
        row.put("topRatio", w.get("TopRatio").getAsString());
        row.put("isactivity", w.get("isactivity").getAsInt());
        return row;
    }

    static void register() {
        // 收藏的商家：新收藏的在前，code 1
        on("/api/GetWebCollected", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return MemberEndpoints.notLoggedIn();
            }
            List<JsonObject> rows = store().where("webCollects", c -> c.get("userId").getAsInt() == u.get("id").getAsInt());
            rows.sort((a, b) -> b.get("addTime").getAsString().compareTo(a.get("addTime").getAsString()));
            List<Object> list = new ArrayList<>();
            for (JsonObject c : rows) {
                JsonObject w = store().first("websites", "Id", c.get("websiteId").getAsString());
                if (w != null) {
                    list.add(favorite(w));
                }
            }
            return result(1, "成功", list);
        });
        // 是否已收藏商家 Id：结果 "1" 已收藏，"0" 未收藏
        on("/api/CheckWebCollected", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return MemberEndpoints.notLoggedIn();
            }
            String id = r.param("Id");
            return result(1, "成功", store().where("webCollects", c -> mine(c, u, id)).isEmpty() ? "0" : "1");
        });
        // 收藏商家 websiteId（已收藏的不重复记录）
        on("/api/AddWebCollect", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return MemberEndpoints.notLoggedIn();
            }
            String id = r.param("websiteId");
            if (id == null || store().first("websites", "Id", id) == null) {
                return result(0, "商家不存在", "0");
            }
            if (store().where("webCollects", c -> mine(c, u, id)).isEmpty()) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("userId", u.get("id").getAsInt());
                row.put("websiteId", id);
                row.put("addTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
                store().insert("webCollects", row);
            }
            return result(1, "收藏成功", "1");
        });
        // 取消收藏：websiteId 为一个或逗号连接的多个商家 Id；结果 "1" 已删除，"0" 没有可删的
        on("/api/DeleteWebCollect", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return MemberEndpoints.notLoggedIn();
            }
            String ids = r.param("websiteId");
            List<String> list = Arrays.asList(ids == null ? new String[0] : ids.split(","));
            boolean removed = store().delete("webCollects", c -> c.get("userId").getAsInt() == u.get("id").getAsInt()
                    && list.contains(c.get("websiteId").getAsString()));
            return result(1, removed ? "删除成功" : "没有该收藏", removed ? "1" : "0");
        });
    }
}
