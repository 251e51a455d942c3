/*
 * Builds a loading Dialog from the base_loading_dialog layout and puts the message in its tip text
 * when one is given. Each create call inflates a new view and returns a new dialog that is not yet
 * shown; showing it is left to the caller.
 */
package com.raldevan.base.app.net.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldevan.base.app.R;

public class LoadingDialogFactory {

    public static Dialog create(Context context, String msg) {
        View layout = LayoutInflater.from(context).inflate(R.layout.base_loading_dialog, null);
        LinearLayout dialogView = (LinearLayout) layout.findViewById(R.id.dialog_view);
        TextView tipTextView = (TextView) layout.findViewById(R.id.tipTextView);
        // A null or empty msg leaves whatever tip text the layout already defines.
        if (!TextUtils.isEmpty(msg)) {
            tipTextView.setText(msg);
        }
        Dialog progressDialog = new Dialog(context, R.style.loading_dialog);
        // Being cancelable, the dialog can be closed with the back key, not only through dismiss.
        progressDialog.setCancelable(true);
        // Only the dialog_view LinearLayout from the inflated layout becomes the content,
        // stretched to match the dialog window in both directions.
        progressDialog.setContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , LinearLayout.LayoutParams.MATCH_PARENT));
        return progressDialog;
    }

}
