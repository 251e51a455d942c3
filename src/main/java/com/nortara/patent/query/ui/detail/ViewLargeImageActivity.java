/*
 * Shows image bytes full screen in a zoomable PhotoView. The bytes arrive through a sticky
 * BinaryPayload event. The activity registers on the default EventBus in getLayoutId and
 * unregisters in onDestroy. onEvent stores non-empty payloads, and initData loads whatever bytes
 * are stored by then with Glide.
 */
package com.nortara.patent.query.ui.detail;

import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.model.BinaryPayload;
import com.raldevan.base.app.util.Logger;
import com.nortara.patent.query.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ViewLargeImageActivity extends BaseActivity {
    private byte[] bytes;

    @Override
    protected int getLayoutId() {
        // Sticky events already posted are delivered while register runs. initData shows the image
        // only if it runs after this registration.
        EventBus.getDefault().register(this);
        return R.layout.view_large_image_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        PhotoView imageView = (PhotoView) findViewById(R.id.photoView);
        if (bytes != null && bytes.length != 0) {
            Glide.with(this)
                    .load(bytes)
                    .into(imageView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(BinaryPayload event) {
        // An empty or null payload is ignored, so any bytes already received are kept.
        if (event.getBytes() != null && event.getBytes().length != 0) {
            // The size is logged in whole kilobytes using integer division: 2047 bytes logs 1.
            Logger.d(String.format("=======bigData======%d", event.getBytes().length / 1024));
            bytes = event.getBytes();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
