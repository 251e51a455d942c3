// Stand-in for JVerification's JVerifyUIClickCallback (one-click sign-in service, not served): a click
// on a custom view the app adds to the auth page.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {

    void onClicked(Context context, View view);
}
