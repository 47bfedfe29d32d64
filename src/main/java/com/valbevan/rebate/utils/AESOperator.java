/*
 * Turns the server's encrypted result text back into plain text: Base64-decode, AES/CBC/PKCS5
 * decrypt with the fixed key and IV, then read the bytes as UTF-8. Only decryption lives here, so
 * ciphertext always comes from the server.
 */
package com.valbevan.rebate.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 登录、注册、找回密码接口返回的 result 是 AES 加密后的 Base64 文本，解密后为 "账号|…" 的竖线分隔串。
 * AES/CBC/PKCS5Padding，128位密钥；密钥和向量与服务端约定（服务端使用同样的两个常量）。
 */
public class AESOperator {

    /** 与服务端约定的密钥（16字节） */
    public static final String KEY = "rebateAesKey2016";
    /** 与服务端约定的向量（16字节） */
    public static final String IV = "rebateAesIv20160";

    /** Base64 密文解密为 UTF-8 明文 */
    public static String decrypt(String sSrc) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(KEY.getBytes("UTF-8"), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(IV.getBytes("UTF-8")));
        // Malformed Base64, or ciphertext made with another key, throws here and reaches the
        // caller.
        byte[] original = cipher.doFinal(Base64.decode(sSrc, Base64.DEFAULT));
        return new String(original, "UTF-8");
    }
}
