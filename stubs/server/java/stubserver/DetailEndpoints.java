// Part of the stand-in backend (see StubServer): the points mall's product detail (the product, its
// detail images and parameters, its spec groups and SKUs for the spec dialog), adding to the cart
// and the cart itself. Seed data:
// the mallGoods, mallAttrs, mallSkus and mallCart tables of data/mall.json.
package stubserver;

import static stubserver.Endpoints.ok;
import static stubserver.Endpoints.result;
import static stubserver.Endpoints.sessionUser;
import static stubserver.Endpoints.signed;
import static stubserver.StubServer.on;
import static stubserver.StubServer.store;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DetailEndpoints {

    private DetailEndpoints() {
    }

    static void register() {
        // 商品详情：按 productid 取一件（列表里最多一项）
        on("/api/mall/GetProductById", r -> {
            JsonObject g = store().first("mallGoods", "Id", r.intParam("productid", 0));
            return ok(g == null ? new ArrayList<>() : Collections.singletonList(g));
        });
        // 服务器时间（限时兑换倒计时用）
        on("/api/mall/GetServerTime", r -> ok(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        // 商品头图
        on("/api/mall/GetProductHeadImgList", r -> {
            JsonObject g = store().first("mallGoods", "Id", r.intParam("productid", 0));
            List<Map<String, Object>> imgs = new ArrayList<>();
            if (g != null) {
                for (JsonElement e : g.getAsJsonArray("headImgs")) {
                    Map<String, Object> img = new LinkedHashMap<>();
                    img.put("img", e.getAsString());
                    imgs.add(img);
                }
            }
            return ok(imgs);
        });
        // 商品评分：评价条数和平均分（没有评价时为空列表）
        on("/api/mall/GetProductGrade", r -> {
            List<JsonObject> comments = CommentEndpoints.published(r.intParam("productid", 0));
            if (comments.isEmpty()) {
                return ok(new ArrayList<>());
            }
            double sum = 0;
            for (JsonObject c : comments) {
                sum += c.get("grade").getAsDouble();
            }
            Map<String, Object> grade = new LinkedHashMap<>();
            grade.put("grade", Math.round(sum / comments.size() * 10) / 10.0);
            grade.put("num", comments.size());
            return ok(Collections.singletonList(grade));
        });
        // 最新的 topNum 条评价（按评价时间倒序）
        on("/api/mall/GetCommentByTop", r -> {
            List<JsonObject> comments = CommentEndpoints.published(r.intParam("productid", 0));
            comments.sort(Comparator.comparing((JsonObject c) -> c.get("addtime").getAsString()).reversed());
            List<JsonObject> top = new ArrayList<>();
            for (JsonObject c : comments.subList(0, Math.min(comments.size(), r.intParam("topNum", 1)))) {
                JsonObject comment = c.deepCopy();
                comment.addProperty("haspicture", c.getAsJsonArray("picture").size() > 0);
                top.add(comment);
            }
            return ok(top);
        });
        // 图文详情的图片
        on("/api/mall/GetProductDetail", r -> {
            JsonObject g = store().first("mallGoods", "Id", r.intParam("productid", 0));
            List<Map<String, Object>> imgs = new ArrayList<>();
            for (JsonElement e : g == null ? new com.google.gson.JsonArray() : g.getAsJsonArray("detailImgs")) {
                Map<String, Object> img = new LinkedHashMap<>();
                img.put("img", e.getAsString());
                imgs.add(img);
            }
            return ok(imgs);
        });
        // 商品参数：名称、所属大类、各规格组的可选标签、库存
        on("/api/mall/GetProductSpecification", r -> {
            JsonObject g = store().first("mallGoods", "Id", r.intParam("productid", 0));
            List<Map<String, Object>> specs = new ArrayList<>();
            if (g != null) {
                JsonObject big = store().first("mallBigClasses", "id", g.get("BigClassId").getAsInt());
                spec(specs, "商品名称：", g.get("Name").getAsString());
                spec(specs, "分类：", big == null ? "" : big.get("name").getAsString());
                for (JsonObject group : store().where("mallAttrs", "goodsId", g.get("Id").getAsInt())) {
                    List<String> tags = new ArrayList<>();
                    for (JsonElement e : group.getAsJsonArray("attr")) {
                        tags.add(e.getAsJsonObject().get("tagName").getAsString());
                    }
                    spec(specs, group.get("name").getAsString() + "：", String.join("、", tags));
                }
                int stock = 0;
                for (JsonObject sku : store().where("mallSkus", "goodsId", g.get("Id").getAsInt())) {
                    stock += sku.get("StoreNumber").getAsInt();
                }
                spec(specs, "库存：", stock + "件");
            }
            return ok(specs);
        });
        // 商品的规格组（每组的标签 id 和名称）
        on("/api/mall/GetAttributeIdArray", r -> ok(store().where("mallAttrs", "goodsId", r.intParam("id", 0))));
        // 商品的 SKU：Dictionary 为所选标签 id（逗号分隔），CanBuyNum 为库存与限购中较小者
        on("/api/mall/GetProductAttributeJson", r -> {
            JsonObject g = store().first("mallGoods", "Id", r.intParam("id", 0));
            List<JsonObject> skus = new ArrayList<>();
            if (g != null) {
                for (JsonObject s : store().where("mallSkus", "goodsId", g.get("Id").getAsInt())) {
                    JsonObject sku = s.deepCopy();
                    int store = s.get("StoreNumber").getAsInt();
                    int limit = g.get("LimitBuy").getAsInt();
                    sku.addProperty("CanBuyNum", limit == 0 ? store : Math.min(store, limit));
                    skus.add(sku);
                }
            }
            return ok(skus);
        });
        // 加入购物车（当前用户）：同一 SKU 已在车里则加数量；成功为 16000
        on("/api/mall/ToAddCart", r -> {
            if (!signed(r)) {
                return result(10002, "签名错误", "");
            }
            JsonObject u = sessionUser(r);
            if (u == null) {
                return result(10001, "未登录", "");
            }
            int productId = r.intParam("productID", 0);
            int num = r.intParam("Num", 0);
            JsonObject g = store().first("mallGoods", "Id", productId);
            JsonObject sku = store().first("mallSkus", "Id", r.intParam("skuid", 0));
            if (g == null || sku == null || sku.get("goodsId").getAsInt() != productId) {
                return result(10003, "商品不存在", "");
            }
            if (num < 1) {
                return result(10004, "数量有误", "");
            }
            int userId = u.get("id").getAsInt();
            JsonObject item = null;
            for (JsonObject row : store().where("mallCart", "userId", userId)) {
                if (row.get("skuId").getAsInt() == sku.get("Id").getAsInt()) {
                    item = row;
                }
            }
            int total = num + (item == null ? 0 : item.get("num").getAsInt());
            int limit = g.get("LimitBuy").getAsInt();
            if (total > sku.get("StoreNumber").getAsInt()) {
                return result(10005, "库存不足", "");
            }
            if (limit > 0 && total > limit) {
                return result(10006, String.format("限购%s件", limit), "");
            }
            if (item == null) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("userId", userId);
                row.put("goodsId", productId);
                row.put("skuId", sku.get("Id").getAsInt());
                row.put("num", num);
                row.put("isselect", true);
                store().insert("mallCart", row);
            } else {
                item.addProperty("num", total);
            }
            return result(16000, "加入购物车成功", "");
        });
        // 购物车（当前用户）：按供应商分组
        on("/api/mall/GetCart", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return result(10001, "未登录", new ArrayList<>());
            }
            Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
            for (JsonObject item : store().where("mallCart", "userId", u.get("id").getAsInt())) {
                JsonObject g = store().first("mallGoods", "Id", item.get("goodsId").getAsInt());
                JsonObject sku = store().first("mallSkus", "Id", item.get("skuId").getAsInt());
                String supplierId = g.get("SupplierID").getAsString();
                Map<String, Object> group = groups.get(supplierId);
                if (group == null) {
                    group = new LinkedHashMap<>();
                    group.put("suplierid", supplierId);
                    group.put("supliername", g.get("SupplierName").getAsString());
                    group.put("message", "");
                    group.put("list", new ArrayList<Map<String, Object>>());
                    groups.put(supplierId, group);
                }
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> list = (List<Map<String, Object>>) group.get("list");
                list.add(line(item, g, sku));
            }
            return ok(new ArrayList<>(groups.values()));
        });
    }

    private static void spec(List<Map<String, Object>> specs, String name, String content) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("Name", name);
        row.put("Content", content);
        specs.add(row);
    }

    /** One cart line in the shape of ShoppingCartBean.Goods. */
    private static Map<String, Object> line(JsonObject item, JsonObject g, JsonObject sku) {
        int store = sku.get("StoreNumber").getAsInt();
        int num = item.get("num").getAsInt();
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("id", item.get("id").getAsInt());
        line.put("ProductId", g.get("Id").getAsInt());
        line.put("Name", g.get("Name").getAsString());
        line.put("Subtitle", g.get("Subtitle").getAsString());
        line.put("Type", g.get("Type").getAsString());
        line.put("Img", sku.get("Img").getAsString());
        line.put("price", sku.get("Price").getAsDouble());
        line.put("Num", num);
        line.put("SupplierID", g.get("SupplierID").getAsInt());
        line.put("supplier", g.get("SupplierName").getAsString());
        line.put("isselect", item.get("isselect").getAsBoolean());
        line.put("storenumber", store);
        line.put("limitbuy", g.get("LimitBuy").getAsInt());
        line.put("FreightPay", g.get("FreightPay").getAsString());
        line.put("ForbidProvinceIds", g.get("ForbidProvinceIds").getAsString());
        line.put("ProductSKUId", sku.get("Id").getAsString());
        line.put("ProductSpecifications", specification(g, sku));
        line.put("skuprice", sku.get("Price").getAsString());
        line.put("skuPartialJF", sku.get("PartialJF").getAsString());
        line.put("skuFullJF", sku.get("FullJF").getAsString());
        // 1 在售；3 库存不足
        line.put("productState", store >= num ? "1" : "3");
        line.put("isEnable", store >= num);
        return line;
    }

    /** The SKU's tag names, e.g. "规格:标准装". */
    static String specification(JsonObject g, JsonObject sku) {
        List<String> ids = new ArrayList<>();
        Collections.addAll(ids, sku.get("Dictionary").getAsString().split(","));
        StringBuilder spec = new StringBuilder();
        for (JsonObject group : store().where("mallAttrs", "goodsId", g.get("Id").getAsInt())) {
            for (JsonElement e : group.getAsJsonArray("attr")) {
                JsonObject tag = e.getAsJsonObject();
                if (ids.contains(tag.get("tagId").getAsString())) {
                    spec.append(spec.length() == 0 ? "" : " ").append(group.get("name").getAsString()).append(":")
                            .append(tag.get("tagName").getAsString());
                }
            }
        }
        return spec.toString();
    }
}
