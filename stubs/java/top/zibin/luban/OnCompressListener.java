// Stand-in for the Luban library (top.zibin.luban), written from the app's calls.
package top.zibin.luban;

import java.io.File;

/**
 * Told on the main thread when compression starts, the file it produced, or why it failed.
 */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
