/*
 * View contract for a photo preview screen: moves to a page, replaces the image data, sets the
 * confirm button text and reflects the current image's selection. It also raises the
 * toastBeyondPicSize message and updates the page label.
 */
package com.pelnelix.ImageSelector.activity.view;

import android.content.Intent;

import com.pelnelix.ImageSelector.model.ImageSelectModel;

import java.util.List;

public interface IPhotoPreviewView extends IBaseView {

    void setCurrentItem(int index);

    void updateAdapter(List<ImageSelectModel> list);

    void setSureBtnString(String text);

    Intent getActivityIntent();

    void updateCurrentImageState(boolean select);

    void toastBeyondPicSize();

    void updateImagePageIndexText(int cur, int size);
}
