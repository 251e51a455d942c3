/*
 * Shows a swipeable pager of zoomable photos from a list of image URLs and lets the user save the
 * shown photo with a long press. Each page is a PhotoView filled by loadImage. loadImage first
 * tries the URL with "_thumb" removed and falls back to the URL as given. A long press runs
 * requestAndSaveImage: once both storage permissions are granted, Glide downloads the image to a
 * file, and saveToGallery copies that file under external storage with copyFile. saveToGallery
 * then checks the copy and asks the media scanner to index it. The adapter keeps the caller's list
 * and reads it when a page is built and again on each long press.
 */
package com.norrerex.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.norrerex.app.R;
import com.raldevan.base.app.util.Logger;
import com.raldevan.base.app.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends PagerAdapter {

    /**
     * The constructor replaces this empty list with the caller's list reference, so later changes
     * to that list are seen here; with a null list getCount returns 0 and the pager asks for no
     * pages.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Serves as the Glide context for page images and as the context for the permission request
     * and save on long press.
     */
    private Activity activity;

    public AlbumAdapter(Activity activity, List<String> imageUrls) {
        this.activity = activity;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so a view matches its key only
        // when they are the same object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPageView(container, position);
    }

    public View createPageView(ViewGroup container, final int position) {
        // The view is added to the container before it is returned, as instantiateItem requires;
        // destroyItem later removes this same object.
        final PhotoView view = new PhotoView(container.getContext());
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadImage(imageUrls.get(position), view);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    // Only the position is captured, so the URL is read from the list again at
                    // press time; any exception from starting the permission request is printed
                    // and the press still counts as handled.
                    requestAndSaveImage(activity, imageUrls.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true marks the long press as consumed.
                return true;
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the PhotoView that createPageView added and returned for this position.
        container.removeView((View) object);
    }

    /**
     * 请求并保存图片
     *
     * @param url 图片地址
     */
    private void requestAndSaveImage(final Context context, final String url) {
        // Both storage permissions are requested in one call; the download starts only when all of
        // them are granted, so a partial grant does nothing.
        XXPermissions.with(context).permission(
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
        ).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    // downloadOnly fetches the image into a File instead of decoding it, and
                    // preload starts the request without any target view.
                    Glide.with(context).downloadOnly().load(url).listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            Toast toast = Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);
                            // Returning false leaves Glide's normal failure handling in place
                            // after the toast.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resouce, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            // The listener is raw, so the resource arrives as Object and is cast
                            // to the File that downloadOnly yields.
                            return handleDownloaded((File)resouce, model, target, dataSource, isFirstResource);
                        }

                        public boolean handleDownloaded(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                            // The downloaded file is only the copy source; saveToGallery copies it
                            // and leaves this file where it is.
                            AlbumAdapter.this.saveToGallery(context,resource.getAbsolutePath());
                            return false;
                        }
                    }).preload();
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // Any denial, including a permanent one, only shows a toast asking the user to
                // enable the permission in settings.
                ToastUtil.showToast("读写文件权限被禁止，请去应用设置打开权限");
            }
        });
    }

    private void loadImage(String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            // Every "_thumb" occurrence is removed to form temp, e.g. a/b_thumb.jpg becomes
            // a/b.jpg; without "_thumb" temp stays empty and the URL is loaded as is.
            int startIndex = url.indexOf("_thumb");
            String temp = "";
            if(startIndex != -1){
                temp = url.replace("_thumb", "");
            }
            // The Handler is bound to the thread that binds the page, and the fallback load is
            // posted to it instead of being started inside the failed request's own callback.
            Handler handler = new Handler();
            // 先加载去掉 _thumb 的原图，失败后再加载原地址
            if (!TextUtils.isEmpty(temp)) {
                Logger.d("===temp===" + temp);
                Glide.with(activity).load(temp).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Logger.d("===url===" + url);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Glide.with(activity).load(url)
                                        .placeholder(R.drawable.white_8_bg)
                                        .error(R.drawable.detail_image_erro)
                                        .into(imageView);
                            }
                        });
                        // The first request sets no error drawable, so the posted fallback is what
                        // supplies the placeholder and error images for this view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the full-size drawable into the view as
                        // usual.
                        return false;
                    }
                }).into(imageView);
            } else {
                Glide.with(activity).load(url)
                        .placeholder(R.drawable.white_8_bg)
                        .error(R.drawable.detail_image_erro)
                        .into(imageView);
            }
        }
    }

    private void saveToGallery(Context context, String url) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "mzw";
        File file = new File(root, "mzw");
        if (!file.exists()) {
            file.mkdirs();
        }
        // 获得当前时间的毫秒数据
        long time = System.currentTimeMillis();
        // The name comes from the current millisecond count, e.g. time 123 gives pic_123.jpg in
        // the root folder.
        String filmName = "pic_" + time + ".jpg";
        File sourceFile = new File(root, filmName);
        String sourcePath = sourceFile.getAbsolutePath();
        // Copy errors are swallowed inside copyFile, so the copied file is checked against the
        // source before the scan broadcast and success toast.
        copyFile(url, sourcePath);
        // For example, if only 0 bytes of a 2048-byte source were copied, the partial copy is
        // deleted and a save-failed toast is shown.
        if (!sourceFile.exists() || sourceFile.length() != new File(url).length()) {
            sourceFile.delete();
            ToastUtil.showToast("图片保存失败");
            return;
        }
        //通知系统更新图库
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + sourcePath)));
        ToastUtil.showToast("图片保存到相册成功");
    }


    /**
     * Copies src to dst with a single transferFrom sized to the source; opening dst creates or
     * truncates it. Errors are printed, never thrown, so callers must check the result themselves,
     * as saveToGallery does.
     */
    public static void copyFile(String src, String dst) {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(new File(src)).getChannel();
            outChannel = new FileOutputStream(new File(dst)).getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both channels are closed after success or failure; the null checks cover a channel
            // that never opened.
            try {
                if (inChannel != null)
                    inChannel.close();
                if (outChannel != null)
                    outChannel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
