// Part of the stand-in backend (see StubServer): the WeChat binding of the session's user
// (BindWXActivity of the newest settings screen): whether a WeChat account is bound (wxBinds rows,
// state 1 bound, -1 unbound) and unbinding it. Binding needs WeChat's sign-in answer (an openId),
// which nothing here gives: the served WeChat SDK answers as without the WeChat app.
package stubserver;

import static stubserver.Endpoints.data;
import static stubserver.Endpoints.sessionUser;
import static stubserver.RebateOrderEndpoints.notLoggedInData;
import static stubserver.StubServer.on;
import static stubserver.StubServer.store;

import com.google.gson.JsonObject;

import java.util.Map;

final class WeChatEndpoints {

    private WeChatEndpoints() {
    }

    /** 该用户已绑定（state 1）的微信，或 null */
    private static JsonObject binding(JsonObject u) {
        for (JsonObject row : store().where("wxBinds", "userId", u.get("id").getAsInt())) {
            if (row.get("state").getAsInt() == 1) {
                return row;
            }
        }
        return null;
    }

    static void register() {
        // 微信绑定状态：{"wxBind":"1"} 已绑定，"0" 未绑定
        on("/api/wx/getBindInfo", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return notLoggedInData();
            }
            return data(Map.of("wxBind", binding(u) == null ? "0" : "1"));
        });
        // 解除微信绑定：state -1；未绑定时答 201
        on("/api//wx/UnboundPhone", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return notLoggedInData();
            }
            JsonObject bound = binding(u);
            if (bound == null || !"-1".equals(r.param("state"))) {
                Map<String, Object> answer = data("");
                answer.put("code", "201");
                answer.put("message", "未绑定微信");
                return answer;
            }
            bound.addProperty("state", -1);
            return data("");
        });
    }
}
