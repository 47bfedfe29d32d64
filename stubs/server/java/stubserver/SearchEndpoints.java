// Part of the stand-in backend (see StubServer): search — hot merchants of each big class, merchants
// by name (all, or only those with coupons) and price comparison of a product across merchants.
package stubserver;

import static stubserver.Endpoints.ok;
import static stubserver.StubServer.on;
import static stubserver.StubServer.store;

import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer.Request;

final class SearchEndpoints {

    private SearchEndpoints() {
    }

    /** Online merchants in their "sort" order. */
    static List<JsonObject> onlineWebsites() {
        List<JsonObject> rows = store().where("websites", row -> row.get("IsOnline").getAsBoolean());
        rows.sort(Comparator.comparingInt(row -> row.get("sort").getAsInt()));
        return rows;
    }

    static boolean contains(String text, String part) {
        return text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    /**
     * 热门商家：大类 _Bid（1 旅游 2 商城 3 购物）里热门的前 _top 个，HotSearchModel 的字段；热门商家页按
     * orderType 排序（0 热度即 sort，1 名称，2 最新即 Id 大的在前），并带 HotShopActivityModel 的字段
     */
    static Object hotWebsites(Request r) {
        int bid = r.intParam("_Bid", 0);
        int top = r.intParam("_top", Integer.MAX_VALUE);
        int orderType = r.intParam("orderType", 0);
        List<JsonObject> rows = onlineWebsites();
        if (orderType == 1) {
            Collator collator = Collator.getInstance(Locale.CHINA);
            rows.sort((a, b) -> collator.compare(a.get("Name").getAsString(), b.get("Name").getAsString()));
        } else if (orderType == 2) {
            rows.sort(Comparator.comparingInt((JsonObject row) -> row.get("Id").getAsInt()).reversed());
        }
        List<Map<String, Object>> answer = new ArrayList<>();
        for (JsonObject row : rows) {
            if (answer.size() < top && row.get("IsPopular").getAsBoolean()
                    && (bid == 0 || row.get("BigClassId").getAsInt() == bid)) {
                Map<String, Object> hot = new LinkedHashMap<>();
                hot.put("id", row.get("Id").getAsString());
                hot.put("name", row.get("Name").getAsString());
                hot.put("url", row.get("Url").getAsString());
                hot.put("bigclassid", row.get("BigClassId").getAsString());
                hot.put("Id", row.get("Id").getAsInt());
                hot.put("Name", row.get("Name").getAsString());
                hot.put("Url", row.get("Url").getAsString());
                hot.put("LogoUrl", row.get("logo").getAsString());
                hot.put("MaxRebate", MerchantEndpoints.topRatio(row));
                hot.put("ClassList", classList(row.get("Id").getAsString()));
                answer.add(hot);
            }
        }
        return ok(answer);
    }

    /** 商家所在的商家分类的名称，空格分隔 */
    static String classList(String websiteId) {
        List<String> names = new ArrayList<>();
        for (JsonObject c : store().where("categoryWebsites", "Id", websiteId)) {
            names.add(store().first("smallCategories", "Id", c.get("smallId").getAsString()).get("Name").getAsString());
        }
        return String.join(" ", names);
    }

    /** 按名称搜商家：名称含 _name 的；type 1 只要有优惠券的商家。商家页（RebateActivity）先把名称 URL 编码再传，故再解码一次 */
    static Object searchWebsites(Request r) throws Exception {
        String name = r.param("_name") == null ? "" : URLDecoder.decode(r.param("_name"), "UTF-8").trim();
        int type = r.intParam("type", 0);
        List<JsonObject> answer = new ArrayList<>();
        if (name.isEmpty()) {
            return ok(answer);
        }
        for (JsonObject row : onlineWebsites()) {
            if (contains(row.get("Name").getAsString(), name)
                    && (type != 1 || !store().where("webCoupons", "websiteId", row.get("Id").getAsString()).isEmpty())) {
                answer.add(row);
            }
        }
        return ok(answer);
    }

    /** 比价：名称含 goodsName 的商品在各个（上线的）商家的价格，从低到高，带商家名和 logo */
    static Object comparePrice(Request r) {
        String goodsName = r.param("goodsName") == null ? "" : r.param("goodsName").trim();
        List<JsonObject> answer = new ArrayList<>();
        if (goodsName.isEmpty()) {
            return ok(answer);
        }
        for (JsonObject goods : store().table("compareGoods")) {
            JsonObject site = store().first("websites", "Id", goods.get("WebId").getAsString());
            if (site != null && site.get("IsOnline").getAsBoolean() && contains(goods.get("GoodsName").getAsString(), goodsName)) {
                JsonObject row = goods.deepCopy();
                row.addProperty("WebName", site.get("Name").getAsString());
                row.addProperty("logo", site.get("logo").getAsString());
                answer.add(row);
            }
        }
        answer.sort(Comparator.comparingDouble(row -> Double.parseDouble(row.get("Price").getAsString())));
        return ok(answer);
    }

    static void register() {
        // 热门商家（搜索首页的热门搜索）
        on("/api/GetHotWebsiteByBidAndId", SearchEndpoints::hotWebsites);
        // 按名称搜索商家（搜索结果、搜索框联想）
        on("/api/SearchWebsiteByName", SearchEndpoints::searchWebsites);
        // 商品比价
        on("/api/GetComparePrice", SearchEndpoints::comparePrice);
    }
}
