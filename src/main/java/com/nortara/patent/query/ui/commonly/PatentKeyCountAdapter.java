/*
 * Binds each filter option to a list row, showing its name and mirroring its select flag on both
 * the label and the check image.
 */
package com.nortara.patent.query.ui.commonly;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nortara.patent.query.R;
import com.nortara.patent.query.config.PatentConfigBean;

import me.jessyan.autosize.AutoSizeConfig;

public class PatentKeyCountAdapter extends BaseQuickAdapter<PatentConfigBean, BaseViewHolder> {
    public PatentKeyCountAdapter() {
        super(R.layout.item_search_key_layout);

    }

    @Override
    protected void convert(BaseViewHolder helper, PatentConfigBean item) {
        bindItem(helper, item);
    }

    /**
     * Called from convert for every bound row, and subclasses can override it. The font-scale
     * exclusion is set on the shared autosize config each time a row binds.
     */
    protected void bindItem(BaseViewHolder helper, PatentConfigBean item) {
        AutoSizeConfig.getInstance().setExcludeFontScale(true);

        TextView tv = helper.getView(R.id.category_tv);
        tv.setText(item.getName());
        // Both views get the same selected state, so the row's state-based styling follows the
        // item's flag.
        tv.setSelected(item.isSelect());

        ImageView imageView = helper.getView(R.id.select_image);
        imageView.setSelected(item.isSelect());
    }
}
