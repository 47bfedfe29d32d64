// Part of the stand-in backend (see StubServer): the points mall's product reviews, for the detail
// screen's reviews tab (summary, tags with their counts, the list by star, picture or reply).
// Seed data: the mallComments and mallTags tables of data/mall.json.
package stubserver;

import static stubserver.Endpoints.ok;
import static stubserver.StubServer.on;
import static stubserver.StubServer.store;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CommentEndpoints {

    /** Reviews a page of GetCommentAll. */
    static final int PAGE_SIZE = 10;

    private CommentEndpoints() {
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

    static void register() {
        // 评价汇总：总数、平均分、有晒单、有回复、各星级条数（列表里一项）
        on("/api/mall/GetCommentSummery", r -> {
            List<JsonObject> comments = store().where("mallComments", "productid", r.intParam("productid", 0));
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
                tag.addProperty("SelectNum", store().where("mallComments", c -> c.get("productid").getAsInt() == pid
                        && hasTag(c, t.get("Name").getAsString())).size());
                tags.add(tag);
            }
            tags.sort(Comparator.comparingInt(t -> t.get("Sort").getAsInt()));
            return ok(tags);
        });
        // 评价列表：grade 0 全部，1-5 星级，6 有晒单，7 有回复；按评价时间倒序分页
        on("/api/mall/GetCommentAll", r -> {
            int grade = r.intParam("grade", 0);
            List<JsonObject> comments = store().where("mallComments", c -> c.get("productid").getAsInt() == r.intParam("productid", 0)
                    && (grade == 0 || grade == 6 && hasPicture(c) || grade == 7 && hasReply(c)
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
