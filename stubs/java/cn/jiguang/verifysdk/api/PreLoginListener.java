// Stand-in for JVerification's PreLoginListener (one-click sign-in service, not served): the result of
// pre-login (7000 = the number can be used for one-click login).
package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

public interface PreLoginListener {

    void onResult(int code, String content, JSONObject extras);
}
