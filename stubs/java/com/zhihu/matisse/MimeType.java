// Stand-in for the Matisse image picker, written from the app's calls; the picker is not rebuilt here (the system picker is used).
package com.zhihu.matisse;

import java.util.Collections;
import java.util.Set;

/** A MIME type the picker may return. */
public final class MimeType {

    private final String type;

    private MimeType(String type) {
        this.type = type;
    }

    /**
     * Matisse returns its listed image types; here there is one wildcard.
     */
    public static Set<MimeType> ofImage() {
        return Collections.singleton(new MimeType("image/*"));
    }

    String type() {
        return type;
    }
}
