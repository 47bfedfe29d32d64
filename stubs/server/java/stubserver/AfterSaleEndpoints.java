// Part of the stand-in backend (see StubServer): after-sale (退换货) for the user of the request's
// session. The lines of shipped or completed orders can be returned (ReturnType 1) or exchanged (0)
// up to the quantity bought; an application (table mallReturns, seed data/aftersale.json) moves
// through the states the screens name: 0 商家审核, 1 客户寄回, 2 商家处理, 3 商品寄出, 4 已完成,
// 5/6 已关闭. The merchant's steps (approving, handling) are not done by the app; cancelling (from 0
// or 1) and the user's return waybill (1 → 2) are.
package stubserver;

import static stubserver.Endpoints.ok;
import static stubserver.Endpoints.result;
import static stubserver.Endpoints.sessionUser;
import static stubserver.StubServer.on;
import static stubserver.StubServer.store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Request;

final class AfterSaleEndpoints {

    private static final String[] STATES = {"商家审核", "客户寄回", "商家处理", "商品寄出", "已完成", "已关闭", "已关闭"};

    private AfterSaleEndpoints() {
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The order line (item) of a return or an application. */
    private static JsonObject line(JsonObject order, int itemId) {
        for (JsonElement e : order.getAsJsonArray("items")) {
            if (e.getAsJsonObject().get("Id").getAsInt() == itemId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** How many of the line are still free for after-sale: bought, less what live applications hold. */
    private static int free(JsonObject item) {
        int n = item.get("BuyNum").getAsInt();
        for (JsonObject ret : store().where("mallReturns", "itemId", item.get("Id").getAsInt())) {
            n -= ret.get("OrderState").getAsInt() <= 4 ? ret.get("ReturnNum").getAsInt() : 0;
        }
        return n;
    }

    private static void step(JsonObject ret, String remark, String operator) {
        JsonObject step = new JsonObject();
        step.addProperty("time", now());
        step.addProperty("remark", remark);
        step.addProperty("remark1", "");
        step.addProperty("Operator", operator);
        ret.getAsJsonArray("progress").add(step);
        ret.addProperty("UpdateDate", step.get("time").getAsString());
    }

    /** The return in the shape of ShopChangeReturnModel: the row with its order line, order and supplier. */
    private static JsonObject model(JsonObject ret) {
        JsonObject order = store().first("mallOrders", "id", ret.get("orderId").getAsInt());
        JsonObject item = line(order, ret.get("itemId").getAsInt());
        JsonObject supplier = store().first("mallSuppliers", "id", order.get("supplierId").getAsInt());
        JsonObject m = ret.deepCopy();
        m.remove("progress");
        m.addProperty("DetailSubnumber", item.get("DetailSubnumber").getAsString());
        m.addProperty("OrderSubnumber", order.get("orderNo").getAsString());
        m.addProperty("OrderType", order.get("orderType").getAsInt());
        for (String f : new String[]{"ProductName", "ProductSubtitle", "ProductImg", "ProductSpecifications", "ProductId",
                "ProductPartialPrice", "ProductPartialJF", "ProductFullJF", "JFPayType"}) {
            m.add(f, item.get(f));
        }
        m.add("ProductPrice", item.get("Price"));
        int num = ret.get("ReturnNum").getAsInt();
        m.addProperty("ReturnJF", item.get("CostJF").getAsDouble() * num);
        m.addProperty("ReturnJFPrice", item.get("CostJFPrice").getAsDouble() * num);
        m.addProperty("SupplierAddress", supplier.get("address").getAsString());
        m.addProperty("SupplierContactor", supplier.get("contactor").getAsString());
        m.addProperty("SupplierMobilePhone", supplier.get("phone").getAsString());
        m.addProperty("SupplierPostCode", supplier.get("postcode").getAsString());
        return m;
    }

    /** The session user's return with the field's value, or null. */
    private static JsonObject own(Request r, String field, String param) {
        JsonObject u = sessionUser(r);
        JsonObject ret = store().first("mallReturns", field, String.valueOf(r.param(param)));
        return u == null || ret == null || ret.get("UserID").getAsInt() != u.get("id").getAsInt() ? null : ret;
    }

    static void register() {
        // 可申请售后的订单（已发货、已完成的实物订单，还有可退数量的商品）；Subnumber 非空时只看该订单
        on("/api/mall/AfterSaleData", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return MemberEndpoints.notLoggedIn();
            }
            String only = r.param("Subnumber");
            List<Map<String, Object>> list = new ArrayList<>();
            List<JsonObject> orders = store().where("mallOrders", o -> o.get("userId").getAsInt() == u.get("id").getAsInt()
                    && o.get("orderClass").getAsInt() == 0 && (o.get("state").getAsInt() == 3 || o.get("state").getAsInt() == 4)
                    && (only == null || only.isEmpty() || only.equals(o.get("orderNo").getAsString())));
            orders.sort((a, b) -> b.get("orderTime").getAsString().compareTo(a.get("orderTime").getAsString()));
            for (JsonObject o : orders) {
                List<Map<String, Object>> products = new ArrayList<>();
                for (JsonElement e : o.getAsJsonArray("items")) {
                    JsonObject item = e.getAsJsonObject();
                    if (free(item) <= 0) {
                        continue;
                    }
                    Map<String, Object> p = new LinkedHashMap<>();
                    p.put("id", item.get("Id").getAsString());
                    p.put("orderid", o.get("id").getAsString());
                    p.put("productname", item.get("ProductName").getAsString());
                    p.put("productsubtitle", item.get("ProductSubtitle").getAsString());
                    p.put("productimg", item.get("ProductImg").getAsString());
                    p.put("ProductSpecifications", item.get("ProductSpecifications").getAsString());
                    p.put("buynum", String.valueOf(free(item)));
                    p.put("price", item.get("Price").getAsString());
                    p.put("actualprice", item.get("CostJFPrice").getAsString());
                    for (String f : new String[]{"CostJF", "CostJFPrice", "ProductPartialPrice", "ProductPartialJF", "ProductFullJF"}) {
                        p.put(f, item.get(f).getAsString());
                    }
                    products.add(p);
                }
                if (!products.isEmpty()) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("JFPayType", o.getAsJsonArray("items").get(0).getAsJsonObject().get("JFPayType").getAsString());
                    m.put("ordertime", o.get("orderTime").getAsString());
                    m.put("subnumber", o.get("orderNo").getAsString());
                    m.put("productlist", products);
                    list.add(m);
                }
            }
            return ok(list);
        });
        // 申请退换货：orderDetailId 为订单商品行，returntype 1 退货、0 换货，returnnum 件数，imageslist 为
        // [{img:base64}]；退货要收货人、手机和地址；成功为 19000
        on("/api/mall/ToAddReturn", r -> {
            Object refused = CartEndpoints.refusal(r);
            if (refused != null) {
                return refused;
            }
            JsonObject u = sessionUser(r);
            JsonObject order = null;
            JsonObject item = null;
            for (JsonObject o : store().where("mallOrders", "userId", u.get("id").getAsInt())) {
                JsonObject found = line(o, r.intParam("orderDetailId", 0));
                if (found != null && (o.get("state").getAsInt() == 3 || o.get("state").getAsInt() == 4)) {
                    order = o;
                    item = found;
                }
            }
            if (item == null) {
                return result(19001, "订单商品不能申请售后", "");
            }
            int num = r.intParam("returnnum", 0);
            if (num < 1 || num > free(item)) {
                return result(19001, "退换数量有误", "");
            }
            if (String.valueOf(r.param("description")).trim().isEmpty()) {
                return result(19001, "商品问题描述不能为空哦!", "");
            }
            JsonArray images = JsonParser.parseString(String.valueOf(r.param("imageslist"))).getAsJsonArray();
            if (images.size() == 0) {
                return result(19001, "至少上传一张商品图片!", "");
            }
            int type = r.intParam("returntype", 1);
            if (type == 1 && (String.valueOf(r.param("usercontactor")).isEmpty() || !String.valueOf(r.param("userphone")).matches("\\d{11}")
                    || AddressEndpoints.areaText(r.intParam("areaid", -1)) == null || String.valueOf(r.param("useraddress")).isEmpty())) {
                return result(19001, "请填写完整的收货信息", "");
            }
            int id = 1;
            for (JsonObject other : store().table("mallReturns")) {
                id = Math.max(id, other.get("Id").getAsInt() + 1);
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("Id", id);
            row.put("CancelSubnumber", "R" + now().substring(0, 10).replace("-", "")
                    + String.format("%03d", id));
            row.put("orderId", order.get("id").getAsInt());
            row.put("itemId", item.get("Id").getAsInt());
            row.put("UserID", u.get("id").getAsInt());
            row.put("ReturnType", type);
            row.put("Description", r.param("description").trim());
            row.put("reason", r.intParam("reason", 3));
            row.put("ReturnNum", num);
            row.put("HasPhoto", true);
            row.put("photos", images.size());
            row.put("HasInvoice", r.intParam("hasinvoice", 0) == 1);
            row.put("OrderState", 0);
            row.put("AddDate", now());
            row.put("UpdateDate", now());
            row.put("AreaId", r.intParam("areaid", 0));
            row.put("UserAddress", String.valueOf(r.param("useraddress")));
            row.put("UserContactor", String.valueOf(r.param("usercontactor")));
            row.put("UserMobilePhone", String.valueOf(r.param("userphone")));
            row.put("UserPostCode", String.valueOf(r.param("userpostcode")));
            row.put("SupplierTransName", "");
            row.put("SupplierTransNum", "");
            row.put("progress", new ArrayList<>());
            JsonObject ret = store().insert("mallReturns", row);
            step(ret, "提交" + (type == 1 ? "退货" : "换货") + "申请，等待商家审核", u.get("nickname").getAsString());
            return result(19000, "申请成功", ret.get("CancelSubnumber").getAsString());
        });
        // 我的退换货记录，新的在前
        on("/api/mall/MyAfterSaleList", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return MemberEndpoints.notLoggedIn();
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject ret : store().where("mallReturns", "UserID", u.get("id").getAsInt())) {
                list.add(0, model(ret));
            }
            return ok(list);
        });
        // 一条退换货申请的详情（orderid 为申请单号）：列表里一项
        on("/api/mall/SaleReturnDetail", r -> {
            JsonObject ret = own(r, "CancelSubnumber", "orderid");
            List<JsonObject> list = new ArrayList<>();
            if (ret != null) {
                list.add(model(ret));
            }
            return ok(list);
        });
        // 退换货进度：当前状态和每一步
        on("/api/mall/QueryProgress", r -> {
            JsonObject ret = own(r, "Id", "id");
            if (ret == null) {
                return result(10003, "申请不存在", "");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("orderid", ret.get("CancelSubnumber").getAsString());
            m.put("orderdate", ret.get("AddDate").getAsString());
            m.put("message", STATES[ret.get("OrderState").getAsInt()]);
            m.put("returnlist", ret.get("progress"));
            return ok(m);
        });
        // 取消申请：商家审核或客户寄回时可取消，成为已关闭；成功为 1
        on("/api/mall/ToCancelReturn", r -> {
            Object refused = CartEndpoints.refusal(r);
            JsonObject ret = refused != null ? null : own(r, "CancelSubnumber", "CancelSubnumber");
            if (ret == null) {
                return refused != null ? refused : result(10003, "申请不存在", "");
            }
            if (ret.get("OrderState").getAsInt() > 1) {
                return result(19002, "当前状态不能取消申请", "");
            }
            ret.addProperty("OrderState", 5);
            step(ret, "用户取消申请", sessionUser(r).get("nickname").getAsString());
            return result(1, "取消成功", "");
        });
        // 填写回寄单：客户寄回时填快递公司和单号，成为商家处理；成功为 1
        on("/api/mall/ToAddSendGoodsPage", r -> {
            Object refused = CartEndpoints.refusal(r);
            JsonObject ret = refused != null ? null : own(r, "Id", "id");
            if (ret == null) {
                return refused != null ? refused : result(10003, "申请不存在", "");
            }
            String company = String.valueOf(r.param("Transname")).trim();
            String number = String.valueOf(r.param("transNum")).trim();
            if (ret.get("OrderState").getAsInt() != 1) {
                return result(19002, "当前状态不能填写回寄单", "");
            }
            if (company.isEmpty() || number.isEmpty()) {
                return result(19003, "请填写快递公司和快递单号", "");
            }
            ret.addProperty("SupplierTransName", company);
            ret.addProperty("SupplierTransNum", number);
            ret.addProperty("OrderState", 2);
            step(ret, "商品已寄回：" + company + " " + number, sessionUser(r).get("nickname").getAsString());
            return result(1, "提交成功", "");
        });
    }
}
