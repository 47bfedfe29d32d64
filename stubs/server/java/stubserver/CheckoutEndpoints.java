// Part of the stand-in backend (see StubServer): checking out in the points mall. ToCreateOrder turns
// the chosen cart lines into one order a supplier (mallOrders, as OrderEndpoints reads them),
// taking the points from the user and the stock from the SKUs; virtual goods get an order of their
// own, delivered by SMS to the phone given. An order with cash to pay waits in state 1 (待支付);
// one paid wholly in points goes straight to state 2 (待发货).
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

final class CheckoutEndpoints {

    private CheckoutEndpoints() {
    }

    /** One order line: the SKU at its points (full 1) or points-and-cash (0) price; CostJF and CostJFPrice are a piece's. */
    static JsonObject item(JsonObject g, JsonObject sku, int num, int payType) {
        double fullJf = sku.get("FullJF").getAsDouble();
        double partialJf = sku.get("PartialJF").getAsDouble();
        double price = sku.get("Price").getAsDouble();
        // 全额积分：没有全额积分价的按积分加现金；积分加现金：没有现金价的按全额积分
        boolean full = payType == 1 ? fullJf > 0 : price == 0;
        JsonObject item = new JsonObject();
        item.addProperty("ProductId", g.get("Id").getAsInt());
        item.addProperty("ProductSKUId", sku.get("Id").getAsInt());
        item.addProperty("ProductName", g.get("Name").getAsString());
        item.addProperty("ProductSubtitle", g.get("Subtitle").getAsString());
        item.addProperty("ProductImg", sku.get("Img").getAsString());
        item.addProperty("ProductSpecifications", DetailEndpoints.specification(g, sku));
        item.addProperty("BuyNum", num);
        item.addProperty("Price", price);
        item.addProperty("ProductFullJF", fullJf);
        item.addProperty("ProductPartialJF", partialJf);
        item.addProperty("ProductPartialPrice", price);
        item.addProperty("CostJF", full ? fullJf : partialJf);
        item.addProperty("CostJFPrice", full ? 0 : price);
        item.addProperty("JFPayType", full ? 3 : 2);
        item.addProperty("FreightPay", g.get("FreightPay").getAsDouble());
        item.addProperty("ProductType", g.get("Type").getAsInt());
        return item;
    }

