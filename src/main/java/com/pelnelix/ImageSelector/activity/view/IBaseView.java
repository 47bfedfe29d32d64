/*
 * Empty marker interface extended by the album, preview and wall view interfaces.
 */
package com.pelnelix.ImageSelector.activity.view;

public interface IBaseView {
}
