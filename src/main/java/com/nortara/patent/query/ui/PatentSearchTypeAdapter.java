/*
 * Binds PatentConfigBean rows for a search-type list. Each row shows the bean's name and a divider
 * line, and uses the bean's select flag as the text view's selected state.
 */
package com.nortara.patent.query.ui;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.nortara.patent.query.R;
import com.nortara.patent.query.config.PatentConfigBean;

import me.jessyan.autosize.AutoSizeConfig;

public class PatentSearchTypeAdapter extends BaseQuickAdapter<PatentConfigBean, BaseViewHolder> {


    public PatentSearchTypeAdapter() {
        super(R.layout.item_patent_search_type_layout);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PatentConfigBean data) {
        bindConfig(baseViewHolder, data);
    }


    protected void bindConfig(BaseViewHolder baseViewHolder, PatentConfigBean typeBean) {
        AutoSizeConfig.getInstance().setExcludeFontScale(true);//排除系统字体对Size的影响
        TextView tv = baseViewHolder.getView(R.id.industry_tv);
        tv.setText(typeBean.getName());
        View line = baseViewHolder.getView( R.id.line);
        // Only the last row hides its divider. Both branches set visibility because rows are
        // recycled; with five items, position 4 gets GONE and positions 0 to 3 get VISIBLE.
        if (baseViewHolder.getAdapterPosition() == getData().size() - 1) {
          line.setVisibility(View.GONE);
          // Each visibility change is also passed to VdsAgent with the same value.
          VdsAgent.onSetViewVisibility(line, View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(line, View.VISIBLE);
        }
        // Selection comes only from the bean, so changing the chosen type means updating the beans
        // and rebinding the rows.
        tv.setSelected(typeBean.isSelect());
    }
}
