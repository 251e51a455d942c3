/*
 * Binds a list of ConfigBean options, one label per row, and each label's selected styling follows
 * its bean's isSelect flag.
 */
package com.norrerex.app.adapters;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrerex.app.R;
import com.raldevan.base.app.config.ConfigBean;

import me.jessyan.autosize.AutoSizeConfig;

public class SearchTypeAdapter extends BaseQuickAdapter<ConfigBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, ConfigBean item) {
        bindItem(helper, item);
    }

    public SearchTypeAdapter() {
        super(R.layout.item_search_type_layout);
    }

    protected void bindItem(BaseViewHolder helper, ConfigBean bean) {
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        TextView tv = helper.getView(R.id.industry_tv);
        tv.setText(bean.getName());
        // Selection is read from the bean on every bind, so to change it you update the beans and
        // notify the adapter.
        tv.setSelected(bean.isSelect());
        // Registers category_tv for BaseQuickAdapter's item child click callback, which the owning
        // screen handles.
        helper.addOnClickListener(R.id.category_tv);
    }

}
