/*
 * View contract for an album screen: exposes the activity's intent and content resolver, and opens
 * the photo wall with a given intent.
 */
package com.pelnelix.ImageSelector.activity.view;

import android.content.ContentResolver;
import android.content.Intent;

public interface IPhotoAlbumView extends IBaseView {

    Intent getActivityIntent();

    ContentResolver getActivityContentResolver();

    void gotoPhotoWallActivity(Intent intent);
}
