// Stand-in for JVerification's VerifyListener (one-click sign-in service, not served): the result of
// the auth page (6000 = a login token in the second argument; otherwise a message).
package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

public interface VerifyListener {

    void onResult(int code, String content, String operator, JSONObject operatorReturn);
}
