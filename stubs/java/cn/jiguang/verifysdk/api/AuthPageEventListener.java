// Stand-in for JVerification's AuthPageEventListener (one-click sign-in service, not served): events
// of the SDK's auth page.
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {

    public abstract void onEvent(int cmd, String msg);
}
