// Part of the stand-in backend (see StubServer): the session user's cart beyond adding and listing
// (DetailEndpoints): buying one SKU now, selecting lines (one, a supplier's, all), changing a
// quantity and deleting lines. Seed data: the mallCart table of data/mall.json.
package stubserver;

import static stubserver.Endpoints.ok;
import static stubserver.Endpoints.result;
import static stubserver.Endpoints.sessionUser;
import static stubserver.Endpoints.signed;
import static stubserver.StubServer.on;
import static stubserver.StubServer.store;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Request;

final class CartEndpoints {

    private CartEndpoints() {
    }

    /** The answer refusing an unsigned request or one with no user logged in; null when neither. */
    static Object refusal(Request r) throws Exception {
        if (!signed(r)) {
            return result(10002, "签名错误", "");
        }
        return sessionUser(r) == null ? MemberEndpoints.notLoggedIn() : null;
    }

    private static List<JsonObject> lines(JsonObject u) {
        return store().where("mallCart", "userId", u.get("id").getAsInt());
    }

    /** 数量超出库存或限购时的提示，没有超出为 null */
    static String overLimit(JsonObject g, JsonObject sku, int num) {
        int limit = g.get("LimitBuy").getAsInt();
        if (num > sku.get("StoreNumber").getAsInt()) {
            return String.format("库存仅剩%s件", sku.get("StoreNumber").getAsInt());
        }
        return limit > 0 && num > limit ? String.format("限购%s件", limit) : null;
    }

    static void register() {
        // 立即购买：该 SKU 以所选数量放进购物车并只选中它，成功 result 为 1，否则为 0 和原因
        on("/api/mall/ToBuyNow", r -> {
            Object refused = refusal(r);
            if (refused != null) {
                return refused;
            }
            JsonObject u = sessionUser(r);
            int productId = r.intParam("ProductId", 0);
            int num = r.intParam("Num", 0);
            JsonObject g = store().first("mallGoods", "Id", productId);
            JsonObject sku = store().first("mallSkus", "Id", r.intParam("Skuid", 0));
            if (g == null || sku == null || sku.get("goodsId").getAsInt() != productId || num < 1) {
                return ok(0);
            }
            String over = overLimit(g, sku, num);
            if (over != null) {
                return result(10200, over, 0);
            }
            JsonObject line = null;
            for (JsonObject row : lines(u)) {
                row.addProperty("isselect", false);
                if (row.get("skuId").getAsInt() == sku.get("Id").getAsInt()) {
                    line = row;
                }
            }
            if (line == null) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("userId", u.get("id").getAsInt());
                row.put("goodsId", productId);
                row.put("skuId", sku.get("Id").getAsInt());
                row.put("num", num);
                line = store().insert("mallCart", row);
            }
            line.addProperty("num", num);
            line.addProperty("isselect", true);
            return ok(1);
        });
        // 全选（type 1）或全不选（type 0）；成功为 1
        on("/api/mall/UpdateAllSelectCart", r -> {
            Object refused = refusal(r);
            if (refused != null) {
                return refused;
            }
            JsonObject u = sessionUser(r);
            for (JsonObject row : lines(u)) {
                row.addProperty("isselect", r.intParam("type", 0) == 1);
            }
            return result(1, "成功", "");
        });
        // 选中或取消一个供应商（cid）的全部商品
        on("/api/mall/UpdateSelectAllByCid", r -> {
            Object refused = refusal(r);
            if (refused != null) {
                return refused;
            }
            JsonObject u = sessionUser(r);
            for (JsonObject row : lines(u)) {
                JsonObject g = store().first("mallGoods", "Id", row.get("goodsId").getAsInt());
                if (g.get("SupplierID").getAsString().equals(r.param("cid"))) {
                    row.addProperty("isselect", r.intParam("type", 0) == 1);
                }
            }
            return result(1, "成功", "");
        });
        // 选中或取消一行（id 为购物车行 id）
        on("/api/mall/UpdateSelectGoodsById", r -> {
            Object refused = refusal(r);
            JsonObject row = refused != null ? null : own(sessionUser(r), r.intParam("id", 0));
            if (row == null) {
                return refused != null ? refused : result(10003, "商品不在购物车", "");
            }
            row.addProperty("isselect", r.intParam("type", 0) == 1);
            return result(1, "成功", "");
        });
        // 修改数量：不超过库存和限购；成功为 10200
        on("/api/mall/UpdateCart", r -> {
            Object refused = refusal(r);
            JsonObject row = refused != null ? null : own(sessionUser(r), r.intParam("Id", 0));
            if (row == null) {
                return refused != null ? refused : result(10003, "商品不在购物车", "");
            }
            int num = r.intParam("Num", 0);
            String over = overLimit(store().first("mallGoods", "Id", row.get("goodsId").getAsInt()),
                    store().first("mallSkus", "Id", row.get("skuId").getAsInt()), num);
            if (num < 1 || over != null) {
                return result(10004, num < 1 ? "数量有误" : over, "");
            }
            row.addProperty("num", num);
            return ok("");
        });
        // 删除购物车行：cartids 为逗号分隔的本人行 id；成功为 10200
        on("/api/mall/DeleteCart", r -> {
            Object refused = refusal(r);
            if (refused != null) {
                return refused;
            }
            JsonObject u = sessionUser(r);
            List<String> ids = Arrays.asList(String.valueOf(r.param("cartids")).split(","));
            boolean removed = store().delete("mallCart", row -> row.get("userId").getAsInt() == u.get("id").getAsInt()
                    && ids.contains(row.get("id").getAsString()));
            return removed ? ok("") : result(10003, "商品不在购物车", "");
        });
    }

    private static JsonObject own(JsonObject u, int id) {
        JsonObject row = store().first("mallCart", "id", id);
        return row == null || row.get("userId").getAsInt() != u.get("id").getAsInt() ? null : row;
    }
}
