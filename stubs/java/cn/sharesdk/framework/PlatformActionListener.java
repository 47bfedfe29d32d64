// Stand-in for the ShareSDK (Mob) share SDK, written from the app's calls; the share service is not rebuilt here.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onError(Platform platform, int action, Throwable t);

    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onCancel(Platform platform, int action);
}
