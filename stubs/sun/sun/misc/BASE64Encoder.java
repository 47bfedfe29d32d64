// Stand-in for sun.misc.BASE64Encoder, written from the app's calls.
package sun.misc;

/**
 * Standard Base64 of the bytes, without line breaks, handed on to java.util.Base64.
 */
public class BASE64Encoder {

    /**
     * The JDK class breaks its output into 76-character lines.
     */
    public String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