    /** Adds the order with its lines numbered, takes the points and the stock; returns it. */
    static JsonObject place(JsonObject u, Map<String, Object> order, List<JsonObject> items) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        double jf = 0;
        double cash = 0;
        for (JsonObject item : items) {
            int num = item.get("BuyNum").getAsInt();
            jf += item.get("CostJF").getAsDouble() * num;
            cash += (item.get("CostJFPrice").getAsDouble() + item.get("FreightPay").getAsDouble()) * num;
        }
        order.put("userId", u.get("id").getAsInt());
        order.put("state", cash > 0 ? 1 : 2);
        order.put("orderTime", now);
        order.put("orderType", 1);
        order.put("payType", cash > 0 ? -1 : 3);
        order.put("totalJF", jf);
        order.put("totalJFPrice", Math.round(cash * 100) / 100.0);
        order.put("actualPrice", Math.round(cash * 100) / 100.0);
        order.put("transCom", "");
        order.put("transInfo", "");
        order.put("logistics", 0);
        order.put("receiveDate", "");
        order.put("items", new ArrayList<>());
        JsonObject o = store().insert("mallOrders", order);
        String no = "M" + now.substring(0, 10).replace("-", "") + String.format("%03d", o.get("id").getAsInt());
        o.addProperty("orderNo", no);
        int next = 1;
        for (JsonObject other : store().table("mallOrders")) {
            for (JsonElement e : other.getAsJsonArray("items")) {
                next = Math.max(next, e.getAsJsonObject().get("Id").getAsInt() + 1);
            }
        }
        JsonArray lines = new JsonArray();
        for (JsonObject item : items) {
            item.addProperty("Id", next++);
            item.addProperty("OrderId", o.get("id").getAsInt());
            item.addProperty("DetailSubnumber", no + "-" + (lines.size() + 1));
            lines.add(item);
            JsonObject sku = store().first("mallSkus", "Id", item.get("ProductSKUId").getAsInt());
            JsonObject g = store().first("mallGoods", "Id", item.get("ProductId").getAsInt());
            sku.addProperty("StoreNumber", sku.get("StoreNumber").getAsInt() - item.get("BuyNum").getAsInt());
            g.addProperty("SaleCount", g.get("SaleCount").getAsInt() + item.get("BuyNum").getAsInt());
        }
        o.add("items", lines);
        u.addProperty("jf", u.get("jf").getAsDouble() - jf);
        return o;
    }

    /** How many more of a product the user may buy: its stock, and no more than its limit less what the user's live orders hold. */
    static int canBuy(JsonObject u, JsonObject g, JsonObject sku) {
        int limit = g.get("LimitBuy").getAsInt();
        int stock = sku.get("StoreNumber").getAsInt();
        if (limit == 0) {
            return stock;
        }
        int bought = 0;
        for (JsonObject o : store().where("mallOrders", "userId", u.get("id").getAsInt())) {
            for (JsonElement e : o.get("state").getAsInt() == 5 ? new JsonArray() : o.getAsJsonArray("items")) {
                bought += e.getAsJsonObject().get("ProductId").getAsInt() == g.get("Id").getAsInt() ? e.getAsJsonObject().get("BuyNum").getAsInt() : 0;
            }
        }
        return Math.max(0, Math.min(stock, limit - bought));
    }

    static void register() {
        // 提交订单：ProductInfo 为购物车行 [{CartId,ProductId,SkuId,Num}]，Message 为 [{SupplierId,Content}]，
        // PayType 1 全额积分、0 积分加现金，NeedInvoice/InvoiceType/InvoiceCompany 为发票；
        // 按供应商各生成一个订单，result 为订单 id（多个以 | 分隔）；要付现金为 17000，积分已付清为 17001
        on("/api/mall/ToCreateOrder", r -> {
            Object refused = CartEndpoints.refusal(r);
            if (refused != null) {
                return refused;
            }
            JsonObject u = sessionUser(r);
            JsonObject address = store().first("addresses", "id", r.intParam("AddressId", 0));
            if (address == null || address.get("userId").getAsInt() != u.get("id").getAsInt()) {
                return result(17002, "请选择收货地址", "");
            }
            String province = store().first("cities", "cityid",
                    store().first("areas", "areaid", address.get("AreaId").getAsInt()).get("cityid").getAsInt()).get("provinceid").getAsString();
            Map<String, List<JsonObject>> bySupplier = new LinkedHashMap<>();
            Map<String, String> names = new LinkedHashMap<>();
            List<String> cartIds = new ArrayList<>();
            double jf = 0;
            for (JsonElement e : JsonParser.parseString(r.param("ProductInfo")).getAsJsonArray()) {
                JsonObject line = e.getAsJsonObject();
                JsonObject cart = store().first("mallCart", "id", line.get("CartId").getAsInt());
                JsonObject g = store().first("mallGoods", "Id", line.get("ProductId").getAsInt());
                JsonObject sku = store().first("mallSkus", "Id", line.get("SkuId").getAsInt());
                int num = line.get("Num").getAsInt();
                if (cart == null || cart.get("userId").getAsInt() != u.get("id").getAsInt() || g == null || sku == null) {
                    return result(10003, "商品不在购物车", "");
                }
                if (java.util.Arrays.asList(g.get("ForbidProvinceIds").getAsString().split(",")).contains(province)) {
                    return result(17003, "部分商品当前区域无货", "");
                }
                if (num > canBuy(u, g, sku)) {
                    return result(10005, g.get("Name").getAsString() + (num > sku.get("StoreNumber").getAsInt() ? "库存不足" : "超出限购"), "");
                }
                JsonObject item = item(g, sku, num, r.intParam("PayType", 0));
                jf += item.get("CostJF").getAsDouble() * num;
                bySupplier.computeIfAbsent(g.get("SupplierID").getAsString(), k -> new ArrayList<>()).add(item);
                names.put(g.get("SupplierID").getAsString(), g.get("SupplierName").getAsString());
                cartIds.add(cart.get("id").getAsString());
            }
            if (bySupplier.isEmpty()) {
                return result(10003, "请选择商品", "");
            }
            if (jf > u.get("jf").getAsDouble()) {
                return result(10005, "中民积分余额不足", "");
            }
            Map<String, String> messages = new LinkedHashMap<>();
            for (JsonElement e : JsonParser.parseString(r.param("Message")).getAsJsonArray()) {
                messages.put(e.getAsJsonObject().get("SupplierId").getAsString(), e.getAsJsonObject().get("Content").getAsString());
            }
            StringBuilder ids = new StringBuilder();
            boolean cashDue = false;
            for (Map.Entry<String, List<JsonObject>> e : bySupplier.entrySet()) {
                Map<String, Object> order = new LinkedHashMap<>();
                order.put("contactor", address.get("Contactor").getAsString());
                order.put("mobilePhone", Long.parseLong(address.get("ContactPhone").getAsString()));
                order.put("address", AddressEndpoints.areaText(address.get("AreaId").getAsInt()) + address.get("contactaddrss").getAsString());
                order.put("areaId", address.get("AreaId").getAsInt());
                order.put("contactAddress", address.get("contactaddrss").getAsString());
                order.put("postCode", address.get("PostCode").getAsString());
                order.put("invoiceType", r.intParam("NeedInvoice", 0) == 1 ? r.intParam("InvoiceType", 0) : -1);
                order.put("supplierId", Integer.parseInt(e.getKey()));
                order.put("supplierName", names.get(e.getKey()));
                order.put("orderClass", 0);
                order.put("invoiceCompany", r.intParam("NeedInvoice", 0) == 1 ? r.param("InvoiceCompany") : "");
                order.put("message", messages.getOrDefault(e.getKey(), ""));
                order.put("phone", "");
                JsonObject o = place(u, order, e.getValue());
                cashDue |= o.get("state").getAsInt() == 1;
                ids.append(ids.length() == 0 ? "" : "|").append(o.get("id").getAsInt());
            }
            store().delete("mallCart", row -> cartIds.contains(row.get("id").getAsString()));
            return result(cashDue ? 17000 : 17001, "下单成功", ids.toString());
        });
        // 虚拟商品还能买几件（按默认 SKU 的库存和限购）
        on("/api/mall/GetCanBuNum", r -> {
            JsonObject u = sessionUser(r);
            JsonObject g = store().first("mallGoods", "Id", r.intParam("pid", 0));
            JsonObject sku = store().first("mallSkus", "Id", r.intParam("skuid", 0));
            if (u == null) {
                return MemberEndpoints.notLoggedIn();
            }
            return g == null || sku == null ? result(10003, "商品不存在", "") : ok(String.valueOf(canBuy(u, g, sku)));
        });
        // 虚拟商品下单：productId、num、payType（0 积分加现金，1 全额积分）、phone 为接收兑换码的手机
        on("/api/mall/ToCreateVirtualOrder", r -> {
            Object refused = CartEndpoints.refusal(r);
            if (refused != null) {
                return refused;
            }
            JsonObject u = sessionUser(r);
            JsonObject g = store().first("mallGoods", "Id", r.intParam("productId", 0));
            if (g == null || g.get("Type").getAsInt() != 3) {
                return result(10003, "商品不存在", "");
            }
            JsonObject sku = store().first("mallSkus", "Id", g.get("DefaultAppSKUId").getAsInt());
            int num = r.intParam("num", 0);
            if (num < 1 || num > canBuy(u, g, sku)) {
                return result(10005, "购买次数已达到最大限购次数", "");
            }
            String phone = String.valueOf(r.param("phone"));
            if (!phone.matches("1\\d{10}")) {
                return result(10006, "请输入正确的手机号码", "");
            }
            JsonObject item = item(g, sku, num, r.intParam("payType", 0));
            if (item.get("CostJF").getAsDouble() * num > u.get("jf").getAsDouble()) {
                return result(10005, "中民积分余额不足", "");
            }
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("contactor", u.get("nickname").getAsString());
            order.put("mobilePhone", Long.parseLong(phone));
            order.put("address", "");
            order.put("areaId", 0);
            order.put("contactAddress", "");
            order.put("postCode", "");
            order.put("invoiceType", -1);
            order.put("supplierId", g.get("SupplierID").getAsInt());
            order.put("supplierName", g.get("SupplierName").getAsString());
            order.put("orderClass", 1);
            order.put("invoiceCompany", "");
            order.put("message", "");
            order.put("phone", phone);
            List<JsonObject> items = new ArrayList<>();
            items.add(item);
            JsonObject o = place(u, order, items);
            if (o.get("state").getAsInt() == 2) {
                PayEndpoints.paid(o);
            }
            return result(o.get("state").getAsInt() == 1 ? 17000 : 17001, "下单成功", o.get("id").getAsString());
        });
    }
}
