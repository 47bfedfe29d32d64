/*
 * Single completion callback for a camera screen; it does not extend IBaseView.
 */
package com.pelnelix.ImageSelector.activity.view;

public interface ICameraView {

    void onCameraComplete();
}
