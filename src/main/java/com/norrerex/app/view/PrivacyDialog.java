/*
 * Shows a non-cancelable consent dialog whose body text links to the user agreement and privacy
 * policy screens, and reports the user's choice through PrivacyDialogListener. showDialog builds
 * the dialog, fills the text from buildPrivacyText and wires the two buttons. Both buttons dismiss
 * the dialog before calling the listener. The listener is read at click time, so setListener only
 * has to run before a button is tapped.
 */
package com.norrerex.app.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiguang.api.utils.JCollectionAuth;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.activities.AgreementActivity;
import com.raldevan.base.app.util.ActivityNavigator;

public class PrivacyDialog {
    /**
     * Holds the dialog from the latest showDialog call; the button handlers dismiss it through
     * this field.
     */
    public Dialog dialog;
    /**
     * Must be an Activity when a link is tapped, because the link handlers cast it to Activity to
     * start the agreement screen.
     */
    private final Context context;
    private PrivacyDialogListener listener;

    public PrivacyDialog(Context context) {
        this.context = context;
    }

    /**
     * 初始化并显示隐私协议
     */
    public void showDialog() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.tips_dialog_remind_layout, null);
        dialog = new Dialog(context, R.style.alert_dialog);
        dialog.setContentView(inflate, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // Not cancelable, so back presses and outside taps do not close it; only the two buttons
        // do.
        dialog.setCancelable(false);
        dialog.show();
        VdsAgent.showDialog(dialog);
        dialog.getWindow().setContentView(inflate);
        TextView cancel = (TextView) inflate.findViewById(R.id.cancel);
        TextView sure = (TextView) inflate.findViewById(R.id.sure);
        //注意必须设置！否则不能响应超链接点击
        TextView tips1 = (TextView) inflate.findViewById(R.id.tips_1);
        tips1.setText(buildPrivacyText());
        tips1.setMovementMethod(LinkMovementMethod.getInstance());// 设置点击响应
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                // The listener is optional; with none set, cancel just closes the dialog.
                if (listener != null) listener.cancel();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onAgree();
                    // Collection consent is granted through JCollectionAuth only after the
                    // listener has been told of agreement, and only when a listener is set.
                    JCollectionAuth.setAuth(context, true);
                }
            }
        });
    }


    /**
     * Styles fixed character ranges of the sentence. Indices 7 to 13 cover the bracketed user
     * agreement title, brackets at 7 and 12 included, and 14 to 20 cover the bracketed privacy
     * policy title, so any change to the text needs these offsets recomputed. Each range gets a
     * ClickableSpan that opens AgreementActivity with a title, a page address and hideBottom set,
     * plus a ForegroundColorSpan in app_color_44D484.
     */
    private SpannableString buildPrivacyText() {
        String text = "请在使用前查阅《用户协议》和《隐私政策》";
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new UnderlineSpan(), 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Bundle bundle = new Bundle();
                bundle.putBoolean("hideBottom", true);
                bundle.putString("title_key", "用户协议");
                bundle.putString("url_key", "https://app.example/index.html#/view/userPolicy2");
                // Starts the screen for a result with request code 999; the cast fails if the
                // dialog was built with a non-Activity context.
                ActivityNavigator.startActivityForResult((Activity) context, AgreementActivity.class, bundle, 999);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Replaces ClickableSpan's default drawing, which sets the link colour and an
                // underline; the ForegroundColorSpan over the same range supplies the colour
                // instead.
                ds.setUnderlineText(false);
            }
        }, 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.app_color_44D484)), 7,
                13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                //隐私政策
                Bundle bundle = new Bundle();
                bundle.putBoolean("hideBottom", true);
                bundle.putString("title_key", "隐私政策");
                bundle.putString("url_key", "https://app.example/index.html#/view/privacyPolicy2");
                ActivityNavigator.startActivityForResult((Activity) context, AgreementActivity.class, bundle, 999);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.app_color_44D484)), 14,
                20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public void setListener(PrivacyDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the two buttons; each runs after the dialog has been dismissed.
     */
    public interface PrivacyDialogListener {
        void cancel();

        void onAgree();
    }
}
