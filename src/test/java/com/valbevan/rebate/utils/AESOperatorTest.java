/*
 * Checks AESOperator.decrypt against a Base64 ciphertext made by an external tool with the same
 * key and IV; the plaintext is four fields joined by '|'.
 */
package com.valbevan.rebate.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AESOperatorTest {

    /**
     * Expected ciphertext from: printf '13800138000|1|10086|abc123' | openssl enc -aes-128-cbc
     * -K 7265626174654165734b657932303136 -iv 72656261746541657349763230313630 -base64 -A
     * (key and IV are the bytes of AESOperator.KEY and AESOperator.IV).
     */
    @Test
    public void decryptsTheServersLoginResult() throws Exception {
        assertEquals("13800138000|1|10086|abc123",
                AESOperator.decrypt("KLwUbHYehFgW2D1AMAdlC6gCQZFC43S8jlc/eNFiFEY="));
    }
}
