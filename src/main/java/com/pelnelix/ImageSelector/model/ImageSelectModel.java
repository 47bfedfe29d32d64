/*
 * Pairs an image URL with a selection flag and is Serializable, so instances can travel in intents
 * or bundles. EvaPhotoPreviewActivity creates them with select true and reads the URLs back
 * through getUrl.
 */
package com.pelnelix.ImageSelector.model;

import java.io.Serializable;

public class ImageSelectModel implements Serializable{
    public String url;
    public boolean select;

    public ImageSelectModel(String url, boolean select) {
        this.url = url;
        this.select = select;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "ImageSelectModel{" +
                "url='" + url + '\'' +
                ", select=" + select +
                '}';
    }
}
