/*
 * Thin wrappers that build a new BottomSheetDialogFactory on each call and show either a
 * confirm/cancel sheet or a purchase-request sheet.
 */
package com.norrerex.app.view;

import android.app.Activity;

/**
 * Confirm sheets of the older screens, shown through BottomSheetDialogFactory.
 */
public class ConfirmDialog {

    public interface OnConfirmListener {
        void onConfirm(String phone);
    }

    /** Sheet with the tips and 确定/取消; 确定 calls the listener. */
    public void show(Activity activity, String tips, BottomSheetDialogFactory.OnSureListener listener) {
        new BottomSheetDialogFactory().showCancelDialog(activity, tips, listener);
    }

    /** Purchase-request sheet of the type (1 patent, else trademark) that hands on the phone. */
    public void show(Activity activity, int type, OnConfirmListener listener) {
        // The sheet's callback gives both a phone and a need value, and only the phone reaches the
        // listener.
        new BottomSheetDialogFactory().showNeedBuyDialog(activity, type, (phone, need) -> listener.onConfirm(phone));
    }
}
