/*
 * Shared intent keys and two album-type codes, 200 and 100. PHOTO_URLS equals the result key
 * EvaPhotoPreviewActivity writes.
 */
package com.pelnelix.ImageSelector.constant;

public class Constant {
    public static final String PHOTO_URLS = "photoUrls";
    public static final String TYPE_ALBUM = "albumType";
    public static final String TYPE_FOLDERPATH = "folderPath";
    public static final int TYPE_ALBUM_LASTEST = 200;
    public static final int TYPE_ALBUM_OTHER = 100;
}
