// Stand-in for the Umeng push SDK, written from the app's calls; the push service is not rebuilt here.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

/** A push message; only its extra key/value pairs are modelled. */
public class UMessage {

    public Map<String, String> extra = new HashMap<>();
}
