// Part of the stand-in backend (see StubServer): credit privileges (信用特权) and points
// acceleration (积分加速). A user has the credit privilege when the store holds a credit score
// ("score") above 0 for him; the table pointsSpeed gives the acceleration for a score
// (the row with the highest minScore not above it). The credit-privilege page is a small HTML
// page for the user named by u.
package stubserver;

import static stubserver.Endpoints.ok;
import static stubserver.Endpoints.result;
import static stubserver.Endpoints.sessionUser;
import static stubserver.StubServer.on;
import static stubserver.StubServer.store;

import com.google.gson.JsonObject;

final class CreditEndpoints {

    private CreditEndpoints() {
    }

    static int score(JsonObject u) {
        return u.has("score") ? u.get("score").getAsInt() : 0;
    }

    /** 该信用分的积分加速倍数，没有特权时为 null */
    static String speed(JsonObject u) {
        String speed = null;
        int best = 0;
        for (JsonObject row : store().table("pointsSpeed")) {
            int min = row.get("minScore").getAsInt();
            if (score(u) > 0 && min <= score(u) && min >= best) {
                best = min;
                speed = row.get("speed").getAsString();
            }
        }
        return speed;
    }

    static void register() {
        // 是否信用特权用户：0 是，1 不是
        on("/api/CheckScoreVip", r -> {
            JsonObject u = sessionUser(r);
            return u == null ? MemberEndpoints.notLoggedIn() : ok(score(u) > 0 ? 0 : 1);
        });
        // 积分加速说明：信用特权用户的加速倍数；没有特权时 10201
        on("/api/GetSpeed", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return MemberEndpoints.notLoggedIn();
            }
            String speed = speed(u);
            return speed == null ? result(10201, "未开通信用特权", "")
                    : ok("您的信用分 " + score(u) + "，已开通信用特权，购物返积分加速 " + speed + " 倍");
        });
        // 信用特权页（网页）：u 为用户名
        on("/ZhiMa/CreditPrivileges", r -> {
            JsonObject u = Endpoints.user(r.param("u"));
            String body = u == null ? "<p>请先登录</p>"
                    : speed(u) == null ? "<p>授权芝麻信用，开通信用特权，购物返积分加速</p>"
                    : "<p>信用分 " + score(u) + "，已开通信用特权</p><p>购物返积分加速 " + speed(u) + " 倍</p>";
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>信用特权</title></head><body>" + body + "</body></html>";
        });
    }
}
