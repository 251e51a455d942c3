/*
 * Binds each ConfigBean to a row that shows its name, and sets the row's selected state from the
 * bean's select flag so the layout can style chosen entries.
 */
package com.norrerex.app.adapters;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrerex.app.R;
import com.raldevan.base.app.config.ConfigBean;

import me.jessyan.autosize.AutoSizeConfig;

public class ApproximateAdapter extends BaseQuickAdapter<ConfigBean, BaseViewHolder> {

    private final Context context;

    public ApproximateAdapter(Context context) {
        super(R.layout.item_approximate_layout);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ConfigBean data) {
        showConfigItem(helper, data);
    }

    protected void showConfigItem(BaseViewHolder helper, ConfigBean config) {
        // This switches off font scaling in the shared AutoSize settings on every bind, which
        // affects every screen, not just this list.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);

        TextView intClassName = helper.getView(R.id.intClassName);
        intClassName.setText(config.getName());
        // 是否选中状态
        intClassName.setSelected(config.isSelect());
    }
}
