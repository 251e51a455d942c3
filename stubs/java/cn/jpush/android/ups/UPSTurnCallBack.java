// Stand-in for JPush's UPSTurnCallBack (push service, not served): as the app's callers override it,
// onResult takes an Object, which is the TokenResult of the operation.
package cn.jpush.android.ups;

public interface UPSTurnCallBack {

    void onResult(Object result);
}
