/*
 * Lists past entries by name: convert passes each HistoryBean to bindHistory, which disables
 * AndroidAutoSize font scaling globally and writes getName into the hot_words_tv view of
 * item_mall_history_layout.
 */
package com.norrerex.app.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrerex.app.R;
import com.norrerex.app.bean.HistoryBean;

import me.jessyan.autosize.AutoSizeConfig;

public class MallHistoryAdapter extends BaseQuickAdapter<HistoryBean, BaseViewHolder> {



    public MallHistoryAdapter() {
        super(R.layout.item_mall_history_layout);

    }

    @Override protected void convert(BaseViewHolder baseViewHolder, HistoryBean historyBean) {
        bindHistory(baseViewHolder,historyBean);

    }

    protected void bindHistory(BaseViewHolder holder,HistoryBean hotWords) {
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        holder.setText(R.id.hot_words_tv,hotWords.getName());
    }


    @Override public int getItemViewType(int position) {
        // Delegates to the base adapter without changing the row type.
        return super.getItemViewType(position);
    }
}
