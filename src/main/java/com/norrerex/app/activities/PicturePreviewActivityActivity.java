/*
 * Shows a swipeable gallery of the image URLs passed in the intent, opening at a requested page.
 */
package com.norrerex.app.activities;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.norrerex.app.R;
import com.norrerex.app.adapters.AlbumAdapter;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.view.ScrollViewPager;

import java.util.List;

public class PicturePreviewActivityActivity extends BaseActivity {

    private ScrollViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pic_prewview_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        viewPager = findViewById(R.id.viewpager);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The list arrives as a serializable extra and is cast without a check. image_index
        // defaults to 0, the first image.
        List<String> rectUrls = (List<String>) getIntent().getSerializableExtra("url_list");

        int imageIndex = getIntent().getIntExtra("image_index", 0);
        viewPager.setAdapter(new AlbumAdapter(this, rectUrls));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The page is chosen only after the adapter is set, so the pager has items to move to; the
        // move is animated.
        viewPager.setCurrentItem(imageIndex, true);
    }
}
