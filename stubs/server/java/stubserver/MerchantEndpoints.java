// Part of the stand-in backend (see StubServer): the merchants (商家) of the "websites" table — the
// rebate page of one merchant (its details, highest rebate, rebate notes, no-rebate cases, category
// ratios and speed-up periods), the big classes with their top and full merchant lists, the Taobao
// rebate, and whether the session's user holds the credit privilege.
package stubserver;

import static stubserver.Endpoints.ok;
import static stubserver.Endpoints.sessionUser;
import static stubserver.StubServer.on;
import static stubserver.StubServer.store;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Request;

final class MerchantEndpoints {

    private MerchantEndpoints() {
    }

    /** 商家的常规最高比例：TopRatio 以万分之一计，600 即 6% */
    static String topRatio(JsonObject w) {
        return new BigDecimal(w.get("TopRatio").getAsString()).movePointLeft(2).stripTrailingZeros().toPlainString() + "%";
    }

    /** 商家的加速期，新的在前 */
    static List<JsonObject> speeds(String siteId) {
        List<JsonObject> rows = store().where("websiteSpeeds", "websiteId", siteId);
        rows.sort(Comparator.comparing((JsonObject row) -> row.get("startDate").getAsString()).reversed());
        return rows;
    }

    /** 正在进行的加速期 */
    static List<JsonObject> runningSpeeds(String siteId) throws Exception {
        return HomeEndpoints.current(speeds(siteId));
    }

    static String date(JsonObject row, String field, String format) throws Exception {
        return new SimpleDateFormat(format).format(HomeEndpoints.date(row.get(field).getAsString()));
    }

    /** 商家 logo 和最高返利（加速期内为加速后的比例），WebMaxRebateModel 的字段 */
    static Object maxRebate(Request r) throws Exception {
        List<Map<String, Object>> answer = new ArrayList<>();
        JsonObject w = store().first("websites", "Id", r.param("siteid"));
        if (w != null) {
            List<JsonObject> running = runningSpeeds(r.param("siteid"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("MaxRebate", running.isEmpty() ? topRatio(w) : running.get(0).get("MaxRebate").getAsString());
            row.put("LogoUrl", w.get("logo").getAsString());
            row.put("OrderSubmit", w.has("OrderSubmit") ? w.get("OrderSubmit").getAsInt() : 0);
            answer.add(row);
        }
        return ok(answer);
    }

    /** 商家当前的加速活动，WebActivityModel 的字段 */
    static Object activity(Request r) throws Exception {
        List<Map<String, Object>> answer = new ArrayList<>();
        JsonObject w = store().first("websites", "Id", r.param("siteid"));
        for (JsonObject speed : w == null ? new ArrayList<JsonObject>() : runningSpeeds(r.param("siteid"))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("description", speed.get("description").getAsString());
            row.put("BeginTime", speed.get("startDate").getAsString());
            row.put("EndTime", speed.get("endDate").getAsString());
            row.put("MaxRebate", speed.get("MaxRebate").getAsString());
            row.put("oldMaxRebate", topRatio(w));
            answer.add(row);
        }
        return ok(answer);
    }

    /** 商家全部加速期（含往期），新的在前，WebAcceModel 的字段，日期为 yyyy/MM/dd */
    static Object speedDetails(Request r) throws Exception {
        List<Map<String, Object>> answer = new ArrayList<>();
        for (JsonObject speed : speeds(r.param("siteid"))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("BeginTime", date(speed, "startDate", "yyyy/MM/dd"));
            row.put("EndTime", date(speed, "endDate", "yyyy/MM/dd"));
            row.put("detailList", speed.get("detailList"));
            answer.add(row);
        }
        return ok(answer);
    }

    /** 大类 bigClassId 里上线的商家，按排序；top 为前几个（SellerModel 的字段），否则全部（ShopsModel 的字段，带首字母） */
    static Object websites(Request r, int bigClassId, boolean top) {
        List<JsonObject> answer = new ArrayList<>();
        for (JsonObject w : SearchEndpoints.onlineWebsites()) {
            if (w.get("BigClassId").getAsInt() == bigClassId) {
                JsonObject row = w.deepCopy();
                row.addProperty("Bigclass", w.get("BigClassId").getAsString());
                row.addProperty("TopRadio", w.get("TopRatio").getAsInt());
                row.addProperty("firstWord", w.get("letter").getAsString());
                answer.add(row);
            }
        }
        return ok(top ? answer.subList(0, Math.min(answer.size(), r.intParam("topNum", answer.size()))) : answer);
    }

    static void register() {
        // 商家详情（积分说明 RebateOverview 等）
        on("/api/GetRebateWebsiteById", r -> ok(store().where("websites", "Id", r.param("_id"))));
        // 商家 logo、最高返利、是否需提交订单
        on("/api/GetWebsiteMaxRebateById", MerchantEndpoints::maxRebate);
        // 注意事项
        on("/api/GetRebateWebsiteNoteById", r -> ok(store().where("websiteNotes", "websiteId", r.param("_id"))));
        // 无积分情况说明
        on("/api/GetRebateWebsiteNoneById", r -> ok(store().where("websiteNoRebate", "websiteId", r.param("_id"))));
        // 商品分类的积分比例
        on("/api/GetRebateWebsiteRatioById", r -> ok(store().where("websiteRatios", "RebateWebsiteId", r.param("_id"))));
        // 商家当前的加速活动
        on("/api/GetWebsiteActivityById", MerchantEndpoints::activity);
        // 商家的加速详情（当前和往期）
        on("/api/GetActDetailBySiteId", MerchantEndpoints::speedDetails);
        // 淘宝返利比例
        on("/api/GetTaobaoRebate", r -> ok(store().table("taobaoRebate").get(0).get("text").getAsString()));
        // 商家大类名称（旅游、商城、品牌购物），按 id
        on("/api/GetBigClass", r -> ok(store().table("bigClasses")));
        // 三个大类的前 topNum 个商家和全部商家
        on("/api/GetTravelListByTop", r -> websites(r, 1, true));
        on("/api/GetMallListByTop", r -> websites(r, 2, true));
        on("/api/GetFamousBrandListByTop", r -> websites(r, 3, true));
        on("/api/GetTravelList", r -> websites(r, 1, false));
        on("/api/GetMallList", r -> websites(r, 2, false));
        on("/api/GetFamousBrandList", r -> websites(r, 3, false));
    }
}
