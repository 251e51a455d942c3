/*
 * Shows each hot-search word string as one row of item_hot_words_layout; convert delegates to
 * bindHotWord, which turns off AndroidAutoSize font scaling globally and writes the string into
 * the row's text view.
 */
package com.norrerex.app.adapters;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrerex.app.R;

import me.jessyan.autosize.AutoSizeConfig;

public class HotWordsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private final Context context;

    public HotWordsAdapter(Context context) {
        super(R.layout.item_hot_words_layout);
        this.context = context;
    }

    @Override protected void convert(BaseViewHolder baseViewHolder, String s) {
        bindHotWord(baseViewHolder,s);
    }

    protected void bindHotWord(BaseViewHolder holder, String s) {
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        holder.setText(R.id.hot_words_tv,s);
    }

    @Override public int getItemViewType(int position) {
        // Delegates unchanged, so this override does not alter how rows are typed.
        return super.getItemViewType(position);
    }
}
