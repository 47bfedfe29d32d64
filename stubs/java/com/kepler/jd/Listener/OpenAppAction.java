// Stand-in for the JD Kepler SDK, written from the app's calls; the JD service is not rebuilt here.
package com.kepler.jd.Listener;

public interface OpenAppAction {

    void onStatus(int status, String url);
}
