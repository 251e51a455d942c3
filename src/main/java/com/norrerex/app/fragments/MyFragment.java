/*
 * Builds the account tab: a header showing either the signed-in member's masked phone, name and
 * avatar or a sign-in prompt, three counter labels, and entries that open other screens or start a
 * phone call. setData fills the header from UserSession and runs on getNetData and on the login,
 * logout and profile-change events received through EventBus. loadMyNum sends a counts request
 * through MyNumPresenter on resume and after login, and the list arrives through showMyNums, the
 * MyNumView callback, which writes the labels and stores the counts in UserSession. Entries that
 * need an account call login() instead of navigating when no one is signed in.
 */
package com.norrerex.app.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.norrerex.app.R;
import com.norrerex.app.activities.ChatActivity;
import com.norrerex.app.activities.CollectionActivity;
import com.norrerex.app.activities.MessageCenterActivity;
import com.norrerex.app.activities.SettingActivity;
import com.norrerex.app.activities.UserInfoEditActivity;
import com.norrerex.app.bean.MyNumBean;
import com.norrerex.app.presenter.MyNumPresenter;
import com.norrerex.app.view2.MyNumView;
import com.norrerex.app.search.SearchMainActivity;
import com.norrerex.app.view.BottomSheetDialogFactory;
import com.raldevan.base.app.bean.UserInfo;
import com.raldevan.base.app.image.CircleTransform;
import com.raldevan.base.app.login.LoginManager;
import com.raldevan.base.app.event.CollectionNumChangeEvent;
import com.raldevan.base.app.model.LoginSuccessEvent;
import com.raldevan.base.app.model.LogoutEvent;
import com.raldevan.base.app.model.TabSwitchEvent;
import com.raldevan.base.app.model.UserInfoChangedEvent;
import com.raldevan.base.app.mvp.MvpFragment;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.util.StatusBarUtil;
import com.raldevan.base.app.session.GrowingAnalytics;
import com.raldevan.base.app.session.UserSession;
import com.raldevan.base.app.util.ActivityNavigator;
import com.raldevan.base.app.util.CommonUtils;
import com.raldevan.base.app.util.MobileUtils;
import com.raldevan.base.app.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyFragment extends MvpFragment implements View.OnClickListener, MyNumView {
    private ImageView avatarView;
    private TextView collectionText;
    private ImageView editView;
    private TextView loginTipText;
    private TextView messageText;
    private TextView nickNameText;
    /**
     * After showMyNums parses a patent entry, this label shows the brand and patent counts added
     * together, not the patent count alone.
     */
    private TextView patentText;
    private TextView phoneText;

    /**
     * loadMyNum casts getPresent() to MyNumPresenter, which holds only if the presenter in use is
     * the one created here through newPresenter.
     */
    @Override
    public MvpPresenter createPresent() {
        return newPresenter();
    }

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    protected int getLayoutId() {
        // Registration happens here because this method runs once per view creation. It is undone
        // only in onDestroy, so if the view is recreated without the fragment being destroyed,
        // the subscriber is already registered and is left as it is.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        GrowingAnalytics.getInstance().setFragmentPageName(this, "个人中心");
        return R.layout.fragment_mine_main_layout;
    }

    @Override
    protected void initView(View view) {
        // Width -1 is MATCH_PARENT, so the spacer spans the screen and is exactly as tall as the
        // status bar.
        view.findViewById(R.id.statusBar_view).setLayoutParams(new RelativeLayout.LayoutParams(-1, StatusBarUtil.statusBarHeight(getActivity())));
        this.patentText = (TextView) view.findViewById(R.id.patent);
        // Each counter's label and its enclosing layout get this same listener, and onClick
        // handles both ids in one case, so a tap on either lands in the same place.
        view.findViewById(R.id.patent_layout).setOnClickListener(this);
        this.patentText.setOnClickListener(this);
        this.messageText = (TextView) view.findViewById(R.id.message);
        view.findViewById(R.id.message_layout).setOnClickListener(this);
        this.messageText.setOnClickListener(this);
        this.collectionText = (TextView) view.findViewById(R.id.collection);
        view.findViewById(R.id.collection_layout).setOnClickListener(this);
        this.collectionText.setOnClickListener(this);
        this.phoneText = (TextView) view.findViewById(R.id.phone);
        this.nickNameText = (TextView) view.findViewById(R.id.nick_name);
        TextView textView = (TextView) view.findViewById(R.id.login_tv);
        this.loginTipText = textView;
        textView.setOnClickListener(this);
        ImageView imageView = (ImageView) view.findViewById(R.id.avatar);
        this.avatarView = imageView;
        imageView.setOnClickListener(this);
        ImageView imageView2 = (ImageView) view.findViewById(R.id.my_edit);
        this.editView = imageView2;
        imageView2.setOnClickListener(this);
        view.findViewById(R.id.query_ll).setOnClickListener(this);
        view.findViewById(R.id.chat_layout).setOnClickListener(this);
        view.findViewById(R.id.kefu_layout).setOnClickListener(this);
        view.findViewById(R.id.setting_layout).setOnClickListener(this);
        ((LinearLayout) view.findViewById(R.id.user_info_layout)).setOnClickListener(this);
    }

    public MyNumPresenter newPresenter() {
        return new MyNumPresenter();
    }

    /**
     * Refreshes only the header from the session; the counts come separately from loadMyNum in
     * onResume.
     */
    @Override
    public void getNetData() {
        setData();
    }

    /**
     * After sign-in a member id is stored, so loadMyNum now sends its request, and the header
     * switches to the signed-in state.
     */
    @Subscribe
    public void loginSuccess(LoginSuccessEvent event) {
        loadMyNum();
        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadMyNum();
    }

    /**
     * The header is redrawn and the three counter labels are blanked, so counts from the previous
     * account don't stay on screen.
     */
    @Subscribe
    public void loginOutSuccess(LogoutEvent event) {
        setData();
        this.patentText.setText("");
        this.collectionText.setText("");
        this.messageText.setText("");
    }

    @Subscribe
    public void editInfo(UserInfoChangedEvent event) {
        setData();
    }

    /**
     * Chooses the header state from UserSession.isLogin alone: signed in shows phone, name, avatar
     * and the edit icon and hides the login prompt; otherwise fixed welcome text, the default
     * avatar, no edit icon and a visible prompt.
     */
    private void setData() {
        if (UserSession.getInstance().isLogin()) {
            UserInfo userInfo = UserSession.getInstance().getUserInfo();
            this.phoneText.setText(CommonUtils.trimOrDefault(MobileUtils.maskPhone(userInfo.getMember_mobile())));
            this.nickNameText.setText("HI! " + CommonUtils.trimOrDefault(userInfo.getMember_name()));
            // Glide shows the touxiang drawable until the avatar URL loads and crops the result
            // with CircleTransform; the signed-out branch sets the same drawable directly.
            Glide.with(getActivity()).load(userInfo.getMember_avatar()).placeholder(R.drawable.touxiang).transform(new CircleTransform(getActivity())).into(this.avatarView);
            this.editView.setVisibility(View.VISIBLE);
            this.loginTipText.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(this.loginTipText, View.GONE);
            // The early return keeps the signed-out settings below from overwriting the signed-in
            // header.
            return;
        }
        this.nickNameText.setText("欢迎使用蓝鲸平台");
        this.phoneText.setText("发现更多精彩，一键登录");
        this.avatarView.setImageResource(R.drawable.touxiang);
        this.editView.setVisibility(View.GONE);
        this.loginTipText.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(this.loginTipText, View.VISIBLE);
    }

    /**
     * Sends the member id under both userId and memberId, plus appFrom "1", to the presenter; an
     * empty or null id returns first, so signed-out resumes send nothing.
     */
    public void loadMyNum() {
        String memberId = UserSession.getInstance().getMemberId();
        if (TextUtils.isEmpty(memberId)) {
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userId", memberId);
        hashMap.put("memberId", memberId);
        hashMap.put("appFrom", "1");
        ((MyNumPresenter) getPresent()).loadMyNums(getActivity(), hashMap);
    }

    /**
     * Entries are matched by desc: trademark only stores its count, patent and collection store
     * theirs and set a label, message only sets its label, and any other desc is ignored. A null
     * list leaves everything unchanged. An empty count is stored as 0; a non-numeric one makes
     * parseInt throw, which is caught and printed, leaving the stored value as it was.
     */
    @Override
    public void showMyNums(List<MyNumBean> list) {
        if (list == null) {
            return;
        }
        for (MyNumBean myNumBean : list) {
            if (TextUtils.equals(myNumBean.getDesc(), "trademark")) {
                try {
                    String count = myNumBean.getCount();
                    if (TextUtils.isEmpty(count)) {
                        UserSession.getInstance().setBrandMonitorNum(0);
                    } else {
                        UserSession.getInstance().setBrandMonitorNum(Integer.parseInt(count));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(myNumBean.getDesc(), "patent")) {
                // The raw count is shown first so the label still has a value if parsing below
                // throws; on success it is replaced by the sum.
                this.patentText.setText(myNumBean.getCount());
                try {
                    String count2 = myNumBean.getCount();
                    if (TextUtils.isEmpty(count2)) {
                        UserSession.getInstance().setPatentMonitorNum(0);
                    } else {
                        UserSession.getInstance().setPatentMonitorNum(Integer.parseInt(count2));
                    }
                    // The patent entry shows the sum of both stored counts
                    int brandMonitorNum = UserSession.getInstance().getBrandMonitorNum();
                    int patentMonitorNum = UserSession.getInstance().getPatentMonitorNum();
                    // The brand count is whatever is stored when this entry is reached, so a
                    // trademark entry later in the list is not in this sum. Example: trademark "3"
                    // then patent "5" stores 3 and 5 and shows "8".
                    this.patentText.setText("" + (brandMonitorNum + patentMonitorNum));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else if (TextUtils.equals(myNumBean.getDesc(), "collection")) {
                this.collectionText.setText(myNumBean.getCount());
                try {
                    String count3 = myNumBean.getCount();
                    if (TextUtils.isEmpty(count3)) {
                        UserSession.getInstance().setCollectionNum(0);
                    } else {
                        UserSession.getInstance().setCollectionNum(Integer.parseInt(count3));
                    }
                    // Posted only after the count is stored, so subscribers can read the new value
                    // from UserSession; a parse failure skips the post.
                    EventBus.getDefault().post(new CollectionNumChangeEvent());
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            } else if (TextUtils.equals(myNumBean.getDesc(), "message")) {
                // The message count is shown as received and is not stored in the session.
                this.messageText.setText(myNumBean.getCount());
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Login state is read once before dispatch. Avatar, edit icon, collection, message, patent
        // and the user info block need it and call login() when signed out; chat, kefu, search and
        // settings open without it.
        VdsAgent.onClick(this, view);
        boolean isLogin = UserSession.getInstance().isLogin();
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.avatar:
            case R.id.my_edit:
                if (isLogin) {
                    ActivityNavigator.start(getActivity(), UserInfoEditActivity.class);
                    return;
                } else {
                    login();
                    return;
                }
            case R.id.chat_layout:
                ActivityNavigator.start(getActivity(), ChatActivity.class);
                return;
            case R.id.collection:
            case R.id.collection_layout:
                if (isLogin) {
                    ActivityNavigator.start(getActivity(), CollectionActivity.class);
                    return;
                } else {
                    login();
                    return;
                }
            case R.id.kefu:
            case R.id.kefu_layout:
                callKefu();
                return;
            case R.id.login_tv:
                login();
                return;
            case R.id.message:
            case R.id.message_layout:
                if (isLogin) {
                    ActivityNavigator.start(getActivity(), MessageCenterActivity.class);
                    return;
                } else {
                    login();
                    return;
                }
            case R.id.patent:
            case R.id.patent_layout:
                if (isLogin) {
                    // Switches tabs through EventBus instead of starting an activity; the event
                    // carries 3 and 0 to its subscriber.
                    EventBus.getDefault().post(new TabSwitchEvent(3, 0));
                    return;
                } else {
                    login();
                    return;
                }
            case R.id.query_ll:
                // The search screen opens with selectIndex 0.
                bundle.putInt("selectIndex", 0);
                ActivityNavigator.start(getActivity(), SearchMainActivity.class, bundle);
                return;
            case R.id.setting:
            case R.id.setting_layout:
                ActivityNavigator.start(getActivity(), SettingActivity.class);
                return;
            // When signed in, tapping this block does nothing; it only serves as a login prompt.
            case R.id.user_info_layout:
                if (isLogin) {
                    return;
                }
                login();
                return;
            default:
                return;
        }
    }

    /**
     * ACTION_CALL needs CALL_PHONE, so without that permission a dialog is shown whose callback
     * runs requestCallPermission. With it, the kefu dialog opens and the chosen number is dialed
     * directly through a tel: URI.
     */
    private void callKefu() {
        if (!XXPermissions.isGranted(getContext(), "android.permission.CALL_PHONE")) {
            new BottomSheetDialogFactory().showPermissionDialog(getActivity(), "", () -> requestCallPermission());
        } else {
            new BottomSheetDialogFactory().showKefuDialog(getActivity(), new BottomSheetDialogFactory.OnOptionSelectListener() {
                @Override
                public void onSelect(String phone) {
                    Intent intent = new Intent("android.intent.action.CALL");
                    intent.setData(Uri.parse("tel:" + phone));
                    MyFragment.this.startActivity(intent);
                }
            });
        }
    }

    /**
     * On grant, opens the same kefu dialog and call path as callKefu's granted branch; on denial,
     * shows a toast and does not dial.
     */
    private void requestCallPermission() {
        XXPermissions.with(getActivity()).permission("android.permission.CALL_PHONE").request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                new BottomSheetDialogFactory().showKefuDialog(MyFragment.this.getActivity(), new BottomSheetDialogFactory.OnOptionSelectListener() {
                    @Override
                    public void onSelect(String phone) {
                        Intent intent = new Intent("android.intent.action.CALL");
                        intent.setData(Uri.parse("tel:" + phone));
                        MyFragment.this.startActivity(intent);
                    }
                });
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // never true means denied permanently. The system prompt can't be shown again, so
                // the app's settings page is opened instead.
                if (never) {
                    ToastUtil.showToast("拨打电话权限被禁止，请去应用设置打开权限");
                    XXPermissions.startPermissionActivity(MyFragment.this.getActivity(), permissions);
                    return;
                }
                ToastUtil.showToast("拨打电话权限被禁止");
            }
        });
    }

    /**
     * Every signed-out path in this fragment goes through here; the "2.00" argument is passed to
     * LoginManager as it stands.
     */
    private void login() {
        LoginManager.getInstance().login(getActivity(), "2.00");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
