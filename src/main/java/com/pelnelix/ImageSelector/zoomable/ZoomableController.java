package com.pelnelix.ImageSelector.zoomable;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * 决定了Zoomable view变换的接口。
 */
public interface ZoomableController {

  /**
   * Receives the new transform matrix whenever it changes.
   */
  interface Listener {
    void onTransformChanged(Matrix transform);
  }

  /**
   * 设置zoomable的视图边界（以视图的局部坐标表示）
   *
   * <p>This should be called whenever the view dimensions change.
   */
  void setViewBounds(RectF viewBounds);

  /**
   * Sets image base bounds (in view-local coordinates).
   * <p>
   * The image bounds may be used for calculating zoomed view bounds. This is necessary to
   * limit zoom by scale or to limit touch area to the view bounds that contain image.
   * <p>
   * This should be called whenever the size of the image changes.
   */
  void setImageBounds(RectF imageBounds);

  /**
   * Transform applied to the image, reflecting the current zoom and pan.
   */
  Matrix getTransform();

  /**
   * Scale currently applied by the transform.
   */
  float getScaleFactor();

  boolean isEnabled();

  void setEnabled(boolean enabled);

  void setListener(Listener listener);

  /**
   * 用于将触摸事件传递给zoomable controller。
   * {@code true} if the event is accepted.
   */
  boolean onTouchEvent(MotionEvent event);
}
