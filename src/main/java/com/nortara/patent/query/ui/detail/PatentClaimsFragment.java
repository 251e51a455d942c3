/*
 * Shows a patent's claims text in a single TextView. setData turns each "<br/>" into a line break
 * and keeps the result. The text reaches the view either at once or from initView, once the view
 * is bound.
 */
package com.nortara.patent.query.ui.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.raldevan.base.app.base.BaseFragment;
import com.raldevan.base.app.util.CommonUtils;
import com.nortara.patent.query.R;
import com.nortara.patent.query.data.PatentClaims;

public class PatentClaimsFragment extends BaseFragment {
    public static PatentClaimsFragment newInstance(){
        return new PatentClaimsFragment();
    }

    private TextView claimsTv;
    private String claimsText;

    @Override
    protected int getLayoutId() {
        return R.layout.p_patent_claims_layout;
    }

    @Override
    protected void initView(View v) {
        claimsTv = v.findViewById(R.id.claims);
        if (claimsText != null) {
            claimsTv.setText(CommonUtils.trimOrDefault(claimsText));
        }
    }

    /**
     * data must be non-null, because getClaims is called on it directly. A null or empty claims
     * string returns early and keeps any earlier text.
     */
    public void setData(PatentClaims data) {
        String claims = data.getClaims();
        if (TextUtils.isEmpty(claims)) {
            return;
        }
        // replaceAll takes a regular expression, but "<br/>" has no special characters, so it
        // matches literally. Variants such as "<br>" or "<br />" are left as they are.
        claims = claims.replaceAll("<br/>","\n");
        claimsText = claims;
        if (claimsTv == null) {
            return;
        }
        claimsTv.setText(CommonUtils.trimOrDefault(claims));
    }
}
