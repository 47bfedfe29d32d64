// Part of the stand-in backend (see StubServer): the help centre (HelpActivity, HelpDetailActivity):
// the FAQ categories and the questions of one category with their answers, in their sort order.
package stubserver;

import static stubserver.Endpoints.ok;
import static stubserver.StubServer.on;
import static stubserver.StubServer.store;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

final class HelpEndpoints {

    private HelpEndpoints() {
    }

    static void register() {
        // 常见问题的大类：[{Id, Name}]
        on("/api/GetFAQClass", r -> {
            List<JsonObject> classes = store().table("faqClasses");
            classes.sort(Comparator.comparingInt(c -> c.get("sort").getAsInt()));
            return ok(classes);
        });
        // 某大类（_ClassId）下的问题与答案：[{Question, Answer}]
        on("/api/GetFAQbyClassId", r -> {
            List<JsonObject> faqs = store().where("faqs", "classId", r.param("_ClassId"));
            faqs.sort(Comparator.comparingInt(f -> f.get("sort").getAsInt()));
            return ok(faqs);
        });
    }
}
