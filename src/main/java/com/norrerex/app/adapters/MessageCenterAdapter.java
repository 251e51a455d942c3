/*
 * Fills message rows in item_message_center_layout: convert hands each MessageBean to bindMessage,
 * which writes the message text into msgContent and its update time into updateTime, both exactly
 * as the bean returns them.
 */
package com.norrerex.app.adapters;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrerex.app.R;
import com.norrerex.app.bean.MessageBean;

public class MessageCenterAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {
    private final Activity activity;

    public MessageCenterAdapter(Activity activity) {
        super(R.layout.item_message_center_layout);
        this.activity = activity;
    }

    @Override protected void convert(BaseViewHolder holder, MessageBean item) {
        bindMessage(holder, item);
    }

    protected void bindMessage(BaseViewHolder holder, MessageBean item) {
        holder.setText(R.id.msgContent,item.getMsgContent());
        holder.setText(R.id.updateTime,item.getUpdateTime());
    }
}
