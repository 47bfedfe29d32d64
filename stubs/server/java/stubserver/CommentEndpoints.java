// Part of the stand-in backend (see StubServer): the points mall's product reviews: for the detail
// screen's reviews tab (summary, tags with their counts, the list by star, picture or reply), and
// the session user's own (the lines of completed orders still to review, writing, the user's
// reviews, editing one that was sent back). A review's status: 0 待审核, 1 已发表 (the only ones
// the product shows), 2 sent back for sensitive content. Seed data: the mallComments and mallTags
// tables of data/mall.json.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Request;

final class CommentEndpoints {

    /** Reviews a page of GetCommentAll. */
    static final int PAGE_SIZE = 10;

    private CommentEndpoints() {
    }

    /** The product's published reviews. */
    static List<JsonObject> published(int productId) {
        return store().where("mallComments", c -> c.get("productid").getAsInt() == productId && c.get("status").getAsInt() == 1);
    }

    static boolean hasPicture(JsonObject c) {
        return c.getAsJsonArray("picture").size() > 0;
    }

    static boolean hasReply(JsonObject c) {
        return !c.get("reply").getAsString().isEmpty();
    }

    /** 评价是否带某标签（tagcontent 为逗号分隔的标签名） */
    static boolean hasTag(JsonObject c, String tag) {
        return Arrays.asList(c.get("tagcontent").getAsString().split(",")).contains(tag);
    }


