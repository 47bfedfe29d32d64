// Part of the stand-in backend (see StubServer): daily sign-in — the sign-in page that the home tab's
// 签到 opens (SignInWap, for the user its u names) and the older webservice's native SignIn call.
package stubserver;

import static stubserver.StubServer.on;
import static stubserver.StubServer.store;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import stubserver.StubServer.Request;

final class SignInEndpoints {

    /** The key with which MyWebViewActivity encrypts "用户名|" where a link asks for u={userId}. */
    static final String LINK_KEY = "ENCRYPT_KEY_PLACEHOLDER";

    private SignInEndpoints() {
    }

    /** The user that u names: the user name itself, or "用户名|" encrypted as HttpUtil.EncryptAsDoNet does. */
    static JsonObject linkUser(String u) {
        if (u == null || u.isEmpty()) {
            return null;
        }
        if (Endpoints.user(u) != null) {
            return Endpoints.user(u);
        }
        try {
            byte[] key = Arrays.copyOf(LINK_KEY.getBytes(StandardCharsets.UTF_8), 8);
            Cipher des = Cipher.getInstance("DES/CBC/PKCS5Padding");
            des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
                    new IvParameterSpec(key));
            // 链接里的 Base64 没有转义，查询串解码后 '+' 成了空格
            String name = new String(des.doFinal(Base64.getDecoder().decode(u.replace(' ', '+'))), StandardCharsets.UTF_8);
            return name.endsWith("|") ? Endpoints.user(name.substring(0, name.length() - 1)) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Records today's sign-in of the user, once a day; true when this call signed. */
    static boolean signIn(JsonObject u) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (!store().where("signIns", row -> row.get("userId").getAsInt() == u.get("id").getAsInt()
                && today.equals(row.get("date").getAsString())).isEmpty()) {
            return false;
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", u.get("id").getAsInt());
        row.put("date", today);
        store().insert("signIns", row);
        return true;
    }

    /** The days of this month on which the user signed in. */
    static int signedDays(JsonObject u) {
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        return store().where("signIns", row -> row.get("userId").getAsInt() == u.get("id").getAsInt()
                && row.get("date").getAsString().startsWith(month)).size();
    }

    /** 签到页：打开即为 u 指明的用户签到（每天一次），显示结果和本月已签到的天数 */
    static String page(Request r) {
        JsonObject u = linkUser(r.param("u"));
        String body;
        if (u == null) {
            body = "<p>请先登录</p>";
        } else {
            String state = signIn(u) ? "今日签到成功" : "今日已签到";
            body = "<p>" + u.get("nickname").getAsString() + "，" + state + "</p><p>本月已签到 " + signedDays(u) + " 天</p>";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>签到有奖</title></head><body>" + body + "</body></html>";
    }

    static void register() {
        // 签到页（新旧两个地址）：u 为用户名，或加密的“用户名|”
        on("/rebate/SignInWap", SignInEndpoints::page);
        on("/WAPrebate/SignInWap.aspx", SignInEndpoints::page);
        // 旧版 webservice 的签到：_username 指明的用户签到，没有时为会话的用户（App 调用时不带参数，HttpUtil 带着会话）；
        // state 1 签到成功，2 今天已签过，0 不知是谁（不签到）
        on("/appwebservice/webservice_android.asmx/SignIn", r -> {
            JsonObject u = r.param("_username") == null ? Endpoints.sessionUser(r) : Endpoints.user(r.param("_username"));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("state", u == null ? "0" : signIn(u) ? "1" : "2");
            answer.put("monthDays", String.valueOf(YearMonth.now().lengthOfMonth()));
            answer.put("signDays", String.valueOf(u == null ? 0 : signedDays(u)));
            return Collections.singletonList(answer);
        });
    }
}
