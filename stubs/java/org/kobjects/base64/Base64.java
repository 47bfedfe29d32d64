// Stand-in for the kobjects Base64 class (org.kobjects.base64), written from the app's calls.
package org.kobjects.base64;

/**
 * Standard Base64 (RFC 4648 alphabet, padded, no line breaks), handed on to android.util.Base64.
 */
public final class Base64 {

    private Base64() {
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
