/*
 * Builds four bottom-sheet dialogs over an Activity: a search-type picker, a usage tip, a
 * consultation form and a list of other services. Each user choice goes back to the caller through
 * one of the four listener interfaces at the end. Each method inflates its layout, wires click
 * listeners that call back and then dismiss, and adds a sheet callback that dismisses the dialog
 * when it is swiped hidden. It then shows the dialog and returns it. The class keeps no fields;
 * each dialog's state lives in final locals captured by its listeners.
 */
package com.nortara.patent.query.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.util.MobileUtils;
import com.raldevan.base.app.util.ToastUtil;
import com.raldevan.base.app.listener.MultiClickListener;
import com.raldevan.base.app.view.FixBottomSheetDialog;
import com.nortara.patent.query.R;
import com.nortara.patent.query.config.PatentConfigBean;
import com.nortara.patent.query.data.PatentService;
import com.nortara.patent.query.ui.PatentSearchTypeAdapter;
import com.nortara.patent.query.ui.result.PatentServiceAdapter;

import java.util.List;

/**
 * Stateless, so one instance can open any number of these dialogs.
 */
public class PatentDialogs {

    /**
     * The passed list serves both as the adapter's data and as the source for click lookups, and
     * its select flags are changed in place, so the caller sees the new selection in its own
     * beans.
     */
    public BottomSheetDialog showSearchTypeDialog(final Activity activity, final List<PatentConfigBean> list, final SearchTypeSelectListener selectListener) {
        final BottomSheetDialog dialog = new FixBottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_patent_search_layout, null, false);
        dialog.setContentView(view);
        RecyclerView recyclerView = view.findViewById(R.id.industry_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        PatentSearchTypeAdapter adapter = new PatentSearchTypeAdapter();
        recyclerView.setAdapter(adapter);
        // Clicks index straight into list rather than into the adapter's data, so both must stay
        // the same list in the same order.
        adapter.setNewData(list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With a null listener a click does nothing: no flag changes and the dialog stays
                // open.
                if (selectListener != null) {
                    // Clearing every flag first leaves at most one bean selected; picking position
                    // 2 after position 0 leaves only index 2 true.
                    for (PatentConfigBean bean : list) {
                        bean.setSelect(false);
                    }
                    PatentConfigBean bean = list.get(position);
                    bean.setSelect(true);
                    selectListener.onSelect(bean);
                    // Dismissal comes after the callback, so the listener runs while the dialog is
                    // still showing.
                    dialog.dismiss();
                }
            }
        });

        view.findViewById(R.id.close_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });

        // The lookup runs after setContentView, which is what places the content inside the
        // Material sheet container with this id.
        BottomSheetBehavior behavior = BottomSheetBehavior.from(dialog.getDelegate().findViewById(R.id.design_bottom_sheet));
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // When the user drags the sheet fully down, the dialog is closed and the behavior
                // is reset to collapsed so it is not left hidden if the same dialog is shown
                // again.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        dialog.show();
        // Called only after show(), so VdsAgent receives a dialog that is already on screen.
        VdsAgent.showDialog((Dialog) dialog);
        return dialog;
    }


    /**
     * Of the three buttons, only the query button reaches the listener; close and next just
     * dismiss.
     */
    public BottomSheetDialog showUseTipDialog(final Activity activity, String msg, final UseConfirmListener confirmListener) {
        final BottomSheetDialog dialog = new FixBottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_patent_use_layout, null, false);
        dialog.setContentView(view);

        TextView msgTv = view.findViewById(R.id.msg_tv);
        msgTv.setText(msg);

        view.findViewById(R.id.close_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.next_tv).setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dialog.dismiss();
            }
        });

        // The listener runs before dismissal, and a null listener still lets the button close the
        // dialog.
        view.findViewById(R.id.query_tv).setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onSure();
                }
                dialog.dismiss();
            }
        });


        BottomSheetBehavior behavior = BottomSheetBehavior.from(dialog.getDelegate().findViewById(R.id.design_bottom_sheet));
        // addBottomSheetCallback keeps any callbacks already registered, while the other methods
        // use setBottomSheetCallback, which replaces them.
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dialog.dismiss();
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        return dialog;
    }


    /**
     * service must be non-null because its title is read at once; need fills the description field
     * and the phone comes from the user session.
     */
    public BottomSheetDialog showConsultDialog(final Activity activity, String need, PatentService service, final ConsultSubmitListener consultListener) {
        final BottomSheetDialog dialog = new FixBottomSheetDialog(activity);
        // Outside touches do not cancel, so the sheet closes only through the close button, a
        // swipe down or a valid submit.
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(activity).inflate(R.layout.p_dialog_consulting_layout, null, false);
        TextView tvTitle = view.findViewById(R.id.title_tv);
        TextView needTv = view.findViewById(R.id.need_tv);
        EditText editPhone = view.findViewById(R.id.edit_phone);
        EditText editNeed = view.findViewById(R.id.need_et);
        TextView sureTv = view.findViewById(R.id.sure);
        String title = service.getTitle();
        // The title picks the styling: the two exact titles keep the service's own title, and any
        // other title, null included since TextUtils.equals accepts null, falls back to the
        // generic title and label.
        if (TextUtils.equals(title, "申请同类专利")) {
            tvTitle.setText(title);
            needTv.setText("专利描述:");
            editNeed.setBackgroundResource(R.drawable.p_yellow_edit_shape_bg);
            editNeed.setTextColor(activity.getColor(R.color.app_color_FFAE00));
            sureTv.setBackgroundResource(R.drawable.yellow_8_bg);
        } else if (TextUtils.equals(title, "委托购买")) {
            tvTitle.setText(title);
            needTv.setText("专利描述:");
            editNeed.setBackgroundResource(R.drawable.p_green_edit_shape_bg);
            editNeed.setTextColor(activity.getColor(R.color.app_color_44D484));
            sureTv.setBackgroundResource(R.drawable.p_rect_red_bg);
        } else {
            tvTitle.setText("专利服务");
            needTv.setText("咨询专利:");
            editNeed.setBackgroundResource(R.drawable.p_green_edit_shape_bg);
            editNeed.setTextColor(activity.getColor(R.color.app_color_44D484));
            sureTv.setBackgroundResource(R.drawable.p_rect_red_bg);
        }
        sureTv.setText("立即咨询");

        editNeed.setHint("请输入");
        dialog.setContentView(view);
        editNeed.setText(need);

        // The field first shows the number as MobileUtils.formatPhone formats it, while the raw
        // value stays in phone for submission and the first focus.
        String phone = UserSession.getInstance().getPhone();
        if (!TextUtils.isEmpty(phone)) {
            editPhone.setText(MobileUtils.formatPhone(phone));
            editPhone.setSelection(phone.length());
        }
        // A one-element array because the anonymous listeners can only capture effectively final
        // locals; it records whether the user has focused the phone field.
        final boolean[] isEditPhone = new boolean[1];
        editPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                // Only the first focus swaps the formatted text for the raw number; later focus
                // changes leave the user's edits alone.
                if (hasFocus && !isEditPhone[0]) {
                    isEditPhone[0] = true;
                    editPhone.setText(phone);
                    // This runs only if the field gets focus. The cursor goes to the end of
                    // whatever text the field now holds.
                    editPhone.setSelection(editPhone.getText().length());
                }
            }
        });
        view.findViewById(R.id.dialog_close).setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dialog.dismiss();
            }
        });

        // Also a one-element array for capture; it holds the number chosen on each submit.
        final String[] consultPhone = {""};
        sureTv.setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // With a null listener the button does nothing at all: no validation and no
                // dismissal.
                if (consultListener != null) {
                    // An untouched field submits the raw session phone, not the formatted text
                    // shown, and a focused field submits whatever the user typed.
                    if (isEditPhone[0]) {
                        consultPhone[0] = editPhone.getText().toString();
                    } else {
                        consultPhone[0] = phone;
                    }
                    // Phone is checked before the need text; either failure shows a toast and
                    // returns, leaving the dialog open for correction.
                    if (!MobileUtils.isValidPhone(consultPhone[0])) {
                        ToastUtil.showToast("请输入正确的手机号");
                        return;
                    }
                    String needConsult = editNeed.getText().toString();
                    if (TextUtils.isEmpty(needConsult)) {
                        ToastUtil.showToast("请输入咨询服务");
                        return;
                    }
                    // Reached only when both checks pass; the dialog is dismissed after the
                    // listener gets the phone and need text.
                    consultListener.onConsult(consultPhone[0], needConsult);
                    dialog.dismiss();
                }

            }
        });


        BottomSheetBehavior behavior = BottomSheetBehavior.from(dialog.getDelegate().findViewById(R.id.design_bottom_sheet));
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        return dialog;
    }


    /**
     * A tapped service is passed to the listener and the sheet closes; outside touches do not
     * cancel it.
     */
    public BottomSheetDialog showOtherServicesDialog(final Activity activity, final List<PatentService> datas, final ServiceSelectListener serviceListener) {
        final BottomSheetDialog dialog = new FixBottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_other_patent_service_layout, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        RecyclerView recyclerView = view.findViewById(R.id.industry_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        PatentServiceAdapter serviceAdapter = new PatentServiceAdapter();
        recyclerView.setAdapter(serviceAdapter);
        serviceAdapter.setNewData(datas);
        serviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (serviceListener != null) {
                    // Reads the adapter's current data instead of datas, so the position matches
                    // whatever list the adapter is showing.
                    PatentService service = serviceAdapter.getData().get(position);
                    serviceListener.onSure(service);
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.close_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });

        BottomSheetBehavior behavior = BottomSheetBehavior.from(dialog.getDelegate().findViewById(R.id.design_bottom_sheet));
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        return dialog;

    }


    /**
     * phone has already passed MobileUtils.isValidPhone and need is non-empty when this is called.
     */
    public interface ConsultSubmitListener {
        void onConsult(String phone, String need);
    }

    /**
     * Receives the bean after its flag is set true and every other bean in the list is cleared.
     */
    public interface SearchTypeSelectListener {
        void onSelect(PatentConfigBean configBean);
    }

    /**
     * Called with the tapped service just before the sheet is dismissed.
     */
    public interface ServiceSelectListener {
        void onSure(PatentService service);
    }

    /**
     * Fired only by the query button of the usage tip dialog.
     */
    public interface UseConfirmListener {
        void onSure();
    }
}
