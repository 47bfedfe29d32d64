// Part of the stand-in backend (see StubServer): the settings screen's version check (SetActivity)
// and sending feedback (FeedBackActivity). Log out and the bound phone are in AccountEndpoints.
package stubserver;

import static stubserver.Endpoints.ok;
import static stubserver.Endpoints.result;
import static stubserver.Endpoints.sessionUser;
import static stubserver.StubServer.on;
import static stubserver.StubServer.store;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SettingsEndpoints {

    private SettingsEndpoints() {
    }

    static void register() {
        // 版本更新：已发布的版本，最新的在前（App 取第一条）
        on("/api/GetVision", r -> {
            List<JsonObject> versions = store().table("appVersions");
            versions.sort((a, b) -> b.get("versionCode").getAsInt() - a.get("versionCode").getAsInt());
            return ok(versions);
        });
        // 意见反馈：_content 反馈内容（必填），_link 联系方式；记下会话的用户。code 1 为提交成功
        on("/api/AddFeedBack", r -> {
            String content = r.param("_content") == null ? "" : r.param("_content").trim();
            if (content.isEmpty()) {
                return result(0, "反馈内容不能为空", "");
            }
            JsonObject u = sessionUser(r);
            Map<String, Object> feed = new LinkedHashMap<>();
            feed.put("userId", u == null ? null : u.get("id").getAsInt());
            feed.put("content", content);
            feed.put("link", r.param("_link") == null ? "" : r.param("_link"));
            feed.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            store().insert("feedbacks", feed);
            return result(1, "提交成功", "");
        });
    }
}
