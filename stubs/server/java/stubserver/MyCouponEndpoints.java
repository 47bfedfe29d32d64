// Part of the stand-in backend (see StubServer): my coupons (CouponMyActivity, CouponInvalidActivity).
// The valid ones (GetUserCounpon) are served by MemberEndpoints for the member centre too; this adds
// the expired ones, both from the userCoupons table for the user of the request's session.
package stubserver;

import static stubserver.Endpoints.ok;
import static stubserver.Endpoints.sessionUser;
import static stubserver.StubServer.on;

import com.google.gson.JsonObject;

final class MyCouponEndpoints {

    private MyCouponEndpoints() {
    }

    static void register() {
        // 我的优惠券（已过期的：endDate 早于今天）
        on("/api/GetUserCounponOutValiddate", r -> {
            JsonObject u = sessionUser(r);
            return u == null ? MemberEndpoints.notLoggedIn() : ok(MemberEndpoints.userCoupons(u, false));
        });
    }
}
