/*
 * Crops a Glide bitmap to its centered square and paints that square as an anti-aliased circle
 * into a new square bitmap. Either constructor ends with a BitmapPool, which transform uses both
 * to fetch the output bitmap and to wrap the result it returns.
 */
package com.raldevan.base.app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class CircleTransform implements Transformation<Bitmap> {

    private BitmapPool bitmapPool;

    public CircleTransform(Context context) {
        this(Glide.get(context).getBitmapPool());
    }

    public CircleTransform(BitmapPool pool) {
        this.bitmapPool = pool;
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();

        // The output side is the source's shorter edge, and outWidth and outHeight are not
        // consulted. x and y center the square: a 400x300 source gives size 300, x 50 and y 0, so
        // the shader is shifted 50 pixels left.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        // The pool may have no bitmap of this size and config, and then a fresh one is allocated.
        Bitmap squared = bitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        if (squared == null) {
            squared = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(squared);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        // With a square source both offsets are 0, so no matrix is set and the shader draws from
        // the origin.
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // The circle is centered with radius half the side, so a 300 side gives center and radius
        // 150, touching all four edges.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        // Wrapping with the pool lets Glide hand the output bitmap back to the pool when the
        // resource is released.
        return BitmapResource.obtain(squared, bitmapPool);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // No unique data to add to disk cache key
    }

}
