/*
 * Handles the user opening a push notification. onCreate sets a bare TextView as content and then
 * reads the notification payload, taking the intent's data URI first and falling back to the
 * JMessageExtra extra. It logs the payload and hands over to SplashActivity.
 */
package com.norrerex.app.jpush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.norrerex.app.activities.SplashActivity;

public class OpenClickActivity extends Activity {
    private TextView mTextView;
    //onCreate 方法中调用handleNotificationOpen(); 方法处理点击事件
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTextView = new TextView(this);
        setContentView(mTextView);

        handleNotificationOpen();
    }


    private void handleNotificationOpen() {

        Log.d("OpenClickActivity", "用户点击打开了通知");

        // 1.获取intent中跳转的URI
        String nextLevelIntentUri = null;
        if (getIntent().getData() != null) {
            nextLevelIntentUri = getIntent().getData().toString();
        }

        // 2.没有URI时读取通知附带的 JMessageExtra
        if (TextUtils.isEmpty(nextLevelIntentUri) && getIntent().getExtras() != null) {
            nextLevelIntentUri = getIntent().getExtras().getString("JMessageExtra");
        }
        Log.d("OpenClickActivity", "msg content is " + nextLevelIntentUri);

        // 3.进入应用
        startActivity(new Intent(this, SplashActivity.class));
        // finish() removes this activity so that Back from the splash flow does not return to it.
        finish();
    }
}
