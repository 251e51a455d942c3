/*
 * Declares the image display calls the app uses. getInstance returns the process-wide
 * ImageLoaderHolder, which forwards to whatever loader was passed to its init, and load is
 * shorthand for displayImage.
 */
package com.raldevan.base.app.image;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String url, ImageView imageView);

    void displayRoundedImage(Activity activity, String url, int placeholder, ImageView imageView, int roundedCorners);

    void displayImageWithPlaceholder(Activity activity, String url, int placeholder, ImageView imageView);

    /**
     * Returns null until ImageLoaderHolder.init has run.
     */
    static ImageLoader getInstance() {
        return ImageLoaderHolder.getInstance();
    }

    default void load(Activity activity, String url, ImageView imageView) {
        displayImage(activity, url, imageView);
    }
}
