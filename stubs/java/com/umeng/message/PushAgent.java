// Stand-in for the Umeng push SDK, written from the app's calls; the push service is not rebuilt here.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushAliasCallback;
import com.umeng.message.api.UPushRegisterCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * There is no push service here: registration always fails, and aliases are only kept in this
 * process. Every callback runs on the calling thread before the method returns.
 */
public final class PushAgent {

    private static final String NO_SERVICE_CODE = "-1";
    private static final String NO_SERVICE_MESSAGE = "no push service in this build";

    private static PushAgent instance;

    private final Map<String, Set<String>> aliasesByType = new HashMap<>();
    private UmengNotificationClickHandler notificationClickHandler;
    private int displayNotificationNumber;

    private PushAgent() {
    }

    /**
     * The context is ignored.
     */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(UPushRegisterCallback callback) {
        if (callback != null) {
            callback.onFailure(NO_SERVICE_CODE, NO_SERVICE_MESSAGE);
        }
    }

    /**
     * Empty here, whereas Umeng's agent records the app start.
     */
    public void onAppStart() {
    }

    /**
     * Only stored: nothing here shows notifications, so the number limits nothing.
     */
    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    /** The handler that a click on a notification goes to. */
    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    /** Replaces every alias of this type with the given one. */
    public void setAlias(String alias, String type, UPushAliasCallback callback) {
        boolean kept = false;
        if (!isEmpty(alias)) {
            synchronized (aliasesByType) {
                Set<String> aliases = new HashSet<>();
                aliases.add(alias);
                aliasesByType.put(type, aliases);
            }
            kept = true;
        }
        if (callback != null) {
            callback.onMessage(kept, aliasMessage(kept));
        }
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean kept = false;
        if (!isEmpty(alias)) {
            synchronized (aliasesByType) {
                Set<String> aliases = aliasesByType.get(type);
                if (aliases == null) {
                    aliases = new HashSet<>();
                    aliasesByType.put(type, aliases);
                }
                aliases.add(alias);
            }
            kept = true;
        }
        if (callback != null) {
            callback.onMessage(kept, aliasMessage(kept));
        }
    }

    public void removeAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean removed;
        synchronized (aliasesByType) {
            Set<String> aliases = aliasesByType.get(type);
            removed = aliases != null && aliases.remove(alias);
        }
        if (callback != null) {
            callback.onMessage(removed, removed
                    ? "alias removed locally; " + NO_SERVICE_MESSAGE
                    : "alias was not kept locally");
        }
    }

    private static String aliasMessage(boolean kept) {
        return kept ? "alias kept locally only; " + NO_SERVICE_MESSAGE : "alias is empty";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
