// Part of the stand-in backend (see StubServer): the endpoints that the app calls, each computed
// from the request and the store. Adding one is a call to on(path, request -> answer).
package stubserver;

import static stubserver.StubServer.on;
import static stubserver.StubServer.store;

import com.google.gson.JsonObject;
import com.valbevan.rebate.utils.AESOperator;
import com.valbevan.rebate.utils.WebApiUtils;

import java.nio.charset.StandardCharsets;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import stubserver.StubServer.Request;

final class Endpoints {

    private Endpoints() {
    }

    /** The newer API's answer: {"code":"200","message":..,"data":..}. */
    static Map<String, Object> data(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", "200");
        answer.put("message", "请求成功");
        answer.put("data", data);
        return answer;
    }

    /** The JSON API's answer (OneResponse, LzyResponse): {"code":..,"message":..,"result":..}. */
    static Map<String, Object> result(int code, String message, Object result) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        answer.put("result", result);
        return answer;
    }

    static Map<String, Object> ok(Object result) {
        return result(10200, "成功", result);
    }

    /** The protocol's AES, as the app's AESOperator decrypts it (its key and IV). */
    static String aes(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AESOperator.KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(AESOperator.IV.getBytes(StandardCharsets.UTF_8)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    /** The app signs each call with md5(secret + time of timeStamp); a stale or forged sign fails. */
    static boolean signed(Request r) throws Exception {
        String time = r.param("timeStamp");
        return time != null && WebApiUtils.getSign(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time)).equals(r.param("sign"));
    }

    /** The user of the request's session, or null. */
    static JsonObject sessionUser(Request r) {
        JsonObject session = store().first("sessions", "sid", r.cookie("sid"));
        return session == null || !session.has("userId") ? null : store().first("users", "id", session.get("userId").getAsString());
    }

    static JsonObject session(Request r) {
        JsonObject session = store().first("sessions", "sid", r.cookie("sid"));
        if (session == null) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("sid", UUID.randomUUID().toString());
            session = store().insert("sessions", row);
            r.setCookie("sid", session.get("sid").getAsString());
        }
        return session;
    }

    static JsonObject user(String name) {
        for (JsonObject u : store().table("users")) {
            if (name != null && (name.equals(u.get("phone").getAsString()) || name.equals(u.get("email").getAsString()))) {
                return u;
            }
        }
        return null;
    }

    /** The code last sent to phone, for any of the given SMS types. */
    static boolean smsMatches(String phone, String code, String... types) {
        for (String type : types) {
            JsonObject sms = store().first("sms", "key", phone + "/" + type);
            if (sms != null && sms.get("code").getAsString().equals(code)) {
                return true;
            }
        }
        return false;
    }

    static void register() {
        // 启动页广告：按屏幕尺寸（description）取
        on("/api/indexadvertise/startAdvertise", r -> data(store().where("startAdvertise", "description", r.param("description"))));
        AccountEndpoints.register();
        HomeEndpoints.register();
        CategoryEndpoints.register();
        CouponEndpoints.register();
        MemberEndpoints.register();
        MyCouponEndpoints.register();
        LetterEndpoints.register();
        MallEndpoints.register();
        DetailEndpoints.register();
        SearchEndpoints.register();
        PointsEndpoints.register();
        AddressEndpoints.register();
        OrderEndpoints.register();
        CollectEndpoints.register();
        SettingsEndpoints.register();
        RebateOrderEndpoints.register();
        CouponCentreEndpoints.register();
        ShareEndpoints.register();
        SignInEndpoints.register();
        MerchantEndpoints.register();
        IndianaEndpoints.register();
        CreditEndpoints.register();
        FlightEndpoints.register();
        WalletEndpoints.register();
        MessageEndpoints.register();
        AppealEndpoints.register();
        ProfileEndpoints.register();
        BindPhoneEndpoints.register();
        HelpEndpoints.register();
        CommentEndpoints.register();
        CartEndpoints.register();
        CheckoutEndpoints.register();
        PayEndpoints.register();
        AfterSaleEndpoints.register();
        WeChatEndpoints.register();
    }
}
