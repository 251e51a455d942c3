/*
 * Builds and shows the app's bottom-sheet dialogs: login prompt, confirm or cancel prompts, option
 * pickers, list pickers and phone-number forms. Each method follows one order: inflate a layout,
 * set it as the dialog's content, wire its buttons to the caller's listener, then look up the
 * sheet container to attach a drag callback. Most methods also show the dialog and pass it to
 * VdsAgent. The phone forms share one pattern: they prefill the stored number from UserSession,
 * track in a one-element array whether the field was focused, and check the number with
 * MobileUtils.isPhone before calling back. Each call returns its dialog, so the caller can dismiss
 * it later.
 */
package com.norrerex.app.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.norrerex.app.R;
import com.norrerex.app.activities.AgreementActivity;
import com.norrerex.app.adapters.BrandServiceAdapter;
import com.norrerex.app.adapters.OtherServiceAdapter;
import com.norrerex.app.adapters.SearchTypeAdapter;
import com.norrerex.app.servicelinks.ServiceNavigator;
import com.raldevan.base.app.bean.BrandService;
import com.raldevan.base.app.config.ConfigBean;
import com.raldevan.base.app.listener.MultiClickListener;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.MobileUtils;
import com.raldevan.base.app.util.ToastUtil;
import com.raldevan.base.app.view.FixBottomSheetDialog;

import java.util.List;

/**
 * Has no fields, so separate calls share no state. Each show method builds a new dialog, and the
 * caller's listener and activity stay captured in that dialog's click handlers until it is
 * released.
 */
public class BottomSheetDialogFactory {

    /**
     * Called by the login, permission, cancel and cancel-account dialogs when their confirm button
     * is tapped. Apart from the login dialog, each of these dismisses the sheet before calling
     * onSure.
     */
    public interface OnSureListener {
        void onSure();
    }

    /**
     * Receives a plain string. From showSexDialog it is "1" or "2" for the picked option, and from
     * showKefuDialog it is the fixed hotline string.
     */
    public interface OnOptionSelectListener {
        void onSelect(String value);
    }

    /**
     * showConsultDialog uses this. onPhoneSubmit fires only after the number passes
     * MobileUtils.isPhone, and onCallHotline gets the fixed hotline string from the hot-call
     * button.
     */
    public interface OnConsultListener {
        void onPhoneSubmit(String phone);
        void onCallHotline(String hotline);
    }


    /**
     * Used by the price, contact-seller and other-service dialogs. The phone forms call it only
     * with a number that passed MobileUtils.isPhone, while showOtherServiceDialog passes the
     * tapped service name instead.
     */
    public interface OnPhoneSubmitListener {
        void onSubmit(String phone);
    }

    /**
     * Used by showNeedBuyDialog and showConsultingDialog. onSubmit fires only when the phone
     * passes MobileUtils.isPhone and the need text is not empty, so both arguments are always
     * filled.
     */
    public interface OnNeedSubmitListener {
        void onSubmit(String phone, String need);
    }

