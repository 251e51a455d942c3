/*
 * Sends member-profile changes and avatar uploads to ApiService, each behind a loading indicator
 * bound to the activity. Both chains unwrap the answer to a MemberInfo. A saved profile goes to
 * showMemberInfo and an uploaded avatar to showMemberUpdate, and any failure becomes a toast
 * instead.
 */
package com.norrerex.app.presenter;

import android.app.Activity;

import com.norrerex.app.api.ApiService;
import com.norrerex.app.bean.MemberInfo;
import com.norrerex.app.view2.MemberView;
import com.raldevan.base.app.mvp.MvpPresenter;
import com.raldevan.base.app.net.BaseObserver;
import com.raldevan.base.app.net.LoadingTransformer;
import com.raldevan.base.app.net.RetrofitClient;
import com.raldevan.base.app.net.RxHelper;
import com.raldevan.base.app.util.KvStore;
import com.raldevan.base.app.util.ToastUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 会员资料：保存单项资料、上传头像
 */
public class MemberPresenter extends MvpPresenter<MemberView> {

    /**
     * Saves the fields in params (Action=saveMemberInfo); the saved member comes back to
     * showMemberInfo.
     */
    public void loadMemberInfo(Activity activity, HashMap<String, String> params) {
        // The caller's map, with the common parameters added, is the whole request sent through
        // getMemberInfo. The answer is unwrapped to a MemberInfo before it reaches the view.
        RetrofitClient.getInstance()
                .createService(ApiService.class)
                .getMemberInfo(RetrofitClient.addCommonParams(params))
                .compose(getView().bindLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<MemberInfo>() {
                    @Override
                    public void onSuccess(MemberInfo data) {
                        getView().showMemberInfo(data);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }

    /**
     * Uploads the image file as the member's avatar (multipart, Action=uploadAvatar, file part
     * "file"); the updated member comes back to showMemberUpdate.
     */
    public void uploadAvatar(Activity activity, String filePath) {
        File file = new File(filePath);
        MediaType text = MediaType.parse("text/plain");
        // Each map key becomes a multipart part name and each value its body; the plain fields are
        // sent as text/plain.
        Map<String, RequestBody> params = new HashMap<>();
        params.put("Action", RequestBody.create(text, "uploadAvatar"));
        // member_id and token are read from KvStore and become an empty string when nothing is
        // stored; the request is sent either way.
        params.put("member_id", RequestBody.create(text, KvStore.getInstance().getString("member_id", "")));
        params.put("token", RequestBody.create(text, KvStore.getInstance().getString("token", "")));
        params.put("file\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        RetrofitClient.getInstance()
                .createService(ApiService.class)
                .uploadAvatar(params)
                .compose(getView().bindLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .compose(RxHelper.applySchedulers())
                .compose(RxHelper.handleResponse())
                .subscribe(new BaseObserver<MemberInfo>() {
                    @Override
                    public void onSuccess(MemberInfo data) {
                        getView().showMemberUpdate(data);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void subscribe(Disposable d) {
                        addSubscribe(d);
                    }
                });
    }
}
