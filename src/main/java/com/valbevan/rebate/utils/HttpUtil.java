/*
 * Sends the app's HTTP requests and handles their replies. sendHttpRequest issues a GET on a fresh
 * thread and dopost a blocking form POST. Both attach the cookies OkGo keeps for the address,
 * treat any status but 200 as failure, and hand the raw body to a HttpCallbackListener. getResult
 * strips the .asmx <string> wrapper from a body. The remaining methods stand alone: an uppercase
 * MD5, phone and password checks, and DES encryption matching the .NET side.
 */
package com.valbevan.rebate.utils;

import android.util.Base64;

import com.lzy.okgo.OkGo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 网络请求、WebService(.asmx)结果解析、加密与输入校验。
 * <p>
 * sendHttpRequest runs on its own thread and calls the listener on that thread: callers post the
 * response to a Handler before they touch views. dopost blocks and is called from a worker
 * thread.
 */
public class HttpUtil {

    /**
     * The value is in milliseconds and applies to both connecting and reading, so a stalled
     * request fails after about 8 seconds in either phase.
     */
    private static final int TIMEOUT = 8000;
    private static final String CHARSET = "UTF-8";

    /** .asmx 返回的 &lt;string xmlns="http://tempuri.org/"&gt;…&lt;/string&gt; */
    private static final Pattern ASMX_STRING = Pattern.compile("<string[^>]*?(?:/>|>(.*?)</string>)", Pattern.DOTALL);
    /** 中国大陆手机号：1开头，第二位3-9，共11位 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 密码由6-20位数字或字母组成 */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,20}$");

    /**
     * GET 请求（参数已拼在地址的查询串里），在新线程里执行。
     * 成功时 onFinish 收到原始响应体，失败时 onError 收到异常，两者都在该线程里回调。
     */
    public static void sendHttpRequest(final String address, final HttpCallbackListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    // 地址里的中文、空格按 URL 编码（调用处原样拼接用户输入）
                    connection = (HttpURLConnection) HttpUrl.get(address).url().openConnection();
                    sendCookies(connection, address);
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    // readResponse throws on any status but 200, so a server error reaches
                    // onError, not onFinish. An exception thrown from onFinish itself also ends in
                    // onError.
                    String response = readResponse(connection);
                    listener.onFinish(response);
                } catch (Exception e) {
                    listener.onError(e);
                } finally {
                    // connection stays null when building the URL failed, so only a connection
                    // that was actually opened is disconnected.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * 同步 POST 表单（application/x-www-form-urlencoded，UTF-8），必须在子线程调用。
     * The listener gets the raw body (onFinish) or the failure (onError) before this returns.
     *
     * @return the body's result text as getResult gives it, or "" when the request failed
     */
    public static String dopost(String url, Map<String, String> params, HttpCallbackListener listener) {
        HttpURLConnection connection = null;
        try {
            // Builds key=value pairs joined by &, with each side URL-encoded in UTF-8: {"q": "a
            // b"} becomes q=a+b.
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
                        .append(URLEncoder.encode(entry.getValue(), CHARSET));
            }
            byte[] body = form.toString().getBytes(CHARSET);
            connection = (HttpURLConnection) new URL(url).openConnection();
            sendCookies(connection, url);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            // The body length is known up front, so the request streams with that Content-Length
            // instead of buffering the output.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            String response = readResponse(connection);
            // The listener gets the raw body; only the return value goes through getResult.
            listener.onFinish(response);
            return getResult(response);
        } catch (Exception e) {
            listener.onError(e);
            // Any failure, including an exception from the listener, returns "" after onError, so
            // callers get "" both on failure and for an empty <string/> reply.
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** 与 OkGo 共用登录会话：带上 OkGo 为该地址保存的 cookie */
    private static void sendCookies(HttpURLConnection connection, String address) {
        // Joins the jar's cookies for this address as "name=value; name=value", the form of a
        // single Cookie header. When there are no cookies, no header is set.
        StringBuilder cookies = new StringBuilder();
        for (Cookie cookie : OkGo.getInstance().getCookieJar().loadForRequest(HttpUrl.get(address))) {
            cookies.append(cookies.length() > 0 ? "; " : "").append(cookie.name()).append('=').append(cookie.value());
        }
        if (cookies.length() > 0) {
            connection.setRequestProperty("Cookie", cookies.toString());
        }
    }

    private static String readResponse(HttpURLConnection connection) throws Exception {
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            // Any other status, 201 and 204 included, throws with the status and URL in the
            // message.
            throw new Exception("HTTP " + code + " " + connection.getURL());
        }
        InputStream in = connection.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, CHARSET));
        StringBuilder response = new StringBuilder();
        String line;
        // readLine drops line endings and the lines are rejoined with '\n' only, so CRLF bodies
        // come back with LF and a final newline is lost.
        while ((line = reader.readLine()) != null) {
            if (response.length() > 0) {
                response.append('\n');
            }
            response.append(line);
        }
        reader.close();
        return response.toString();
    }

    /**
     * 取出 WebService 返回的 &lt;string&gt; 节点中的内容（还原 XML 转义），例如
     * {@code <string xmlns="http://tempuri.org/">[{"id":1}]</string>} 得到 {@code [{"id":1}]}。
     * A body without that element is returned trimmed; an empty element gives "".
     */
    public static String getResult(String response) {
        if (response == null) {
            return "";
        }
        // The pattern matches lazily and across lines, so the first <string> element wins and its
        // content may span lines. A self-closing <string/> matches with no group 1.
        Matcher matcher = ASMX_STRING.matcher(response);
        if (!matcher.find()) {
            return response.trim();
        }
        String text = matcher.group(1);
        if (text == null) {
            return "";
        }
        // &amp; is replaced last so that an escaped entity stays literal: "&amp;lt;" gives "&lt;",
        // not "<".
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&#xD;", "\r").replace("&amp;", "&").trim();
    }

    /** 32位大写十六进制 MD5（UTF-8） */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(CHARSET));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps bytes above 127 positive, so byte -1 prints as "FF"
                // rather than as a sign-extended value.
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 are required on every Java platform, so this unchecked wrapper spares
            // callers a try block.
            throw new IllegalStateException(e);
        }
    }

    /** 是否为手机号：1开头、第二位3-9的11位数字 */
    public static boolean isMobileNUM(String mobiles) {
        // Null gives false. "19" followed by nine digits matches, while a second digit of 2 or a
        // twelfth digit fails.
        return mobiles != null && MOBILE.matcher(mobiles).matches();
    }

    /** 密码由6-20位数字或字母组成 */
    public static boolean isPassword(String password) {
        // Only letters and digits are allowed, 6 to 20 of them: "abc123" passes, while "abc12" and
        // "abc 123" fail.
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * 与 .NET DESCryptoServiceProvider 相同的 DES 加密：DES/CBC/PKCS5(7) 填充，
     * 密钥和向量都取 key 的前8个字节(UTF-8)，结果为不换行的 Base64 文本。
     */
    public static String EncryptAsDoNet(String message, String key) throws Exception {
        Cipher cipher = desCipher(Cipher.ENCRYPT_MODE, key);
        byte[] encrypted = cipher.doFinal(message.getBytes(CHARSET));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /** EncryptAsDoNet 的逆运算：Base64 文本解密为 UTF-8 字符串 */
    public static String DecryptDoNet(String message, String key) throws Exception {
        Cipher cipher = desCipher(Cipher.DECRYPT_MODE, key);
        // Decoding with Base64.DEFAULT also accepts line-wrapped input, while encryption emits
        // NO_WRAP text.
        byte[] decrypted = cipher.doFinal(Base64.decode(message, Base64.DEFAULT));
        return new String(decrypted, CHARSET);
    }

    private static Cipher desCipher(int mode, String key) throws Exception {
        // The key is always exactly 8 bytes: a longer key is cut and a shorter one is padded with
        // zero bytes, so DESKeySpec gets the 8 bytes it needs.
        byte[] keyBytes = Arrays.copyOf(key.getBytes(CHARSET), 8);
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // The same 8 bytes serve as the IV. A fresh Cipher is built on every call, so concurrent
        // callers share no cipher state.
        cipher.init(mode, secretKey, new IvParameterSpec(keyBytes));
        return cipher;
    }
}
