// Part of the stand-in backend (see StubServer): editing the profile (UserInfoActivity and its
// dialogs): the session user's nickname, birthday and head image, which GetUserDetail and
// GetNickNameAndHeadImg (MemberEndpoints) then answer; and the newest settings' password change.
package stubserver;

import static stubserver.Endpoints.data;
import static stubserver.Endpoints.ok;
import static stubserver.Endpoints.sessionUser;
import static stubserver.MemberEndpoints.notLoggedIn;
import static stubserver.StubServer.on;
import static stubserver.StubServer.store;

import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

final class ProfileEndpoints {

    private ProfileEndpoints() {
    }

    /** The newer API's refusal: {"code":"500","message":..,"data":""}. */
    private static Map<String, Object> refused(String message) {
        Map<String, Object> answer = data("");
        answer.put("code", "500");
        answer.put("message", message);
        return answer;
    }

    static void register() {
        // 修改昵称：nickName 不能为空，不能与别的用户的昵称相同
        on("/api/user/update", r -> {
            JsonObject u = sessionUser(r);
            String nickname = r.param("nickName") == null ? "" : r.param("nickName").trim();
            if (u == null) {
                return refused("未登录");
            }
            if (nickname.isEmpty()) {
                return refused("新昵称不能为空");
            }
            for (JsonObject other : store().where("users", "nickname", nickname)) {
                if (other != u) {
                    return refused("昵称已存在");
                }
            }
            u.addProperty("nickname", nickname);
            return data("");
        });
        // 修改生日：birth 为 yyyy-MM-dd，存为 yyyy-MM-ddT00:00:00（个人资料按此格式显示）
        on("/api/user/updateUserBirthDay", r -> {
            JsonObject u = sessionUser(r);
            String birth = r.param("birth");
            if (u == null) {
                return refused("未登录");
            }
            if (birth == null || !birth.matches("\\d{4}-\\d{2}-\\d{2}")) {
                return refused("生日格式不正确");
            }
            u.addProperty("birth", birth + "T00:00:00");
            return data("");
        });
        // 修改登录密码（账号设置 → 登录密码）：cspwd 须是会话用户的密码，否则答 400 和页面显示的提示
        on("/api/user/resetbypwd", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return refused("未登录");
            }
            if (!u.get("password").getAsString().equals(r.param("cspwd"))) {
                Map<String, Object> wrong = refused("原密码错误");
                wrong.put("code", "400");
                return wrong;
            }
            u.addProperty("password", r.param("pwd"));
            return data("");
        });
        // 上传头像：imgByte 为图片的 Base64。结果 "1" 成功（用户的头像换成新地址），"0" 不是图片，"2" 大于 2M
        on("/api/UpdateHeadImg", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return notLoggedIn();
            }
            byte[] img;
            try {
                img = Base64.getMimeDecoder().decode(r.param("imgByte") == null ? "" : r.param("imgByte"));
            } catch (IllegalArgumentException e) {
                return ok("0");
            }
            boolean png = img.length > 4 && img[1] == 'P' && img[2] == 'N' && img[3] == 'G';
            boolean jpeg = img.length > 2 && (img[0] & 0xff) == 0xff && (img[1] & 0xff) == 0xd8;
            if (!png && !jpeg) {
                return ok("0");
            }
            if (img.length > 2 * 1024 * 1024) {
                return ok("2");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", u.get("id").getAsInt());
            row.put("size", img.length);
            JsonObject saved = store().insert("headImages", row);
            String url = "https://images.rebate.example/rebate/images/user/head_" + u.get("id").getAsInt()
                    + "_" + saved.get("id").getAsInt() + (png ? ".png" : ".jpg");
            saved.addProperty("url", url);
            u.addProperty("headimg", url);
            return ok("1");
        });
    }
}
