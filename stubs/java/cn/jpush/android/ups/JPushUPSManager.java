// Stand-in for JPush's JPushUPSManager (push service, not served): turning push on/off resumes or
// stops the stand-in's push and reports return code 0 to the callback on the calling thread.
package cn.jpush.android.ups;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class JPushUPSManager {

    public static void turnOnPush(Context context, UPSTurnCallBack callback) {
        JPushInterface.resumePush(context);
        if (callback != null) {
            callback.onResult(new TokenResult(0));
        }
    }

    public static void turnOffPush(Context context, UPSTurnCallBack callback) {
        JPushInterface.stopPush(context);
        if (callback != null) {
            callback.onResult(new TokenResult(0));
        }
    }
}
