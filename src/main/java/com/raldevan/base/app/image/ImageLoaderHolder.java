/*
 * Holds one delegate ImageLoader for the whole process and forwards each display call to it
 * unchanged. init must run before getInstance is used, because getInstance creates nothing and
 * returns null before then. Only the first init call takes effect.
 */
package com.raldevan.base.app.image;

import android.app.Activity;
import android.widget.ImageView;

public class ImageLoaderHolder implements ImageLoader {

    /**
     * volatile so that the double-checked init publishes a fully built holder to other threads.
     */
    private static volatile ImageLoaderHolder instance;
    private final ImageLoader imageLoader;

    public static ImageLoaderHolder getInstance() {
        return instance;
    }

    private ImageLoaderHolder(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Later calls, even with a different loader, are ignored because instance is already set. The
     * outer check skips the lock once it is.
     */
    public static void init(ImageLoader imageLoader) {
        if (instance == null) {
            synchronized (ImageLoaderHolder.class) {
                if (instance == null) {
                    instance = new ImageLoaderHolder(imageLoader);
                }
            }
        }
    }

    @Override
    public void displayImage(Activity activity, String url, ImageView imageView) {
        imageLoader.displayImage(activity, url, imageView);
    }

    /**
     * Overload that sends the placeholder variant through a displayImage name.
     */
    public void displayImage(Activity activity, String url, int placeholder, ImageView imageView) {
        imageLoader.displayImageWithPlaceholder(activity, url, placeholder, imageView);
    }

    @Override
    public void displayRoundedImage(Activity activity, String url, int placeholder, ImageView imageView, int roundedCorners) {
        imageLoader.displayRoundedImage(activity, url, placeholder, imageView, roundedCorners);
    }

    @Override
    public void displayImageWithPlaceholder(Activity activity, String url, int placeholder, ImageView imageView) {
        imageLoader.displayImageWithPlaceholder(activity, url, placeholder, imageView);
    }
}
