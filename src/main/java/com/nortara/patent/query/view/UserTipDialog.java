/*
 * A non-cancelable, full-width dialog with two buttons: the left one only closes it, and the right
 * one closes it and starts login through LoginManager.
 */
package com.nortara.patent.query.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.raldevan.base.app.login.LoginManager;
import com.raldevan.base.app.listener.MultiClickListener;
import com.nortara.patent.query.R;

public class UserTipDialog extends Dialog {
    /**
     * Kept for the login call, which casts it to Activity, so the dialog must be built with an
     * Activity context.
     */
    private Context context;
    private TextView leftTv;

    public UserTipDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_user_dialog_layout);
        // Back presses cannot close it, so one of the two buttons must be used.
        setCancelable(false);//点击外部是否取消
        // A ColorDrawable of 0 is fully transparent, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Set after setContentView so the window stretches to full width while its height follows
        // the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        leftTv = findViewById(R.id.left_tv);
        leftTv.setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UserTipDialog.this.dismiss();

            }
        });
        findViewById(R.id.right_tv).setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The dialog is dismissed before login starts.
                UserTipDialog.this.dismiss();
                LoginManager.getInstance().login((Activity)context,"4.00");
            }
        });

    }
}
