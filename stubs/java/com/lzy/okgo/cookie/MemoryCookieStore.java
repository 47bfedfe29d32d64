// Stand-in for the OkGo HTTP library, written only from how the app's code calls it.
// Keeps cookies in memory; a new cookie replaces one with the same name and path on the same backend.
//
// Why per backend and not per host name: the app calls one backend under many host names
// (m.rebate.example, m.mall.example, m.shop.example, …; the same endpoint under several of them).
// Here every one of them resolves to the stand-in backend (stubs/server/hosts), so a cookie goes
// to every host name that resolves to the address of the host that set it: one log-in through
// LoginActivity serves every host. Host names on different addresses keep their own cookies.
package com.lzy.okgo.cookie;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class MemoryCookieStore {

    private final List<Cookie> cookies = new ArrayList<>();

    public synchronized void saveCookies(List<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            Iterator<Cookie> it = cookies.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && sameBackend(old.domain(), cookie.domain())
                        && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            if (cookie.expiresAt() > System.currentTimeMillis()) {
                cookies.add(cookie);
            }
        }
    }

    public synchronized List<Cookie> loadCookies(HttpUrl url) {
        removeExpired();
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : cookies) {
            // Unlike OkGo's MemoryCookieStore, which keys cookies by url.host(), a cookie also
            // goes to any host name on the same address. It still needs a path prefix match and,
            // if the cookie is secure, an https url. The && terms bind before the ||.
            if (cookie.matches(url) || sameBackend(cookie.domain(), url.host())
                    && url.encodedPath().startsWith(cookie.path()) && (!cookie.secure() || url.isHttps())) {
                result.add(cookie);
            }
        }
        return result;
    }

    public synchronized List<Cookie> getAllCookie() {
        removeExpired();
        return new ArrayList<>(cookies);
    }

    private static boolean sameBackend(String host, String other) {
        if (host.equals(other)) {
            return true;
        }
        try {
            return InetAddress.getByName(host).equals(InetAddress.getByName(other));
        } catch (UnknownHostException e) {
            return false;
        }
    }

    private void removeExpired() {
        long now = System.currentTimeMillis();
        Iterator<Cookie> it = cookies.iterator();
        while (it.hasNext()) {
            if (it.next().expiresAt() <= now) {
                it.remove();
            }
        }
    }
}
