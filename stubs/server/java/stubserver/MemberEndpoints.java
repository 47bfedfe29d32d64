// Part of the stand-in backend (see StubServer): the member centre (tab 4) and the member menu that
// MainActivity loads: login state, name and avatar, credit score, the user's coupons,
// unread letters and mall order counts, all for the user of the request's session.
package stubserver;

import static stubserver.Endpoints.data;
import static stubserver.Endpoints.ok;
import static stubserver.Endpoints.result;
import static stubserver.Endpoints.sessionUser;
import static stubserver.StubServer.on;
import static stubserver.StubServer.store;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MemberEndpoints {

    private MemberEndpoints() {
    }

    static Map<String, Object> notLoggedIn() {
        return result(10001, "未登录", "");
    }

    /** 该用户的优惠券：valid 为 true 取未过期的（endDate 不早于今天），否则取已过期的 */
    static List<JsonObject> userCoupons(JsonObject u, boolean valid) {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        return store().where("userCoupons", c -> c.get("userId").getAsInt() == u.get("id").getAsInt()
                && c.get("endDate").getAsString().compareTo(today) >= 0 == valid);
    }

    /** 会话用户的昵称、头像、账号（手机，没有时用邮箱）和生日 */
    private static Map<String, Object> profile(StubServer.Request r) {
        JsonObject u = sessionUser(r);
        if (u == null) {
            return notLoggedIn();
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("nickname", u.get("nickname").getAsString());
        info.put("headimg", u.has("headimg") ? u.get("headimg").getAsString() : "");
        info.put("username", u.get("phone").getAsString().isEmpty() ? u.get("email").getAsString() : u.get("phone").getAsString());
        info.put("Birth", u.has("birth") ? u.get("birth").getAsString() : "");
        List<Object> list = new ArrayList<>();
        list.add(info);
        return ok(list);
    }

    static void register() {
        // 会员中心菜单链接（签到、保险、红酒），空串表示用 App 内置地址
        on("/api/GetMemberMenu", r -> ok(store().table("memberMenu").get(0)));
        // 登录状态：{"code":"200","data":{"isLogin":1,"userId":..,"token":..}}，未登录 isLogin 为 0
        on("/api/login/loginInfo", r -> {
            JsonObject u = sessionUser(r);
            Map<String, Object> info = new LinkedHashMap<>();
            if (u == null) {
                info.put("isLogin", 0);
                return data(info);
            }
            String token = r.cookie("sid");
            r.setCookie("token", token);
            info.put("isLogin", 1);
            info.put("userId", u.get("id").getAsInt());
            info.put("token", token);
            return data(info);
        });
        // 昵称和头像（注册时未设置头像的用户为空串）：结果为只含当前用户一项的列表
        on("/api/GetNickNameAndHeadImg", MemberEndpoints::profile);
        // 个人资料：同上，另有生日
        on("/api/GetUserDetail", MemberEndpoints::profile);
        // 信用分
        on("/api/GetUserScore", r -> {
            JsonObject u = sessionUser(r);
            return u == null ? notLoggedIn() : ok(u.has("score") ? u.get("score").getAsFloat() : 0f);
        });
        // 我的优惠券（未过期的）
        on("/api/GetUserCounpon", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return notLoggedIn();
            }
            return ok(userCoupons(u, true));
        });
        // 旧版 webservice：用户名（手机号或邮箱）的星城券余额（元），纯文本
        on("/appwebservice/webservice_android.asmx/GetCouponByUserName", r -> {
            JsonObject u = Endpoints.user(r.param("_username"));
            return String.format("%.2f", u == null ? 0f : IndianaEndpoints.coupon(u));
        });
        // 是否有未读站内信：_top 条最新的站内信中有未读的（status 1）为 "1"
        on("/api/GetUserNoteNoReadTop", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return notLoggedIn();
            }
            List<JsonObject> letters = store().where("letters", "userId", u.get("id").getAsInt());
            letters.sort((a, b) -> b.get("notetime").getAsString().compareTo(a.get("notetime").getAsString()));
            for (JsonObject letter : Store.page(letters, 1, r.intParam("_top", 100))) {
                if (letter.get("status").getAsInt() == 1) {
                    return ok("1");
                }
            }
            return ok("0");
        });
        // 商城订单数：待付款|待收货|待评价
        on("/api/mall/GetAboutOrderCount", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return notLoggedIn();
            }
            int[] counts = new int[3];
            for (JsonObject order : store().where("mallOrders", "userId", u.get("id").getAsInt())) {
                int state = order.get("state").getAsInt();
                if (state >= 1 && state <= 3) {
                    counts[state - 1]++;
                }
            }
            return ok(counts[0] + "|" + counts[1] + "|" + counts[2]);
        });
    }
}
