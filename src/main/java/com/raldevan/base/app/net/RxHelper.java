package com.raldevan.base.app.net;

import android.text.TextUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * RxJava 工具类：线程切换 & 响应解包
 */
public class RxHelper {

    // Stands for "no data"; BaseObserver hands it to onSuccess as null, so no cast fails.
    static final Object NO_DATA = new Object();

    /**
     * 生成 RxJava 线程切换 Transformer（回调线程→主线程）
     *
     * @param <T> 泛型
     * @return ObservableTransformer
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        // Subscription runs on the scheduler from Schedulers.io(), and results are delivered on
        // the Android main thread, so subscribers can touch views.
        return upstream -> upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 生成响应体拆包 Transformer
     * <ul>
     *   <li>成功（isSuccess 或 code 为 200/20）→ 发射实体 T，data 为空时发射新建 Object（空实体）</li>
     *   <li>code 为 500 → 推送带固定提示的 ApiException 错误</li>
     *   <li>其他返回 → 推送带服务端 msg 的 ApiException 错误</li>
     * </ul>
     *
     * @param <T> 泛型
     * @return ObservableTransformer
     */
    public static <T> ObservableTransformer<Response<T>, T> handleResponse() {
        // Each response maps to exactly one emission or one error; the checks run in order, so
        // isSuccess wins before any code comparison.
        return upstream -> upstream.flatMap(new Function<Response<T>, ObservableSource<T>>() {
            @Override
            public ObservableSource<T> apply(Response<T> response) throws Exception {
                // 接口成功：data 为空时填充空实体避免空指针
                if (response.isSuccess()) {
                    // A null data value would otherwise reach onNext, which RxJava rejects, so an
                    // empty placeholder is put in first.
                    if (response.getData() == null) {
                        response.setData((T) NO_DATA);
                    }
                    return RxHelper.justEmit(response.getData());
                }
                // 成功响应
                if (TextUtils.equals(response.getCode(), "200")) {
                    // Codes are compared as strings, so "200" matches but a padded or
                    // numeric-looking variant such as "0200" does not.
                    if (response.getData() == null) {
                        response.setData((T) NO_DATA);
                    }
                    return RxHelper.justEmit(response.getData());
                }
                // 特殊处理 code=20 的情况
                if (TextUtils.equals(response.getCode(), "20")) {
                    // Code "20" gets the same success handling as "200".
                    if (response.getData() == null) {
                        response.setData((T) NO_DATA);
                    }
                    return RxHelper.justEmit(response.getData());
                }
                // 服务端错误：统一提示网络异常
                if (TextUtils.equals(response.getCode(), "500")) {
                    // For code 500 the server's msg is dropped and the fixed prompt is shown
                    // instead.
                    return Observable.error(new ApiException(response.getCode(), "网络开小差了，请稍后再试"));
                }
                // Every other code carries the server msg through unchanged, even if it is null.
                return Observable.error(new ApiException(response.getCode(), response.getMsg()));
            }
        });
    }

    /**
     * 将单个实体包装为 Observable 发射
     */
    private static <T> Observable<T> justEmit(T item) {
        // Emission is deferred until subscription, so nothing is sent until the downstream
        // subscribes.
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> e) {
                // Anything thrown by onNext or onComplete is turned into onError rather than
                // escaping the subscribe call.
                try {
                    e.onNext(item);
                    e.onComplete();
                } catch (Exception ex) {
                    e.onError(ex);
                    ex.printStackTrace();
                }
            }
        });
    }
}
