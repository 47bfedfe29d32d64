/*
 * View contract for a photo wall screen: refreshes and scrolls the grid and takes a title as a
 * string or a resource id. It also exposes a content resolver and hands back a finished string
 * list.
 */
package com.pelnelix.ImageSelector.activity.view;

import android.content.ContentResolver;

import java.util.ArrayList;

public interface IPhotoWallView extends IBaseView {

    void updatePhotoWall();

    void smoothScrollToPosition(int position);

    void setTitleString(String titleString);

    void setTitleString(int resid);

    ContentResolver getActivityContentResolver();

    void onMultipleTypeFinish(ArrayList<String> list);
}
