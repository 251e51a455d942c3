/*
 * Fills each row of a BaseQuickAdapter list from an IntClassBean, labelling it with its class
 * number and name, or with an all-classes label when the number is 0. The row's selected state
 * follows the bean's flag.
 */
package com.cyvarix.similarquery.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvarix.similarquery.R;
import com.raldevan.base.app.bean.IntClassBean;
import com.raldevan.base.app.util.StringUtil;

import me.jessyan.autosize.AutoSizeConfig;

public class BrandCateAdapter extends BaseQuickAdapter {

    private final Context context;

    public BrandCateAdapter(Context context) {
        super(R.layout.item_brand_cate_layout);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item must be an IntClassBean; any other type fails this cast.
        IntClassBean intClassBean = (IntClassBean) item;
        bindItem(helper,intClassBean);
    }

    /**
     * 绑定ui
     */
    protected void bindItem(BaseViewHolder helper, IntClassBean item) {
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        TextView intClassNameTv = helper.getView(R.id.intClassName);
        // Numbers below 10 get a "0" prefix before the formatted "9-" style text, so class 9 shows
        // with a leading zero and class 25 without one; 0 instead shows the all-classes label.
        if (item.getIntClass() < 10) {
            if (item.getIntClass() == 0) {
                intClassNameTv.setText("全部商标分类");
            } else {
                intClassNameTv.setText("0" + StringUtil.format(item.getIntClass() + "-") + item.getIntClassName());
            }
        } else {
            intClassNameTv.setText(StringUtil.format(item.getIntClass() + "-") + item.getIntClassName());
        }
        // Setting both states keeps a recycled row from showing a stale selection.
        if (item.isSelect()) {
            intClassNameTv.setSelected(true);
        } else {
            intClassNameTv.setSelected(false);
        }
    }

}
