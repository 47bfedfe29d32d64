// Part of the stand-in backend (see StubServer): log in, register, SMS codes, passwords and the
// session (a "sid" cookie) that the account calls share.
package stubserver;

import static stubserver.Endpoints.aes;
import static stubserver.Endpoints.ok;
import static stubserver.Endpoints.result;
import static stubserver.Endpoints.session;
import static stubserver.Endpoints.sessionUser;
import static stubserver.Endpoints.signed;
import static stubserver.Endpoints.smsMatches;
import static stubserver.Endpoints.user;
import static stubserver.StubServer.on;
import static stubserver.StubServer.store;

import com.google.gson.JsonObject;
import com.pelnelix.myutils.enDecryption.MD5Util;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register() {
        // 账号登录：结果为 AES("sid|账号|userId|密码的 MD5")（App 保存它，赠送积分、修改密码时与所输密码的 MD5 比对）；
        // 账号为手机号，没有手机号的用户为邮箱
        on("/api/Login", r -> {
            if (!signed(r)) {
                return result(10002, "签名错误", "");
            }
            JsonObject u = user(r.param("_userName"));
            if (u == null) {
                return result(10101, "用户不存在", "");
            }
            if (!u.get("password").getAsString().equals(r.param("_password"))) {
                return result(10102, "密码错误", "");
            }
            JsonObject s = session(r);
            s.addProperty("userId", u.get("id").getAsInt());
            String account = u.get("phone").getAsString().isEmpty() ? u.get("email").getAsString() : u.get("phone").getAsString();
            return ok(aes(s.get("sid").getAsString() + "|" + account + "|"
                    + u.get("id").getAsString() + "|" + MD5Util.MD5(u.get("password").getAsString())));
        });
        // 短信验证码登录：结果为 AES("sid|账号|密码的 MD5|userId")
        on("/api/PhoneLogin", r -> {
            if (!signed(r)) {
                return result(10002, "签名错误", "");
            }
            JsonObject u = user(r.param("_phone"));
            if (!smsMatches(r.param("_phone"), r.param("inputActiveCode"), "3")) {
                return result(10104, "验证码错误", "");
            }
            if (u == null) {
                return result(10101, "用户不存在", "");
            }
            JsonObject s = session(r);
            s.addProperty("userId", u.get("id").getAsInt());
            return ok(aes(s.get("sid").getAsString() + "|" + u.get("phone").getAsString() + "|"
                    + MD5Util.MD5(u.get("password").getAsString()) + "|" + u.get("id").getAsString()));
        });
        // 发送短信验证码：_type 1 注册 2 找回密码 3 验证码登录 4 绑定手机 5 赠送积分
        on("/api/SendCode_SMS", r -> {
            if (!signed(r)) {
                return result(10002, "签名错误", "");
            }
            String phone = r.param("_Phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return result(10103, "手机号码不正确", "");
            }
            String key = phone + "/" + r.param("_type");
            // Nothing is sent to the phone. The six-digit code is only stored under "phone/type".
            // Deleting the old row first keeps one live code for each phone and type, so a resend
            // replaces the earlier code.
            store().delete("sms", row -> row.get("key").getAsString().equals(key));
            Map<String, Object> sms = new LinkedHashMap<>();
            sms.put("key", key);
            sms.put("code", String.format("%06d", new Random().nextInt(1000000)));
            store().insert("sms", sms);
            return ok("");
        });
        // 校验短信验证码：结果为 AES("手机号|1或0|时间")，通过后会话记住该手机号（找回密码用）
        on("/api/CheckSmsCode", r -> {
            if (!signed(r)) {
                return result(10002, "签名错误", "");
            }
            String phone = r.param("_phone");
            boolean match = smsMatches(phone, r.param("smsCode"), "1", "2");
            if (match) {
                session(r).addProperty("phone", phone);
            }
            return ok(aes(phone + "|" + (match ? "1" : "0") + "|" + System.currentTimeMillis()));
        });
        // 用户名是否已注册：10108 未注册，10109 已注册
        on("/api/CheckUserNameIsRegisted", r -> user(r.param("_userName")) == null
                ? result(10108, "可以注册", "") : result(10109, "该账号已注册", ""));
        // 手机号注册：手机号须先通过验证码校验
        on("/api/PhoneRegister", r -> {
            if (!signed(r)) {
                return result(10002, "签名错误", "");
            }
            String phone = r.param("_phone");
            JsonObject s = session(r);
            if (!s.has("phone") || !s.get("phone").getAsString().equals(phone)) {
                return result(10104, "请先验证手机号", "");
            }
            if (user(phone) != null) {
                return result(10109, "该账号已注册", "");
            }
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("phone", phone);
            u.put("email", "");
            u.put("password", r.param("_password"));
            u.put("nickname", phone);
            u.put("jf", 0);
            store().insert("users", u);
            return ok("");
        });
        // 找回密码：为验证过手机号的会话设置新密码
        on("/api/ModifyPwd", r -> {
            JsonObject s = session(r);
            JsonObject u = s.has("phone") ? user(s.get("phone").getAsString()) : null;
            if (!signed(r) || u == null) {
                return result(10106, "-2", "");
            }
            u.addProperty("password", r.param("_Pwd"));
            s.remove("phone");
            return ok("");
        });
        // 修改密码：旧密码须正确
        on("/api/ModifyPassword", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return result(10001, "未登录", "");
            }
            if (!signed(r) || !u.get("password").getAsString().equals(r.param("_oldPwd"))) {
                return result(10102, "原密码错误", "");
            }
            u.addProperty("password", r.param("_newPwd"));
            return ok("");
        });
        // 注册成功后的赠送说明：结果为 [{content}]
        on("/api/GetTokend", r -> ok(store().table("registerMessages")));
        // 用手机号查绑定的邮箱：10132 结果为邮箱，10133 未绑定邮箱
        on("/api/CheckByPhone", r -> {
            JsonObject u = user(r.param("phone"));
            String email = u == null ? "" : u.get("email").getAsString();
            return email.isEmpty() ? result(10133, "未绑定邮箱", "") : result(10132, "已绑定邮箱", email);
        });
        // 用邮箱查账号：10130 结果为手机号（按短信找回），10131 用户没有手机号或没有该邮箱的用户（按邮箱找回，
        // 未注册的邮箱由 FindPwdByEmail 拒绝）
        on("/api/CheckByEmail", r -> {
            JsonObject u = user(r.param("email"));
            return u == null || u.get("email").getAsString().isEmpty() || u.get("phone").getAsString().isEmpty()
                    ? result(10131, "请用邮箱找回密码", "") : result(10130, "成功", u.get("phone").getAsString());
        });
        // 邮箱找回密码：记下发给该邮箱的重置邮件
        on("/api/FindPwdByEmail", r -> {
            if (!signed(r)) {
                return result(10002, "签名错误", "");
            }
            JsonObject u = user(r.param("email"));
            if (u == null || u.get("email").getAsString().isEmpty()) {
                return result(10131, "该邮箱未注册", "");
            }
            Map<String, Object> mail = new LinkedHashMap<>();
            mail.put("email", u.get("email").getAsString());
            mail.put("token", UUID.randomUUID().toString());
            store().insert("mails", mail);
            return ok("");
        });
        // 退出登录
        on("/api/LogOut", r -> {
            store().delete("sessions", row -> row.get("sid").getAsString().equals(r.cookie("sid")));
            return ok("");
        });
        // 是否绑定手机：10130 已绑定（结果为手机号），10001 未登录，10131 未绑定
        on("/api/CheckBindPhone", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return result(10001, "未登录", "");
            }
            String phone = u.get("phone").getAsString();
            return phone.isEmpty() ? result(10131, "未绑定手机", "") : result(10130, "已绑定", phone);
        });
    }
}
