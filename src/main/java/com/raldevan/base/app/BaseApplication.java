/*
 * Sets up process-wide services. Multidex is installed while the base context attaches, then
 * onCreate fills the shared config store before the toast, image-loader and MMKV setup.
 */
package com.raldevan.base.app;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.hjq.toast.ToastUtils;
import com.raldevan.base.app.app.ApplicationHelper;
import com.raldevan.base.app.image.ImageLoaderHolder;
import com.raldevan.base.app.image.GlideImageLoader;
import com.tencent.mmkv.MMKV;

public class BaseApplication extends MultiDexApplication {


    @Override
    public void onCreate() {
        super.onCreate();

        // Config reads throw until this ready flag is set, so nothing that reads through
        // ApplicationHelper may run before this line.
        ApplicationHelper.setContext(this)
                .setConfigReady();

        ToastUtils.init(this);
        ImageLoaderHolder.init(new GlideImageLoader());
        MMKV.initialize(this);

    }


    @Override
    protected void attachBaseContext(Context base) {
        MultiDex.install(this);
        super.attachBaseContext(base);
    }
}