    /**
     * Unlike every other method here, this one never calls show(), so the caller must show the
     * returned dialog. The confirm button calls onSure without dismissing, which leaves closing to
     * the listener or the close button. A tap outside the sheet does not cancel it; only the close
     * layout or a drag to hidden closes it.
     */
    public BottomSheetDialog showNeedLoginDialog(Activity activity, OnSureListener listener) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity, R.style.BottomSheetDialogStyle);

        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_need_login_layout, null, false);

        bottomSheetDialog.setCanceledOnTouchOutside(false); // 点击外部不可取消
        bottomSheetDialog.setContentView(layout);

        TextView sure = layout.findViewById(R.id.sure_tv);
        sure.setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                listener.onSure();
            }
        });
        View closeLayout = layout.findViewById(R.id.close_layout);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                bottomSheetDialog.dismiss();
            }
        });
        // design_bottom_sheet is the container that BottomSheetDialog makes while setContentView
        // wraps the layout, so this lookup must come after setContentView or it finds nothing. Its
        // transparent background lets the inflated layout's own background and corners show
        // through.
        View parent = bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        parent.setBackgroundColor(Color.TRANSPARENT);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // When the user drags the sheet fully out of view, the state becomes STATE_HIDDEN and this
        // callback dismisses the dialog. onSlide is left empty because only the final state
        // matters here.
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // 如果用户拖动BottomSheet时完全隐藏，我们关闭对话框
                    if (bottomSheetDialog != null) {
                        bottomSheetDialog.dismiss();
                    }
                    // Dismissing leaves the behavior in the hidden state. Setting it back to
                    // collapsed means the same returned dialog, if shown again, does not open
                    // already hidden.
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }


            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });


        return bottomSheetDialog;
    }

    /**
     * Receives the ConfigBean the user tapped in showBrandSearchDialog. By then that bean is the
     * only one in the list marked selected.
     */
    public interface OnConfigSelectListener {
        void onSure(ConfigBean bean);
    }

    /**
     * The adapter shows brandTypeList itself, so a tap position indexes straight into the caller's
     * list, and the select flags are changed on the caller's own beans. With a null listener a tap
     * does nothing and the sheet stays open.
     */
    public BottomSheetDialog showBrandSearchDialog(Activity activity, List<ConfigBean> brandTypeList, OnConfigSelectListener listener) {
        BottomSheetDialog bottomSheetDialog = new FixBottomSheetDialog(activity);

        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_brand_search_layout, null, false);

        bottomSheetDialog.setContentView(layout);


        RecyclerView typeRv = layout.findViewById(R.id.industry_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        typeRv.setLayoutManager(layoutManager);
        typeRv.setHasFixedSize(true);
        SearchTypeAdapter adapter = new SearchTypeAdapter();
        typeRv.setAdapter(adapter);
        // The data is set before the item listener is attached. Taps can only happen after show()
        // anyway, so the order does not matter here.
        adapter.setNewData(brandTypeList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (null != listener){
                    // Clears every flag first, so only one bean stays marked. For example, with
                    // three beans and a tap at position 1, beans 0 and 2 end up false and bean 1
                    // ends up true, whatever the flags were before.
                    for (ConfigBean bean:brandTypeList){
                        bean.setSelect(false);
                    }
                    ConfigBean bean = brandTypeList.get(position);
                    bean.setSelect(true);
                    listener.onSure(bean);
                    // Dismisses after the callback returns, so the listener still runs while the
                    // sheet is visible.
                    bottomSheetDialog.dismiss();
                }
            }
        });

        View closeLayout = layout.findViewById(R.id.close_layout);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                bottomSheetDialog.dismiss();
            }
        });



        View parent = bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // 如果用户拖动BottomSheet时完全隐藏，我们关闭对话框
                    if (bottomSheetDialog != null) {
                        bottomSheetDialog.dismiss();
                    }
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }


            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
        // show() must come first, so that the dialog is on screen when it is handed to
        // VdsAgent.showDialog. Every method except showNeedLoginDialog ends with this same pair of
        // calls.
        bottomSheetDialog.show();
        VdsAgent.showDialog((Dialog) bottomSheetDialog);
        return bottomSheetDialog;
    }

    /**
     * A two-button confirm sheet. Both buttons dismiss it, and only the confirm button calls the
     * listener. The listener is not null-checked, so callers must pass one.
     */
    public BottomSheetDialog showPermissionDialog(Activity activity,String permissions, OnSureListener listener) {
        BottomSheetDialog bottomSheetDialog = new FixBottomSheetDialog(activity);

        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_permission_layout, null, false);

        bottomSheetDialog.setContentView(layout);


        TextView sure = layout.findViewById(R.id.sure);
        sure.setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Dismisses before calling onSure, so any dialog or screen that the listener opens
                // appears after this sheet has already started closing.
                bottomSheetDialog.dismiss();
                listener.onSure();
            }
        });
        TextView cancel = layout.findViewById(R.id.cancel);
        cancel.setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        View parent = bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // 如果用户拖动BottomSheet时完全隐藏，我们关闭对话框
                    if (bottomSheetDialog != null) {
                        bottomSheetDialog.dismiss();
                    }
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }


            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
        bottomSheetDialog.show();
        VdsAgent.showDialog((Dialog) bottomSheetDialog);
        return bottomSheetDialog;
    }


    /**
     * The caller's tips text fills the tips view before setContentView; that works because the
     * view already exists once the layout is inflated. Otherwise it follows the same
     * confirm-and-cancel flow as showPermissionDialog, and the listener here is not null-checked
     * either.
     */
    public BottomSheetDialog showCancelDialog(Activity activity,String tips, OnSureListener listener) {
        BottomSheetDialog bottomSheetDialog = new FixBottomSheetDialog(activity);

        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_cancel_layout, null, false);

        TextView tipsTv  = layout.findViewById(R.id.tips);
        tipsTv.setText(tips);
        bottomSheetDialog.setContentView(layout);


        TextView sure = layout.findViewById(R.id.sure);
        sure.setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                bottomSheetDialog.dismiss();
                listener.onSure();
            }
        });
        TextView cancel = layout.findViewById(R.id.cancel);
        cancel.setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        View parent = bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // 如果用户拖动BottomSheet时完全隐藏，我们关闭对话框
                    if (bottomSheetDialog != null) {
                        bottomSheetDialog.dismiss();
                    }
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }


            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
        bottomSheetDialog.show();
        VdsAgent.showDialog((Dialog) bottomSheetDialog);
        return bottomSheetDialog;
    }


    /**
     * A phone form with a second action that calls the hotline. The number field starts with the
     * stored phone in formatted form. Submit keeps the sheet open and shows a toast until the
     * number passes MobileUtils.isPhone.
     */
    public BottomSheetDialog showConsultDialog(Activity activity, OnConsultListener listener) {
        BottomSheetDialog bottomSheetDialog = new FixBottomSheetDialog(activity);

        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_consult_layout, null, false);
        EditText editPhone = layout.findViewById(R.id.edit_phone);

        bottomSheetDialog.setContentView(layout);
        // The stored phone is read once, when the dialog is built. The focus handler and submit
        // handler below both use this captured value, so a session change after the sheet opens
        // does not reach them.
        String phone = UserSession.getInstance().getPhone();
        if (!TextUtils.isEmpty(phone)) {
            editPhone.setText(MobileUtils.formatPhone(phone));
            editPhone.setSelection(phone.length());
        }

        // A one-element array, because anonymous listeners can only capture effectively final
        // locals but still need to flip this flag. It becomes true the first time the field gets
        // focus and never goes back to false.
        boolean[] phoneEdit = new boolean[1];
        editPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                // 处理焦点变化的逻辑
                if (hasFocus && !phoneEdit[0]) {
                    // EditText获得焦点
                    phoneEdit[0] = true;
                    // On first focus, the formatted display is swapped for the raw stored number
                    // so the user edits real digits; later focus keeps what the user typed.
                    editPhone.setText(phone);
                    editPhone.setSelection(phone.length());
                }
            }
        });

        // Also an array, so the click handler can write to it. It is filled again on each tap, so
        // nothing is left over from an earlier failed attempt.
        String[] phonefinal = {""};
        TextView sure = layout.findViewById(R.id.sure);
        sure.setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (null != listener){
                    // If the field was never focused, it still holds the formatted display text.
                    // The raw stored number is used instead, so isPhone sees plain digits. Once
                    // the field has been focused, whatever the user typed is used as it is.
                    if (phoneEdit[0]) {
                        phonefinal[0] = editPhone.getText().toString();
                    } else {
                        phonefinal[0] = phone;
                    }
                    // On failure the method returns early, leaving the sheet open and the listener
                    // not called. This includes the case where nothing is stored and the field was
                    // never touched, since the stored value itself then goes to isPhone.
                    if (!MobileUtils.isPhone(phonefinal[0])) {
                        ToastUtil.showToast("请输入正确的手机号");
                        return;
                    }
                    bottomSheetDialog.dismiss();
                    listener.onPhoneSubmit(phonefinal[0]);

                }

            }
        });
        // The hotline button dismisses even when the listener is null. Only the callback is
        // guarded.
        TextView hot_call = layout.findViewById(R.id.hot_call);
        hot_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                bottomSheetDialog.dismiss();
                if (null != listener){
                    listener.onCallHotline("400-000-0000");
                }
            }
        });

        View parent = bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // 如果用户拖动BottomSheet时完全隐藏，我们关闭对话框
                    if (bottomSheetDialog != null) {
                        bottomSheetDialog.dismiss();
                    }
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }


            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
        bottomSheetDialog.show();
        VdsAgent.showDialog((Dialog) bottomSheetDialog);
        return bottomSheetDialog;
    }


    /**
     * sex uses the codes "1" and "2". Any other value, including null, starts with neither option
     * marked. Selection lives only in the two ImageViews' selected state, and sure reads it back
     * from there.
     */
    public BottomSheetDialog showSexDialog(Activity activity,String sex, OnOptionSelectListener listener) {
        BottomSheetDialog bottomSheetDialog = new FixBottomSheetDialog(activity);

        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_sex_layout, null, false);
        LinearLayout man_layout = layout.findViewById(R.id.man_layout);
        LinearLayout woman_layout = layout.findViewById(R.id.woman_layout);

        ImageView man_select = layout.findViewById(R.id.man_select);
        ImageView woman_select = layout.findViewById(R.id.woman_select);

        // TextUtils.equals accepts null, so a null sex falls through to the final branch, which
        // clears both marks.
        if (TextUtils.equals(sex,"1")){
            man_select.setSelected(true);
        }else if (TextUtils.equals(sex,"2")){
            woman_select.setSelected(true);
        }else {
            man_select.setSelected(false);
            woman_select.setSelected(false);
        }


        bottomSheetDialog.setContentView(layout);

        // Each row sets its own mark and clears the other, so at most one is ever selected. The
        // man row uses MultiClickListener and the woman row uses a plain OnClickListener, so
        // repeated taps on the two rows are handled differently.
        man_layout.setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                man_select.setSelected(true);
                woman_select.setSelected(false);
            }
        });

        woman_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                man_select.setSelected(false);
                woman_select.setSelected(true);
            }
        });

        TextView cancel = layout.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                bottomSheetDialog.dismiss();
            }
        });

        TextView sure = layout.findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (null != listener){
                    // Checked in order. If neither mark is set, for example when the sheet opened
                    // with an unknown code and the user tapped nothing, no callback fires.
                    if (man_select.isSelected()){
                        listener.onSelect("1");
                    }else if (woman_select.isSelected()){
                        listener.onSelect("2");
                    }

                }
                // Dismisses on every path, even when the listener is null or nothing was chosen,
                // so sure always closes the sheet.
                bottomSheetDialog.dismiss();
            }
        });


        View parent = bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // 如果用户拖动BottomSheet时完全隐藏，我们关闭对话框
                    if (bottomSheetDialog != null) {
                        bottomSheetDialog.dismiss();
                    }
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }


            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
        bottomSheetDialog.show();
        VdsAgent.showDialog((Dialog) bottomSheetDialog);
        return bottomSheetDialog;
    }


    /**
     * The call row dismisses first and then passes the fixed hotline string to onSelect; the
     * cancel button only dismisses. The listener is null-checked, so a null listener just closes
     * the sheet.
     */
    public BottomSheetDialog showKefuDialog(Activity activity, OnOptionSelectListener listener) {
        BottomSheetDialog bottomSheetDialog = new FixBottomSheetDialog(activity);

        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_kefu_layout, null, false);


        bottomSheetDialog.setContentView(layout);

        layout.findViewById(R.id.call_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                bottomSheetDialog.dismiss();
                if (null != listener){
                    listener.onSelect("400-000-0000");
                }

            }
        });



        TextView cancel = layout.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                bottomSheetDialog.dismiss();
            }
        });



        View parent = bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // 如果用户拖动BottomSheet时完全隐藏，我们关闭对话框
                    if (bottomSheetDialog != null) {
                        bottomSheetDialog.dismiss();
                    }
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }


            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
        bottomSheetDialog.show();
        VdsAgent.showDialog((Dialog) bottomSheetDialog);
        return bottomSheetDialog;
    }

    /**
     * Same confirm-and-cancel flow as showPermissionDialog, with no text filled in by the caller.
     * The listener is required, because onSure is called without a null check.
     */
    public BottomSheetDialog showCancelAccountDialog(Activity activity, OnSureListener listener) {
        BottomSheetDialog bottomSheetDialog = new FixBottomSheetDialog(activity);

        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_cancel_account_layout, null, false);
        bottomSheetDialog.setContentView(layout);

        TextView sure = layout.findViewById(R.id.sure);
        sure.setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                bottomSheetDialog.dismiss();
                listener.onSure();
            }
        });
        TextView cancel = layout.findViewById(R.id.cancel);
        cancel.setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        View parent = bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // 如果用户拖动BottomSheet时完全隐藏，我们关闭对话框
                    if (bottomSheetDialog != null) {
                        bottomSheetDialog.dismiss();
                    }
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }


            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
        bottomSheetDialog.show();
        VdsAgent.showDialog((Dialog) bottomSheetDialog);
        return bottomSheetDialog;
    }

    /**
     * A phone form for price requests. The caller's title is shown as given, and it also picks the
     * button and tip text. Submit uses the same flow as showConsultDialog: raw or typed number,
     * isPhone check, then dismiss and callback.
     */
    public BottomSheetDialog showGetPriceDialog(Activity activity,String title, OnPhoneSubmitListener listener) {
        BottomSheetDialog bottomSheetDialog = new FixBottomSheetDialog(activity);

        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_get_price_layout, null, false);
        TextView title_tv = layout.findViewById(R.id.title_tv);
        EditText editPhone = layout.findViewById(R.id.edit_phone);
        TextView tips_tv = layout.findViewById(R.id.tips);
        TextView btn_tv = layout.findViewById(R.id.sure);
        title_tv.setText(title);
        // An exact match on "立即砍价" picks the bargain wording for both views. Any other title,
        // including null, gets the price-query wording.
        if (TextUtils.equals("立即砍价",title)){
            tips_tv.setText("立即帮我砍价");
            btn_tv.setText("立即帮我砍价");
        }else {
            tips_tv.setText("立即帮我查询价格");
            btn_tv.setText("立即帮我查询价格");
        }

        bottomSheetDialog.setContentView(layout);

        TextView tips_1 = layout.findViewById(R.id.tips_1);
        // The agreement spans are clickable only because the next line sets LinkMovementMethod.
        // Without it, taps on the TextView never reach the ClickableSpans.
        tips_1.setText(buildAgreementText(activity));
        tips_1.setMovementMethod(LinkMovementMethod.getInstance());

        // Same prefill as showConsultDialog: the formatted number goes in the field only when
        // something is stored. The cursor is placed at the raw number's length.
        String phone = UserSession.getInstance().getPhone();
        if (!TextUtils.isEmpty(phone)) {
            editPhone.setText(MobileUtils.formatPhone(phone));
            editPhone.setSelection(phone.length());
        }

        boolean[] phoneEdit = new boolean[1];
        editPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                // 处理焦点变化的逻辑
                if (hasFocus && !phoneEdit[0]) {
                    // EditText获得焦点
                    phoneEdit[0] = true;
                    editPhone.setText(phone);
                    editPhone.setSelection(phone.length());
                }
            }
        });

        String[] phonefinal = {""};
        TextView sure = layout.findViewById(R.id.sure);
        sure.setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (null != listener){
                    if (phoneEdit[0]) {
                        phonefinal[0] = editPhone.getText().toString();
                    } else {
                        phonefinal[0] = phone;
                    }
                    if (!MobileUtils.isPhone(phonefinal[0])) {
                        ToastUtil.showToast("请输入正确的手机号");
                        return;
                    }
                    bottomSheetDialog.dismiss();
                    listener.onSubmit(phonefinal[0]);

                }

            }
        });


        View parent = bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // 如果用户拖动BottomSheet时完全隐藏，我们关闭对话框
                    if (bottomSheetDialog != null) {
                        bottomSheetDialog.dismiss();
                    }
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }


            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
        bottomSheetDialog.show();
        VdsAgent.showDialog((Dialog) bottomSheetDialog);
        return bottomSheetDialog;
    }


    /**
     * Same phone form as showGetPriceDialog, but with a fixed layout: there is no caller title and
     * no wording switch. A valid number dismisses the sheet and then reaches the listener's
     * onSubmit.
     */
    public BottomSheetDialog showContactSellerDialog(Activity activity, OnPhoneSubmitListener listener) {
        BottomSheetDialog bottomSheetDialog = new FixBottomSheetDialog(activity);

        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_contact_seller_layout, null, false);
        EditText editPhone = layout.findViewById(R.id.edit_phone);

        bottomSheetDialog.setContentView(layout);

        TextView tips_1 = layout.findViewById(R.id.tips_1);
        tips_1.setText(buildAgreementText(activity));
        tips_1.setMovementMethod(LinkMovementMethod.getInstance());

        String phone = UserSession.getInstance().getPhone();
        if (!TextUtils.isEmpty(phone)) {
            editPhone.setText(MobileUtils.formatPhone(phone));
            editPhone.setSelection(phone.length());
        }

        boolean[] phoneEdit = new boolean[1];
        editPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                // 处理焦点变化的逻辑
                if (hasFocus && !phoneEdit[0]) {
                    // EditText获得焦点
                    phoneEdit[0] = true;
                    editPhone.setText(phone);
                    editPhone.setSelection(phone.length());
                }
            }
        });

        String[] phonefinal = {""};
        TextView sure = layout.findViewById(R.id.sure);
        sure.setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (null != listener){
                    if (phoneEdit[0]) {
                        phonefinal[0] = editPhone.getText().toString();
                    } else {
                        phonefinal[0] = phone;
                    }
                    if (!MobileUtils.isPhone(phonefinal[0])) {
                        ToastUtil.showToast("请输入正确的手机号");
                        return;
                    }
                    bottomSheetDialog.dismiss();
                    listener.onSubmit(phonefinal[0]);

                }

            }
        });


        View parent = bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // 如果用户拖动BottomSheet时完全隐藏，我们关闭对话框
                    if (bottomSheetDialog != null) {
                        bottomSheetDialog.dismiss();
                    }
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }


            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
        bottomSheetDialog.show();
        VdsAgent.showDialog((Dialog) bottomSheetDialog);
        return bottomSheetDialog;
    }


    /**
     * type 1 sets up the patent wording, colors and hint, and any other value sets up the
     * trademark version. Submit needs both a valid phone and a non-empty need text, and each
     * failure shows its own toast and keeps the sheet open.
     */
    public BottomSheetDialog showNeedBuyDialog(Activity activity, int type, OnNeedSubmitListener listener) {
        BottomSheetDialog bottomSheetDialog = new FixBottomSheetDialog(activity);

        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_need_buy_layout, null, false);
        TextView title_tv = layout.findViewById(R.id.title_tv);
        EditText editPhone = layout.findViewById(R.id.edit_phone);
        EditText need_et = layout.findViewById(R.id.need_et);
        TextView btn_tv = layout.findViewById(R.id.sure);
        String hint = "";
        // hint is kept in a local so that need_et.setHint is called once after the branch. The
        // same type value is checked again in the submit handler to pick the empty-field toast.
        if (type == 1) {
            title_tv.setText("专利求购服务");
            btn_tv.setText("立即帮我推荐专利");
            btn_tv.setBackgroundResource(R.drawable.yellow_btn_normal);
            hint = "请输入您对专利的要求，例如∶未下证的发明专利，化工领域";
        } else {
            title_tv.setText("商标求购服务");
            btn_tv.setText("立即帮我推荐商标");
            btn_tv.setBackgroundResource(R.drawable.sure_btn_normal);
            hint = "请输入您对商标的要求，例如：化妆品商标，名字要求带有妆字";
        }
        need_et.setHint(hint);

        bottomSheetDialog.setContentView(layout);

        String phone = UserSession.getInstance().getPhone();
        if (!TextUtils.isEmpty(phone)) {
            editPhone.setText(MobileUtils.formatPhone(phone));
            editPhone.setSelection(phone.length());
        }

        boolean[] phoneEdit = new boolean[1];
        editPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                // 处理焦点变化的逻辑
                if (hasFocus && !phoneEdit[0]) {
                    // EditText获得焦点
                    phoneEdit[0] = true;
                    editPhone.setText(phone);
                    editPhone.setSelection(phone.length());
                }
            }
        });

        String[] phonefinal = {""};

        btn_tv.setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (null != listener){
                    if (phoneEdit[0]) {
                        phonefinal[0] = editPhone.getText().toString();
                    } else {
                        phonefinal[0] = phone;
                    }
                    if (!MobileUtils.isPhone(phonefinal[0])) {
                        ToastUtil.showToast("请输入正确的手机号");
                        return;
                    }

                    // The need text is checked only after the phone check passes. A bad phone and
                    // an empty need together therefore show only the phone toast.
                    String need = need_et.getText().toString();
                    if (TextUtils.isEmpty(need)){
                        if (type == 1) {
                            ToastUtil.showToast("请输入您对专利的要求");
                        } else {
                            ToastUtil.showToast("请输入您对商标的要求");
                        }
                        return;
                    }

                    // Unlike the single-field forms, this calls the listener before dismissing, so
                    // the listener runs while the sheet is still visible.
                    listener.onSubmit(phonefinal[0],need);

                    bottomSheetDialog.dismiss();

                }

            }
        });


        View parent = bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // 如果用户拖动BottomSheet时完全隐藏，我们关闭对话框
                    if (bottomSheetDialog != null) {
                        bottomSheetDialog.dismiss();
                    }
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }


            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
        bottomSheetDialog.show();
        VdsAgent.showDialog((Dialog) bottomSheetDialog);
        return bottomSheetDialog;
    }

    /**
     * type 1 and type 2 share the yellow styling and differ only in labels; any other type gets
     * the green input and red button. data prefills the need field. A tap outside does not cancel,
     * so the close view, a drag to hidden, or a successful submit closes the sheet.
     */
    public BottomSheetDialog showConsultingDialog(Activity activity, int type, String data, OnNeedSubmitListener listener) {
        BottomSheetDialog bottomSheetDialog = new FixBottomSheetDialog(activity);
        // Set right after construction, before any content, so an outside tap can never dismiss
        // this form and drop what the user typed.
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_consulting_layout, null, false);
        TextView title_tv = layout.findViewById(R.id.title_tv);
        TextView need_tv = layout.findViewById(R.id.need_tv);
        EditText editPhone = layout.findViewById(R.id.edit_phone);
        EditText need_et = layout.findViewById(R.id.need_et);
        TextView btn_tv = layout.findViewById(R.id.sure);
        // Only the title and label texts and the colors differ between branches. The button text
        // and the hint set just below are the same for every type.
        if (type == 1) {
            title_tv.setText("咨询购买");
            btn_tv.setText("立即咨询");
            need_tv.setText("咨询服务");
            need_et.setBackgroundResource(R.drawable.p_yellow_edit_shape_bg);
            need_et.setTextColor(activity.getColor(R.color.app_color_FFAE00));
            btn_tv.setBackgroundResource(R.drawable.yellow_8_bg);
        } else if (type == 2) {
            title_tv.setText("商标服务");
            btn_tv.setText("立即咨询");
            need_tv.setText("商标名称:");
            need_et.setBackgroundResource(R.drawable.p_yellow_edit_shape_bg);
            need_et.setTextColor(activity.getColor(R.color.app_color_FFAE00));
            btn_tv.setBackgroundResource(R.drawable.yellow_8_bg);
        } else {
            title_tv.setText("咨询注册");
            need_tv.setText("商标名称:");
            btn_tv.setText("立即咨询");
            need_et.setBackgroundResource(R.drawable.p_green_edit_shape_bg);
            need_et.setTextColor(activity.getColor(R.color.app_color_44D484));
            btn_tv.setBackgroundResource(R.drawable.rect_red_bg);
        }
        need_et.setHint("请输入");

        bottomSheetDialog.setContentView(layout);
        // Set after setContentView. A null or empty data leaves the need field blank, which the
        // submit check then rejects.
        need_et.setText(data);
        String phone = UserSession.getInstance().getPhone();
        if (!TextUtils.isEmpty(phone)) {
            editPhone.setText(MobileUtils.formatPhone(phone));
            editPhone.setSelection(phone.length());
        }

        boolean[] phoneEdit = new boolean[1];
        editPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                if (hasFocus && !phoneEdit[0]) {
                    phoneEdit[0] = true;
                    editPhone.setText(phone);
                    editPhone.setSelection(phone.length());
                }
            }
        });

        View closeLayout = layout.findViewById(R.id.dialog_close);
        closeLayout.setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        String[] phonefinal = {""};

        btn_tv.setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (null != listener){
                    if (phoneEdit[0]) {
                        phonefinal[0] = editPhone.getText().toString();
                    } else {
                        phonefinal[0] = phone;
                    }
                    if (!MobileUtils.isPhone(phonefinal[0])) {
                        ToastUtil.showToast("请输入正确的手机号");
                        return;
                    }

                    String need = need_et.getText().toString();
                    // The empty-field toast tests type == 2 alone, so type 1 and all other types
                    // share the other message.
                    if (TextUtils.isEmpty(need)){
                        if (type == 2){
                            ToastUtil.showToast("请输入咨询服务");
                        }else {
                            ToastUtil.showToast("请输入商标名称");
                        }

                        return;
                    }

                    listener.onSubmit(phonefinal[0],need);

                    bottomSheetDialog.dismiss();

                }

            }
        });


        View parent = bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Unlike the other callbacks, this one dismisses without a null guard. The
                // captured dialog is never null here, so the behavior is the same.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // 如果用户拖动BottomSheet时完全隐藏，我们关闭对话框
                    bottomSheetDialog.dismiss();
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }


            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
        bottomSheetDialog.show();
        VdsAgent.showDialog((Dialog) bottomSheetDialog);
        return bottomSheetDialog;
    }


    /**
     * Lists the caller's service names. A tap opens the matching service through ServiceNavigator,
     * then reports the name to the listener and closes the sheet. A tap outside does not cancel
     * it.
     */
    public BottomSheetDialog showOtherServiceDialog(Activity activity, List<String> services, OnPhoneSubmitListener listener) {


        BottomSheetDialog bottomSheetDialog = new FixBottomSheetDialog(activity);
        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_other_service_layout, null, false);

        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.setContentView(layout);


        RecyclerView typeRv = layout.findViewById(R.id.industry_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        typeRv.setLayoutManager(layoutManager);
        typeRv.setHasFixedSize(true);
        OtherServiceAdapter otherServiceAdapter = new OtherServiceAdapter();
        typeRv.setAdapter(otherServiceAdapter);
        otherServiceAdapter.setNewData(services);

        otherServiceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (null != listener){
                    // Reads the name from the adapter's data rather than from the services
                    // argument, so the value always matches the row that was drawn.
                    String service = otherServiceAdapter.getData().get(position);
                    // Navigation runs inside the listener null check. With a null listener, a tap
                    // neither navigates nor closes the sheet.
                    ServiceNavigator.openServiceByName(activity, service);
                    listener.onSubmit(service);
                    bottomSheetDialog.dismiss();
                }
            }
        });

        View closeLayout = layout.findViewById(R.id.close_layout);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                bottomSheetDialog.dismiss();
            }
        });

        View parent = bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // 如果用户拖动BottomSheet时完全隐藏，我们关闭对话框
                    if (bottomSheetDialog != null) {
                        bottomSheetDialog.dismiss();
                    }
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }


            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
        bottomSheetDialog.show();
        VdsAgent.showDialog((Dialog) bottomSheetDialog);
        return bottomSheetDialog;
    }

    public interface OnBrandServiceSelectListener {
        void onBrandServiceSelected(BrandService service, String serviceName);
    }

    /**
     * Same list-sheet shape as showOtherServiceDialog, but with BrandService items and no
     * navigation. Choosing what to open is left to the listener.
     */
    public BottomSheetDialog showOtherBrandServiceDialog(Activity activity, List<BrandService> brandServices, OnBrandServiceSelectListener listener) {


        BottomSheetDialog bottomSheetDialog = new FixBottomSheetDialog(activity);
        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_other_brand_service_layout, null, false);

        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.setContentView(layout);

        RecyclerView typeRv = layout.findViewById(R.id.industry_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        typeRv.setLayoutManager(layoutManager);
        typeRv.setHasFixedSize(true);

        BrandServiceAdapter brandAdapter = new BrandServiceAdapter();
        typeRv.setAdapter(brandAdapter);
        brandAdapter.setNewData(brandServices);

        brandAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (null != listener){
                    BrandService service = brandAdapter.getData().get(position);
                    // The title is read here and passed next to the object, so the listener gets
                    // the name without calling getTitle itself.
                    String title = service.getTitle();
                    listener.onBrandServiceSelected(service, title);
                    bottomSheetDialog.dismiss();
                }
            }
        });

        View closeLayout = layout.findViewById(R.id.close_layout);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                bottomSheetDialog.dismiss();
            }
        });

        View parent = bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // 如果用户拖动BottomSheet时完全隐藏，我们关闭对话框
                    if (bottomSheetDialog != null) {
                        bottomSheetDialog.dismiss();
                    }
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }


            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
        bottomSheetDialog.show();
        VdsAgent.showDialog((Dialog) bottomSheetDialog);
        return bottomSheetDialog;
    }


    /**
     * Builds the consent line used by the price and contact-seller forms. The text has 21
     * characters, and the spans use fixed offsets into it, so any change to the wording must move
     * the offsets too.
     */
    private SpannableString buildAgreementText(Activity activity) {
        // Indices: the first 《 is at 8 and its 》 at 13, so the range [8,14) covers 《用户协议》. 和 sits
        // at 14, and [15,21) covers 《隐私政策》 up to the end of the string.
        SpannableString ss = new SpannableString("及示例产权服务站《用户协议》和《隐私政策》");

        // 设置下划线
        ss.setSpan(new UnderlineSpan(), 8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //展示用户协议
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Both links open AgreementActivity with the same three keys and differ only in
                // title and page. hideBottom is true in both.
                Bundle bundle = new Bundle();
                bundle.putBoolean("hideBottom",true);
                bundle.putString("title_key","用户协议");
                bundle.putString("url_key", "https://agreement.example/index.html#/view/userPolicy2");
                // The request code is 999 for both links, so the activity that gets the result
                // cannot tell which document was opened from the code alone.
                ActivityNavigator.startActivityForResult(activity, AgreementActivity.class,
                        bundle,999);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Turns off the default link underline from ClickableSpan. The first range also
                // carries an UnderlineSpan and the second does not, so the two links may not look
                // the same.
                ds.setUnderlineText(false);
            }
        }, 8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // getColor(int) on Resources is deprecated since API 23, while showConsultingDialog uses
        // activity.getColor instead. Both read the same kind of color resource.
        ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.app_color_2489FB)), 8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 为《隐私政策》添加ClickableSpan
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Bundle bundle = new Bundle();
                bundle.putString("title_key","隐私政策");
                bundle.putBoolean("hideBottom",true);
                bundle.putString("url_key", "https://agreement.example/index.html#/view/privacyPolicy2");
                ActivityNavigator.startActivityForResult(activity, AgreementActivity.class,
                        bundle,999);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 15, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Colors the second range the same as the first. The range must match the ClickableSpan
        // above, or the color and the tap area would cover different characters.
        ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.app_color_2489FB)), 15, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }



}
