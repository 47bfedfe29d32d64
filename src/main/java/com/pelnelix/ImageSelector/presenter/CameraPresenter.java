/*
 * Empty class with no fields or methods.
 */
package com.pelnelix.ImageSelector.presenter;

public class CameraPresenter {
}
