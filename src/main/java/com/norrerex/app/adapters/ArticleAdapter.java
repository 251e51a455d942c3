/*
 * Binds ArticleInfo items to list rows showing the title, the creation time text as the bean
 * returns it, and a rounded thumbnail.
 */
package com.norrerex.app.adapters;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrerex.app.R;
import com.norrerex.app.bean.ArticleInfo;
import com.raldevan.base.app.image.ImageLoaderHolder;
import com.raldevan.base.app.util.AppUtils;

import me.jessyan.autosize.AutoSizeConfig;

public class ArticleAdapter extends BaseQuickAdapter<ArticleInfo, BaseViewHolder> {

    private final Activity activity;

    public ArticleAdapter(Activity activity) {
        super(R.layout.item_article_layout);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleInfo data) {
        showArticle(helper, data);
    }

    protected void showArticle(BaseViewHolder helper, ArticleInfo articleInfo) {
        // Font scaling is turned off in the shared AutoSize settings each time a row binds.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        ImageView img = helper.getView(R.id.logo);
        helper.setText(R.id.title_tv, articleInfo.getTitle());
        helper.setText(R.id.time_tv, articleInfo.getCreated_at());
        // The corner radius is 3 dp converted to pixels for this activity, and list_image_erro is
        // the image the loader is given for failures.
        ImageLoaderHolder.getInstance().displayRoundedImage(activity, articleInfo.getImg_path(), R.drawable.list_image_erro, img, AppUtils.dpToPx(3, activity));
    }
}
