// Part of the stand-in backend (see StubServer): binding a phone to the session's user
// (BindPhoneActivity, with the type-4 SMS code of AccountEndpoints' SendCode_SMS) and merging the
// account that already holds that phone into the session's user.
package stubserver;

import static stubserver.Endpoints.ok;
import static stubserver.Endpoints.result;
import static stubserver.Endpoints.session;
import static stubserver.Endpoints.sessionUser;
import static stubserver.Endpoints.signed;
import static stubserver.Endpoints.smsMatches;
import static stubserver.Endpoints.user;
import static stubserver.MemberEndpoints.notLoggedIn;
import static stubserver.StubServer.on;
import static stubserver.StubServer.store;

import com.google.gson.JsonObject;

final class BindPhoneEndpoints {

    private BindPhoneEndpoints() {
    }

    static void register() {
        // 绑定手机：phone 与发给它的绑定验证码（_type 4）_randCode 相符才绑定；10109 该手机号属于别的帐户（可合并）
        on("/api/BindPhone", r -> {
            JsonObject u = sessionUser(r);
            String phone = r.param("phone");
            if (u == null) {
                return notLoggedIn();
            }
            if (!signed(r)) {
                return result(10002, "签名错误", "");
            }
            if (!smsMatches(phone, r.param("_randCode"), "4")) {
                return result(10104, "验证码错误", "");
            }
            JsonObject owner = user(phone);
            if (owner != null && owner != u) {
                session(r).addProperty("movePhone", phone);
                return result(10109, "该手机号已注册，是否合并帐户？", "");
            }
            u.addProperty("phone", phone);
            return ok("");
        });
        // 合并帐户：会话刚验证过的手机号 phone 的帐户的返利订单归到会话用户名下，手机号也改绑到会话用户
        on("/api/UserMove", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return notLoggedIn();
            }
            JsonObject s = session(r);
            JsonObject owner = user(r.param("phone"));
            if (!signed(r) || owner == null || !s.has("movePhone") || !s.get("movePhone").getAsString().equals(r.param("phone"))) {
                return result(10110, "合并失败", "");
            }
            for (JsonObject order : store().where("rebateOrders", "userId", owner.get("id").getAsInt())) {
                order.addProperty("userId", u.get("id").getAsInt());
            }
            s.remove("movePhone");
            owner.addProperty("phone", "");
            u.addProperty("phone", r.param("phone"));
            return ok("");
        });
    }
}
