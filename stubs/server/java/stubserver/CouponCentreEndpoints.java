// Part of the stand-in backend (see StubServer): the coupon centre (CouponNewActivity), a merchant's
// coupons (CouponSellerActivity), coupon detail and claiming (CouponDetailActivity). The merchants'
// coupons are the webCoupons table; each row keeps its unissued codes, and a claim moves one code
// into userCoupons for the user of the request's session (my coupons, MyCouponEndpoints).
package stubserver;

import static stubserver.Endpoints.ok;
import static stubserver.Endpoints.result;
import static stubserver.Endpoints.sessionUser;
import static stubserver.StubServer.on;
import static stubserver.StubServer.store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CouponCentreEndpoints {

    private CouponCentreEndpoints() {
    }

    /** 优惠券给 App 看的样子：不带未发出的券码 */
    private static List<JsonObject> shown(List<JsonObject> coupons) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : coupons) {
            JsonObject copy = c.deepCopy();
            copy.remove("codes");
            rows.add(copy);
        }
        return rows;
    }

    static void register() {
        // 热门优惠券（领券中心的轮播）
        on("/api/GetHotCoupon", r -> ok(shown(store().where("webCoupons", c -> c.get("hot").getAsBoolean()))));
        // 优惠券类别
        on("/api/GetCouponType", r -> ok(store().table("couponTypes")));
        // 按类别（typeId，0 为全部）取有券的商家：商家 id、名称、logo 和该类券的张数
        on("/api/GetCouponByType", r -> {
            int typeId = r.intParam("typeId", 0);
            Map<Integer, Map<String, Object>> merchants = new LinkedHashMap<>();
            for (JsonObject c : store().where("webCoupons", c -> typeId == 0 || c.get("typeId").getAsInt() == typeId)) {
                Map<String, Object> m = merchants.computeIfAbsent(c.get("websiteId").getAsInt(), id -> {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("Webid", id);
                    row.put("merchantName", c.get("merchantName").getAsString());
                    row.put("logo", c.get("logourl").getAsString());
                    row.put("num", 0);
                    return row;
                });
                m.put("num", (Integer) m.get("num") + 1);
            }
            return ok(new ArrayList<>(merchants.values()));
        });
        // 商家（webId）的优惠券
        on("/api/GetCouponByWebId", r -> ok(shown(store().where("webCoupons", "websiteId", r.intParam("webId", 0)))));
        // 优惠券详情（_id），Name 为商家名称
        on("/api/GetCouponDetailById", r -> {
            List<JsonObject> rows = shown(store().where("webCoupons", "id", r.param("_id")));
            for (JsonObject c : rows) {
                c.addProperty("Name", c.get("merchantName").getAsString());
            }
            return ok(rows);
        });
        // 领取优惠券（_id）：10400 领到，result 为券码；10401 已领完；10402 已领过；10403 活动已结束
        on("/api/UserGetCoupon", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return MemberEndpoints.notLoggedIn();
            }
            JsonObject c = store().first("webCoupons", "id", r.param("_id"));
            if (c == null) {
                return result(10404, "优惠券不存在", "");
            }
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            if (c.get("ValidDate").getAsString().compareTo(today) < 0) {
                return result(10403, "活动已结束", "");
            }
            if (!store().where("userCoupons", uc -> uc.get("userId").getAsInt() == u.get("id").getAsInt()
                    && uc.has("couponId") && uc.get("couponId").getAsString().equals(c.get("id").getAsString())).isEmpty()) {
                return result(10402, "您已领取过该优惠券", "");
            }
            JsonArray codes = c.getAsJsonArray("codes");
            if (codes.size() == 0) {
                return result(10401, "优惠券已领完", "");
            }
            String code = codes.remove(0).getAsString();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", u.get("id").getAsInt());
            row.put("couponId", c.get("id").getAsString());
            row.put("name", c.get("merchantName").getAsString());
            row.put("websiteId", c.get("websiteId").getAsInt());
            row.put("logourl", c.get("logourl").getAsString());
            row.put("couponName", c.get("couponName").getAsString());
            row.put("couponNo", code);
            row.put("startDate", c.get("startDate").getAsString());
            row.put("endDate", c.get("ValidDate").getAsString());
            row.put("appbuyurl", c.get("appbuyurl").getAsString());
            store().insert("userCoupons", row);
            return result(10400, "领取成功", code);
        });
    }
}
