/*
 * Implements ImageLoader with Glide, each method starting a request tied to the given Activity's
 * lifecycle and caching with DiskCacheStrategy.ALL. The three methods differ only in scaling,
 * placeholder and corner handling.
 */
package com.raldevan.base.app.image;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String url, ImageView imageView) {
        // fitCenter scales the whole image to fit inside the view, with no placeholder or error
        // image.
        Glide.with(activity).load(url).fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    @Override
    public void displayImageWithPlaceholder(Activity activity, String url, int placeholder, ImageView imageView) {
        // The placeholder shows only while loading, and centerCrop fills the view, cutting off the
        // overflow.
        Glide.with(activity).load(url).placeholder(placeholder).centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    @Override
    public void displayRoundedImage(Activity activity, String url, int placeholder, ImageView imageView, int cornerRadius) {
        // Here the placeholder id is used only as the error image. The transform call applies
        // CenterCrop and then RoundedCorners in that order, so corners are rounded on the cropped
        // bitmap, with cornerRadius in pixels.
        Glide.with(activity).load(url)
                .centerCrop()
                .error(placeholder)
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .transform(new CenterCrop(), new RoundedCorners(cornerRadius))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }
}
