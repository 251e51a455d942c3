/*
 * Shows a consultation page where a tapped entry opens a bottom-sheet dialog. The dialog can
 * either submit the user's phone number for a callback or call a hotline. Each entry position maps
 * to an info_type code, which is sent along with the phone number through PhoneLeavePresenter.
 * Calling the hotline needs the CALL_PHONE permission, which is asked for through a prompt dialog
 * and XXPermissions before the call is placed.
 */
package com.norrerex.app.fragments;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.norrerex.app.R;
import com.norrerex.app.presenter.PhoneLeavePresenter;
import com.norrerex.app.view2.BlankView;
import com.norrerex.app.view.BottomSheetDialogFactory;
import com.raldevan.base.app.listener.MultiClickListener;
import com.raldevan.base.app.mvp.MvpFragment;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class ChatFragment extends MvpFragment implements BlankView {

    @Override
    public MvpPresenter createPresent() {
        return createChatPresenter();
    }

    public static ChatFragment newInstance() {
        return new ChatFragment();
    }

    @Override
    protected int getLayoutId() {
        // Sets the analytics page name before returning the layout.
        GrowingAnalytics.getInstance().setFragmentPageName(this,"业务咨询");
        return R.layout.fragment_chat_main_layout;
    }

    @Override
    public void getNetData() {

    }

    @Override
    protected void initView(View view) {

        // One entry view is wired here, and it uses position 13.
        view.findViewById(R.id.zx_13).setOnClickListener(new PositionClickListener(13));
    }

    /**
     * 显示咨询对话框
     */
    private void showCallDialog(String infoType) {
        BottomSheetDialogFactory factory=new BottomSheetDialogFactory();
        factory.showConsultDialog(getActivity(), new BottomSheetDialogFactory.OnConsultListener() {
            @Override
            public void onPhoneSubmit(String phone) {
                submitConsult(phone, infoType);
            }

            @Override
            public void onCallHotline(String phone) {
                // Without the permission, an explanation dialog is shown first, and the system
                // request starts only from its confirm action.
                if (!XXPermissions.isGranted(getContext(), Manifest.permission.CALL_PHONE)) {
                    BottomSheetDialogFactory factory=new BottomSheetDialogFactory();
                    factory.showPermissionDialog(getActivity(),"",()->requestCallPermission(phone));
                } else {
                    dialNumber(phone);
                }
            }

            private void requestCallPermission(String phone){
                XXPermissions.with(getActivity())
                        // 申请单个权限
                        .permission(Manifest.permission.CALL_PHONE).request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        dialNumber(phone);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // When the user has chosen never to be asked again, the app's permission
                        // settings page is opened, because a new request would not show the system
                        // prompt.
                        if (never) {
                            ToastUtil.showToast("拨打电话权限被禁止，请去应用设置打开权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(getActivity(), permissions);
                        } else {
                            ToastUtil.showToast("拨打电话权限被禁止");
                        }
                    }
                });
            }

        });
    }

    /**
     * Maps an entry position to the info_type code sent with the consultation; several positions
     * share a code, and an unknown position gives an empty string.
     */
    private class PositionClickListener extends MultiClickListener {

        private final int position;

        public PositionClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onMultiClick(View v) {
            String infoType;
            switch (position) {
                case 1:
                    infoType = "1.00";
                    break;
                case 2:
                    infoType = "2.00";
                    break;
                case 3:
                    infoType = "1.00";
                    break;
                case 4:
                case 11:
                    infoType = "6.02";
                    break;
                case 5:
                case 6:
                    infoType = "9.00";
                    break;
                case 7:
                    infoType = "7.04";
                    break;
                case 8:
                    infoType = "7.07";
                    break;
                case 9:
                    infoType = "7.09";
                    break;
                case 10:
                    infoType = "7.06";
                    break;
                case 12:
                    infoType = "3.00";
                    break;
                case 13:
                    infoType = "1.00";
                    break;
                default:
                    infoType = "";
            }

            showCallDialog(infoType);
        }
    }

    public PhoneLeavePresenter createChatPresenter() {
        return new PhoneLeavePresenter();
    }

    /**
     * Places the call at once with ACTION_CALL, which needs CALL_PHONE; the dialog paths reach
     * this method only after that permission is confirmed.
     */
    public void dialNumber(String phone) {

        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Sends the leave-phone request with the mapped info_type, and then records the mobile number
     * as the analytics user id.
     */
    private void submitConsult(String mobile, String infoType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "leavePhone");
        map.put("visit_type", "7");
        map.put("mobile", mobile);
        map.put("info_type", infoType);
        ((PhoneLeavePresenter) getPresent()).leavePhone(getActivity(), map);
        GrowingAnalytics.getInstance().setUserId(mobile);
        GrowingAnalytics.getInstance().trackYearEvent("业务咨询页面");
    }
}
