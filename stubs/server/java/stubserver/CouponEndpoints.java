// Part of the stand-in backend (see StubServer): the Taobao coupon goods of the coupon tab
// (WebNewApi: search with filters, sort and pages; categories; hot words). These answer
// {"code":1,..} as the newer coupon API does. The goods' links open their coupon page, served here.
package stubserver;

import static stubserver.Endpoints.result;
import static stubserver.StubServer.on;
import static stubserver.StubServer.store;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Request;

final class CouponEndpoints {

    private CouponEndpoints() {
    }

    static Map<String, Object> found(Object result) {
        return result(1, "成功", result);
    }

    static void register() {
        // 优惠券分类
        on("/api/taobao/GetClass", r -> found(store().table("taobaoClasses")));
        // 热门搜索词
        on("/api/taobao/GetHotWord", r -> found(store().table("taobaoHotWords")));
        // 搜索优惠券商品：关键字、分类、价格区间、来源（couponType 1 淘宝 2 天猫）、排序，分页
        on("/api/taobao/Search", r -> {
            List<JsonObject> rows = store().where("taobaoCoupons", c -> matches(c, r));
            rows.sort(order(r.intParam("sort", 0)));
            int pageIndex = r.intParam("pageIndex", 1);
            int pageSize = r.intParam("pageSize", 10);
            List<JsonObject> coupons = new ArrayList<>();
            String keyWord = r.param("keyWord");
            for (JsonObject c : Store.page(rows, pageIndex, pageSize)) {
                JsonObject copy = c.deepCopy();
                // HightLight=1：名称中的关键字标红（列表按 HTML 显示名称）
                if ("1".equals(r.param("HightLight")) && keyWord != null && !keyWord.isEmpty()) {
                    copy.addProperty("name", c.get("name").getAsString()
                            .replace(keyWord, "<font color='#FF5000'>" + keyWord + "</font>"));
                }
                coupons.add(copy);
            }
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("total", rows.size());
            page.put("totalPage", (rows.size() + pageSize - 1) / pageSize);
            page.put("pageIndex", pageIndex);
            page.put("coupons", coupons);
            return found(page);
        });
        // 商品的领券页（商品链接 coupon.html?id=，CouponWebViewActivity 打开）：名称、券后价、原价、券面额和剩余张数
        on("/taobao/coupon.html", r -> {
            JsonObject c = store().first("taobaoCoupons", "id", r.param("id"));
            String body = c == null ? "<p>商品已下架</p>" : "<h1>" + c.get("name").getAsString() + "</h1>"
                    + "<p>券后价 ￥" + c.get("afterSale").getAsString() + "（原价 ￥" + c.get("price").getAsString() + "）</p>"
                    + "<p>" + c.get("couponMoney").getAsString() + "元优惠券，剩余" + c.get("noGet").getAsString() + "张</p>";
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                    + (c == null ? "领券" : c.get("name").getAsString()) + "</title></head><body>" + body + "</body></html>";
        });
    }

    private static boolean matches(JsonObject c, Request r) {
        String keyWord = r.param("keyWord");
        if (keyWord != null && !keyWord.isEmpty() && !c.get("name").getAsString().contains(keyWord)) {
            return false;
        }
        int category = r.intParam("class", 0);
        if (category != 0 && c.get("bigClassId").getAsInt() != category) {
            return false;
        }
        int couponType = r.intParam("couponType", 0);
        if (couponType != 0 && c.get("type").getAsInt() != couponType) {
            return false;
        }
        // 价格区间 "min_max"、"min_"、"_max"，按券后价
        String price = r.param("price");
        if (price != null && price.contains("_")) {
            String[] range = price.split("_", -1);
            double afterSale = c.get("afterSale").getAsDouble();
            if (!range[0].isEmpty() && afterSale < Double.parseDouble(range[0])) {
                return false;
            }
            if (!range[1].isEmpty() && afterSale > Double.parseDouble(range[1])) {
                return false;
            }
        }
        return true;
    }

    /** 0 综合（按 id），9 人气（销量），7 最新上架，4 券面额，6 价格从低到高，5 价格从高到低 */
    private static Comparator<JsonObject> order(int sort) {
        switch (sort) {
            case 9:
                return Comparator.comparingInt((JsonObject c) -> c.get("sales").getAsInt()).reversed();
            case 7:
                return Comparator.comparing((JsonObject c) -> c.get("onShelf").getAsString()).reversed();
            case 4:
                return Comparator.comparingInt((JsonObject c) -> c.get("couponMoney").getAsInt()).reversed();
            case 6:
                return Comparator.comparingDouble(c -> c.get("afterSale").getAsDouble());
            case 5:
                return Comparator.comparingDouble((JsonObject c) -> c.get("afterSale").getAsDouble()).reversed();
            default:
                return Comparator.comparingInt(c -> c.get("id").getAsInt());
        }
    }
}
