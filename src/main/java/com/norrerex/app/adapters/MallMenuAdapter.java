/*
 * Shows configurable menu entries: bindMenu writes each ConfigBean's name into a text view and
 * mirrors its isSelect flag as that view's selected state.
 */
package com.norrerex.app.adapters;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrerex.app.R;
import com.raldevan.base.app.config.ConfigBean;
import com.raldevan.base.app.util.CommonUtils;

import me.jessyan.autosize.AutoSizeConfig;

public class MallMenuAdapter extends BaseQuickAdapter<ConfigBean, BaseViewHolder> {
    public MallMenuAdapter() {
        super(R.layout.item_mall_menu_layout);
    }


    @Override protected void convert(BaseViewHolder baseViewHolder, ConfigBean configBean) {
           bindMenu(baseViewHolder,configBean);
    }

    protected void bindMenu(BaseViewHolder holder, ConfigBean configBean){
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        TextView name = ((TextView)(holder.getView(R.id.name)));
        name.setText(CommonUtils.trimOrDefault(configBean.getName()));
        // Applied on every bind, so a recycled row never keeps the previous entry's selected
        // state.
        name.setSelected(configBean.isSelect());
    }
}
