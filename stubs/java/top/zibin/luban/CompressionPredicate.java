// Stand-in for the Luban library (top.zibin.luban), written from the app's calls.
package top.zibin.luban;

/**
 * Decides per path whether an image is compressed (true) or handed back as it is (false).
 */
public interface CompressionPredicate {

    boolean apply(String path);
}
