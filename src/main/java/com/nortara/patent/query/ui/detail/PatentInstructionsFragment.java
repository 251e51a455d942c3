/*
 * Shows a patent's description text. setData turns escaped line breaks into real ones and shows
 * the trimmed result. A null or empty description leaves whatever text was shown before. initView
 * must run first so that descriptionTv exists.
 */
package com.nortara.patent.query.ui.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.raldevan.base.app.base.BaseFragment;
import com.raldevan.base.app.util.CommonUtils;
import com.raldevan.base.app.util.Logger;
import com.nortara.patent.query.R;
import com.nortara.patent.query.data.PatentDesc;

/**
 * 专利说明书
 */
public class PatentInstructionsFragment extends BaseFragment {

    private TextView descriptionTv;

    public static PatentInstructionsFragment newInstance() {
        return new PatentInstructionsFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.p_patent_instructions_layout;
    }

    @Override
    protected void initView(View root) {
        descriptionTv = (TextView) root.findViewById(R.id.description);
    }

    public void setData(PatentDesc data) {
        String description = data.getDescription();
        if (TextUtils.isEmpty(description)) {
            return;
        }
        // The regex matches a literal backslash followed by n, so the two characters \ and n in
        // the received text become one real line break.
        String s = description.replaceAll("\\\\n", "\n");
        Logger.d("====s====>:" + s);
        descriptionTv.setText(CommonUtils.trimOrDefault(s));
    }
}