    /** The session user's line of a completed order by its DetailSubnumber, with its order; null if none. */
    private static JsonObject[] completedLine(JsonObject u, String detailSubnumber) {
        for (JsonObject o : store().where("mallOrders", "userId", u.get("id").getAsInt())) {
            for (JsonElement e : o.getAsJsonArray("items")) {
                if (o.get("state").getAsInt() == 4 && e.getAsJsonObject().get("DetailSubnumber").getAsString().equals(detailSubnumber)) {
                    return new JsonObject[]{o, e.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    /** The review's photos: one stored picture address per uploaded image (the server shows each as an image). */
    private static JsonArray pictures(int commentId, JsonArray kept, String imglist) {
        JsonArray pictures = kept == null ? new JsonArray() : kept;
        int n = pictures.size();
        for (JsonElement e : JsonParser.parseString(imglist == null || imglist.isEmpty() ? "[]" : imglist).getAsJsonArray()) {
            if (!e.getAsJsonObject().get("img").getAsString().isEmpty()) {
                JsonObject img = new JsonObject();
                img.addProperty("img", "https://m.mall.example/images/comment/" + commentId + "_" + (++n) + ".png");
                pictures.add(img);
            }
        }
        return pictures;
    }

    /** Fills a review from the form; the message of what is missing, or null. */
    private static String fill(JsonObject c, Request r) {
        String text = r.param("comment") == null ? "" : r.param("comment").trim();
        int grade = r.intParam("Grade", 0);
        if (text.isEmpty()) {
            return "评价内容不能为空哦!";
        }
        if (grade < 1 || grade > 5) {
            return "请给商品打分";
        }
        c.addProperty("content", text);
        c.addProperty("grade", grade);
        c.addProperty("tagcontent", String.valueOf(r.param("tagcontent")));
        c.addProperty("tagid", String.valueOf(r.param("tagid")));
        return null;
    }

    static void register() {
        // 待评价：本人已完成订单里还没评价的商品，按订单分组；Subnumber 非空时只看该订单
        on("/api/mall/GetCanCommentList", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return MemberEndpoints.notLoggedIn();
            }
            String only = r.param("Subnumber");
            List<JsonObject> orders = store().where("mallOrders", o -> o.get("userId").getAsInt() == u.get("id").getAsInt()
                    && o.get("state").getAsInt() == 4 && (only == null || only.isEmpty() || only.equals(o.get("orderNo").getAsString())));
            orders.sort((a, b) -> b.get("orderTime").getAsString().compareTo(a.get("orderTime").getAsString()));
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject o : orders) {
                List<JsonObject> lines = new ArrayList<>();
                for (JsonElement e : o.getAsJsonArray("items")) {
                    JsonObject item = e.getAsJsonObject();
                    if (store().first("mallComments", "detailSubnumber", item.get("DetailSubnumber").getAsString()) != null) {
                        continue;
                    }
                    JsonObject line = new JsonObject();
                    for (String f : new String[]{"BuyNum", "DetailSubnumber", "ProductId", "Price", "ProductSubtitle", "ProductSpecifications",
                            "ProductImg", "ProductSKUId", "ProductPartialPrice", "ProductPartialJF", "ProductFullJF", "CostJFPrice", "CostJF",
                            "ProductType", "FreightPay", "JFPayType"}) {
                        line.addProperty(f, item.get(f).getAsString());
                    }
                    line.addProperty("productname", item.get("ProductName").getAsString());
                    line.addProperty("RedeemCode", "");
                    lines.add(line);
                }
                if (!lines.isEmpty()) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("Orderid", o.get("id").getAsString());
                    m.put("OrderDate", o.get("orderTime").getAsString());
                    m.put("Subnumber", o.get("orderNo").getAsString());
                    m.put("ProductList", lines);
                    list.add(m);
                }
            }
            return ok(list);
        });
        // 发表评价：detailsubnumber 为本人已完成订单里未评价的商品；Grade 1-5、comment、tagcontent/tagid、
        // imglist [{img:base64}]；成功为 20000，评价即发表在商品上
        on("/api/mall/ToAddComment", r -> {
            Object refused = CartEndpoints.refusal(r);
            if (refused != null) {
                return refused;
            }
            JsonObject u = sessionUser(r);
            JsonObject[] line = completedLine(u, String.valueOf(r.param("detailsubnumber")));
            if (line == null || store().first("mallComments", "detailSubnumber", r.param("detailsubnumber")) != null) {
                return result(20001, "该商品不能评价", "");
            }
            JsonObject c = new JsonObject();
            String missing = fill(c, r);
            if (missing != null) {
                return result(20002, missing, "");
            }
            int id = 1;
            for (JsonObject other : store().table("mallComments")) {
                id = Math.max(id, other.get("id").getAsInt() + 1);
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", id);
            row.put("productid", line[1].get("ProductId").getAsInt());
            row.put("username", u.get("phone").getAsString());
            row.put("orderdate", line[0].get("orderTime").getAsString());
            row.put("addtime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            row.put("reply", "");
            row.put("userId", u.get("id").getAsInt());
            row.put("orderId", line[0].get("id").getAsInt());
            row.put("detailSubnumber", line[1].get("DetailSubnumber").getAsString());
            row.put("status", 1);
            JsonObject comment = store().insert("mallComments", row);
            for (java.util.Map.Entry<String, JsonElement> e : c.entrySet()) {
                comment.add(e.getKey(), e.getValue());
            }
            comment.add("picture", pictures(id, null, r.param("imglist")));
            JsonObject g = store().first("mallGoods", "Id", comment.get("productid").getAsInt());
            g.addProperty("CommentNum", g.get("CommentNum").getAsInt() + 1);
            return result(20000, "评价成功", "");
        });
        // 我的评价，新的在前
        on("/api/mall/GetUserCommentList", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return MemberEndpoints.notLoggedIn();
            }
            List<Map<String, Object>> list = new ArrayList<>();
            List<JsonObject> comments = store().where("mallComments", "userId", u.get("id").getAsInt());
            comments.sort((a, b) -> b.get("addtime").getAsString().compareTo(a.get("addtime").getAsString()));
            for (JsonObject c : comments) {
                JsonObject g = store().first("mallGoods", "Id", c.get("productid").getAsInt());
                JsonObject sku = store().first("mallSkus", "Id", g.get("DefaultAppSKUId").getAsInt());
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("Id", c.get("id").getAsString());
                m.put("Addtime", c.get("addtime").getAsString());
                m.put("Content", c.get("content").getAsString());
                m.put("Grade", c.get("grade").getAsString());
                m.put("Status", c.get("status").getAsString());
                m.put("BuyNum", "1");
                m.put("OrderType", "1");
                m.put("ProductName", g.get("Name").getAsString());
                m.put("ProductSubtitle", g.get("Subtitle").getAsString());
                m.put("ProductImg", g.get("pimg").getAsString());
                m.put("ProductSpecifications", DetailEndpoints.specification(g, sku));
                m.put("Price", sku.get("Price").getAsString());
                m.put("productJF", sku.get("PartialJF").getAsString());
                m.put("productPrice", sku.get("Price").getAsString());
                m.put("CommentImgList", c.get("picture"));
                list.add(m);
            }
            return ok(list);
        });
        // 修改评价前取本人的一条评价（id 为评价 id）及商品的标签
        on("/api/mall/GetCommentById", r -> {
            JsonObject u = sessionUser(r);
            JsonObject c = store().first("mallComments", "id", r.intParam("id", 0));
            if (u == null) {
                return MemberEndpoints.notLoggedIn();
            }
            if (c == null || c.get("userId").getAsInt() != u.get("id").getAsInt()) {
                return result(20001, "评价不存在", "");
            }
            JsonObject g = store().first("mallGoods", "Id", c.get("productid").getAsInt());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Id", c.get("id").getAsString());
            m.put("orderid", c.get("orderId").getAsString());
            m.put("DetailSubnumber", c.get("detailSubnumber").getAsString());
            m.put("Grade", c.get("grade").getAsString());
            m.put("comment", c.get("content").getAsString());
            m.put("tagContent", c.get("tagcontent").getAsString());
            m.put("tagid", c.get("tagid").getAsString());
            m.put("title", g.get("Name").getAsString());
            m.put("Subtitle", g.get("Subtitle").getAsString());
            m.put("picture", g.get("pimg").getAsString());
            m.put("Price", "");
            List<Map<String, Object>> imgs = new ArrayList<>();
            for (JsonElement e : c.getAsJsonArray("picture")) {
                Map<String, Object> img = new LinkedHashMap<>();
                img.put("imgid", imgs.size() + 1);
                img.put("picurl", e.getAsJsonObject().get("img").getAsString());
                imgs.add(img);
            }
            m.put("imglist", imgs);
            m.put("systemTagList", store().where("mallTags", "ProductId", g.get("Id").getAsInt()));
            return ok(m);
        });
        // 修改评价（commentid）：haveimg 为保留的原图序号（逗号分隔），imglist 为新图；重新提交后待审核；成功为 20003
        on("/api/mall/ToUpdateComment", r -> {
            Object refused = CartEndpoints.refusal(r);
            if (refused != null) {
                return refused;
            }
            JsonObject u = sessionUser(r);
            JsonObject c = store().first("mallComments", "id", r.intParam("commentid", 0));
            if (c == null || c.get("userId").getAsInt() != u.get("id").getAsInt()) {
                return result(20001, "评价不存在", "");
            }
            JsonObject changed = c.deepCopy();
            String missing = fill(changed, r);
            if (missing != null) {
                return result(20002, missing, "");
            }
            JsonArray kept = new JsonArray();
            List<String> keep = java.util.Arrays.asList(String.valueOf(r.param("haveimg")).split(","));
            for (int i = 0; i < c.getAsJsonArray("picture").size(); i++) {
                if (keep.contains(String.valueOf(i + 1))) {
                    kept.add(c.getAsJsonArray("picture").get(i));
                }
            }
            for (java.util.Map.Entry<String, JsonElement> e : changed.entrySet()) {
                c.add(e.getKey(), e.getValue());
            }
            c.add("picture", pictures(c.get("id").getAsInt(), kept, r.param("imglist")));
            c.addProperty("status", 0);
            return result(20003, "修改成功", "");
        });
        // 评价汇总：总数、平均分、有晒单、有回复、各星级条数（列表里一项）
        on("/api/mall/GetCommentSummery", r -> {
            List<JsonObject> comments = published(r.intParam("productid", 0));
            int[] stars = new int[6];
            int pictures = 0;
            int replies = 0;
            double sum = 0;
            for (JsonObject c : comments) {
                stars[Math.max(1, Math.min(5, c.get("grade").getAsInt()))]++;
                pictures += hasPicture(c) ? 1 : 0;
                replies += hasReply(c) ? 1 : 0;
                sum += c.get("grade").getAsDouble();
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("allCount", comments.size());
            m.put("grade", comments.isEmpty() ? 0 : Math.round(sum / comments.size() * 10) / 10.0);
            m.put("pictureCount", pictures);
            m.put("replyCount", replies);
            String[] names = {"", "onestarCount", "twostarCount", "threestarCount", "fourstarCount", "fivestarCount"};
            for (int i = 5; i >= 1; i--) {
                m.put(names[i], stars[i]);
            }
            return ok(Collections.singletonList(m));
        });
        // 商品的评价标签，SelectNum 为带该标签的评价条数
        on("/api/mall/GetTagsByPid", r -> {
            int pid = r.intParam("id", 0);
            List<JsonObject> tags = new ArrayList<>();
            for (JsonObject t : store().where("mallTags", "ProductId", pid)) {
                JsonObject tag = t.deepCopy();
                int n = 0;
                for (JsonObject c : published(pid)) {
                    n += hasTag(c, t.get("Name").getAsString()) ? 1 : 0;
                }
                tag.addProperty("SelectNum", n);
                tags.add(tag);
            }
            tags.sort(Comparator.comparingInt(t -> t.get("Sort").getAsInt()));
            return ok(tags);
        });
        // 评价列表：grade 0 全部，1-5 星级，6 有晒单，7 有回复；按评价时间倒序分页
        on("/api/mall/GetCommentAll", r -> {
            int grade = r.intParam("grade", 0);
            List<JsonObject> comments = store().where("mallComments", c -> c.get("productid").getAsInt() == r.intParam("productid", 0)
                    && c.get("status").getAsInt() == 1 && (grade == 0 || grade == 6 && hasPicture(c) || grade == 7 && hasReply(c)
                    || grade >= 1 && grade <= 5 && c.get("grade").getAsInt() == grade));
            comments.sort(Comparator.comparing((JsonObject c) -> c.get("addtime").getAsString()).reversed());
            List<JsonObject> page = new ArrayList<>();
            for (JsonObject c : Store.page(comments, r.intParam("currentpage", 1), PAGE_SIZE)) {
                JsonObject comment = c.deepCopy();
                comment.addProperty("haspicture", hasPicture(c));
                page.add(comment);
            }
            return ok(page);
        });
    }
}
