/*
 * Checks that the DES helpers agree with an external tool and can decrypt their own output, and
 * checks the phone-number and password rules of HttpUtil and Util.
 */
package com.valbevan.rebate.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HttpUtilTest {

    /**
     * Expected values from: printf '13800138000|' | openssl enc -des-cbc -K 594f55525f4b4559
     * -iv 594f55525f4b4559 -base64 (key and IV are the bytes of "YOUR_KEY", PKCS padding).
     */
    @Test
    public void desMatchesOpensslAndRoundTrips() throws Exception {
        // Base64 of DES-CBC with PKCS padding: the 12 input bytes pad up to 16, which gives 24
        // Base64 characters.
        assertEquals("+FwJu6nAfuxdOK7bDRNGkg==", HttpUtil.EncryptAsDoNet("13800138000|", "YOUR_KEY"));
        assertEquals("9nkq8SKBy+iwZk8mzeo7kw==", HttpUtil.EncryptAsDoNet("用户abc|", "YOUR_KEY"));
        assertEquals("13800138000|", HttpUtil.DecryptDoNet("+FwJu6nAfuxdOK7bDRNGkg==", "YOUR_KEY"));
        assertEquals("用户abc|", HttpUtil.DecryptDoNet("9nkq8SKBy+iwZk8mzeo7kw==", "YOUR_KEY"));
        // A key longer than 8 bytes uses its first 8 bytes ("PLACEHOL") for key and IV.
        assertEquals("YqCG/TKsUc4=", HttpUtil.EncryptAsDoNet("abc123", "PLACEHOLDER_KEY"));
        assertEquals("abc123", HttpUtil.DecryptDoNet("YqCG/TKsUc4=", "PLACEHOLDER_KEY"));
    }

    @Test
    public void mobileNumbersAreElevenDigitsStartingWith13To19() {
        assertTrue(HttpUtil.isMobileNUM("13800138000"));
        assertTrue(HttpUtil.isMobileNUM("19912345678"));
        // Numbers are rejected when the second digit is 2, when they have 10 or 12 digits, when
        // they start with 2 or when they contain a letter; null gives false instead of an
        // exception.
        assertFalse(HttpUtil.isMobileNUM("12800138000"));
        assertFalse(HttpUtil.isMobileNUM("1380013800"));
        assertFalse(HttpUtil.isMobileNUM("138001380001"));
        assertFalse(HttpUtil.isMobileNUM("23800138000"));
        assertFalse(HttpUtil.isMobileNUM("1380013800a"));
        assertFalse(HttpUtil.isMobileNUM(null));
        // Util.isMobileNO also accepts a number in the 15 range.
        assertTrue(Util.isMobileNO("15012345678"));
    }

    @Test
    public void passwordsAreSixToTwentyLettersOrDigits() {
        assertTrue(HttpUtil.isPassword("abc123"));
        assertTrue(HttpUtil.isPassword("abcdefghij0123456789"));
        // 5 and 21 characters lie just outside the allowed length; spaces, underscores and Chinese
        // characters are also rejected.
        assertFalse(HttpUtil.isPassword("abc12"));
        assertFalse(HttpUtil.isPassword("abcdefghij01234567890"));
        assertFalse(HttpUtil.isPassword("abc 123"));
        assertFalse(HttpUtil.isPassword("abc_123"));
        assertFalse(HttpUtil.isPassword("密码abc123"));
        // Util.isPassword accepts upper-case letters and also rejects five characters.
        assertTrue(Util.isPassword("ABCdef"));
        assertFalse(Util.isPassword("ABCde"));
    }
}
