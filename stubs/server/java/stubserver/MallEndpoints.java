// Part of the stand-in backend (see StubServer): the points mall's home (banner, goods list with
// its sort and filters, big classes) and the cart badge. Seed data: data/mall.json.
package stubserver;

import static stubserver.Endpoints.ok;
import static stubserver.Endpoints.result;
import static stubserver.Endpoints.sessionUser;
import static stubserver.StubServer.on;
import static stubserver.StubServer.store;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Request;

final class MallEndpoints {

    /** Goods a page of GetMallList. */
    static final int PAGE_SIZE = 10;

    private MallEndpoints() {
    }

    static void register() {
        // 商城 banner：按 sort 排序
        on("/api/mall/GetMallBanner", r -> {
            List<JsonObject> banners = store().table("mallBanners");
            banners.sort(Comparator.comparingInt(b -> b.get("sort").getAsInt()));
            return ok(banners);
        });
        // 商城商品列表：type 1 热度 2 最新上架 3 积分从高到低 4 积分从低到高 5 兑换最多；
        // price "0" 不限或 "最低|最高"（积分，任一端可空）；canbuy 1 只看当前用户积分够兑换的；
        // istimespecial 1 只看限时特惠；brandid/bigclassid/smallclassid 0 不限；
        // attrvalueidlist "0" 不限或属性值 id 列表（逗号或竖线分隔，须全有）；keyword 查名称和副标题
        on("/api/mall/GetMallList", r -> {
            List<JsonObject> goods = store().where("mallGoods", g -> matches(g, r));
            goods.sort(order(r.intParam("type", 1)));
            int page = r.intParam("currentpage", 1);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("page", String.valueOf(page));
            answer.put("totalcount", String.valueOf(goods.size()));
            answer.put("totalpage", String.valueOf((goods.size() + PAGE_SIZE - 1) / PAGE_SIZE));
            answer.put("dataList", Store.page(goods, page, PAGE_SIZE));
            return ok(answer);
        });
        // 商品大类及各类商品数（商城首页的“分类”筛选）
        on("/api/mall/GetBigBrandList", r -> {
            List<Map<String, Object>> classes = new ArrayList<>();
            for (JsonObject c : store().table("mallBigClasses")) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", c.get("id").getAsInt());
                row.put("name", c.get("name").getAsString());
                row.put("counts", store().where("mallGoods", "BigClassId", c.get("id").getAsInt()).size());
                classes.add(row);
            }
            return ok(classes);
        });
        // 购物车商品件数（当前用户）
        on("/api/mall/GetCartProductNum", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return result(10001, "未登录", 0);
            }
            int count = 0;
            for (JsonObject item : store().where("mallCart", "userId", u.get("id").getAsInt())) {
                count += item.get("num").getAsInt();
            }
            return ok(count);
        });
    }

    private static boolean matches(JsonObject g, Request r) {
        double jf = g.get("AppSortJF").getAsDouble();
        for (String id : new String[]{"brandid:BrandId", "bigclassid:BigClassId", "smallclassid:SmallClassId"}) {
            String[] pair = id.split(":");
            int want = r.intParam(pair[0], 0);
            if (want != 0 && g.get(pair[1]).getAsInt() != want) {
                return false;
            }
        }
        String price = r.param("price");
        if (price != null && !price.isEmpty() && !"0".equals(price)) {
            String[] bounds = price.split("\\|", -1);
            if (!bounds[0].isEmpty() && jf < Double.parseDouble(bounds[0])) {
                return false;
            }
            if (bounds.length > 1 && !bounds[1].isEmpty() && jf > Double.parseDouble(bounds[1])) {
                return false;
            }
        }
        String keyword = r.param("keyword");
        if (keyword != null && !keyword.trim().isEmpty()
                && !(g.get("Name").getAsString().contains(keyword.trim()) || g.get("Subtitle").getAsString().contains(keyword.trim()))) {
            return false;
        }
        if (r.intParam("istimespecial", 0) == 1 && g.get("isHaveTimeSpacial").getAsInt() != 1) {
            return false;
        }
        if (r.intParam("canbuy", 0) == 1) {
            JsonObject u = sessionUser(r);
            if (jf > (u == null ? 0 : u.get("jf").getAsDouble())) {
                return false;
            }
        }
        String attrs = r.param("attrvalueidlist");
        if (attrs != null && !attrs.isEmpty() && !"0".equals(attrs)) {
            List<String> has = new ArrayList<>();
            for (JsonElement e : g.getAsJsonArray("attrValueIds")) {
                has.add(e.getAsString());
            }
            for (String a : attrs.split("[,|]")) {
                if (!a.trim().isEmpty() && !has.contains(a.trim())) {
                    return false;
                }
            }
        }
        return true;
    }

    private static Comparator<JsonObject> order(int type) {
        switch (type) {
            case 2:
                return Comparator.comparing((JsonObject g) -> g.get("AddTime").getAsString()).reversed();
            case 3:
                return Comparator.comparingDouble((JsonObject g) -> g.get("AppSortJF").getAsDouble()).reversed();
            case 4:
                return Comparator.comparingDouble(g -> g.get("AppSortJF").getAsDouble());
            case 5:
                return Comparator.comparingInt((JsonObject g) -> g.get("SaleCount").getAsInt()).reversed();
            default:
                return Comparator.comparingInt((JsonObject g) -> g.get("Hot").getAsInt()).reversed();
        }
    }
}
