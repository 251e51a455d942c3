// Stand-in for the JVerification SDK's JVerificationInterface (one-click sign-in service, not served):
// the members the app calls. By default it answers like a phone on which one-click login is
// unavailable: init succeeds (8000), pre-login fails (7001) and loginAuth fails (6001), so the app
// falls back to its own phone-login screen. Only a test's own call to setTestToken makes pre-login
// succeed (7000) and loginAuth hand out that token (6000). Results are delivered on the calling thread.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {

    private static boolean initSuccess;
    private static boolean authPageOpen;
    private static JVerifyUIConfig uiConfig;
    private static String testToken;

    public static void init(Context context, RequestCallback<String> callback) {
        initSuccess = true;
        callback.onResult(8000, "init success");
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    /**
     * The timeout is ignored and the answer comes at once, unlike JVerification, which asks the
     * carrier's network and reports within the timeout.
     */
    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        if (initSuccess && testToken != null) {
            listener.onResult(7000, "preLogin success", null);
        } else {
            listener.onResult(7001, "one-click login is unavailable on this device", null);
        }
    }

    /**
     * The settings are ignored, so their AuthPageEventListener never gets an event here.
     */
    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        String token = testToken;
        if (initSuccess && token != null) {
            authPageOpen = true;
            listener.onResult(6000, token, null, null);
        } else {
            listener.onResult(6001, "one-click login is unavailable on this device", null, null);
        }
    }

    public static void dismissLoginAuthActivity() {
        authPageOpen = false;
    }

    /** Closes the auth page if one is open and reports code 0 to the callback. */
    public static void dismissLoginAuthActivity(boolean needCloseAnim, RequestCallback<String> callback) {
        boolean wasOpen = authPageOpen;
        authPageOpen = false;
        if (callback != null) {
            callback.onResult(0, wasOpen ? "auth page closed" : "no auth page open");
        }
    }

    /**
     * Test only: with a non-null token, pre-login answers 7000 and loginAuth answers 6000 with this
     * token (to exercise the token exchange); null restores the default "unavailable" answers.
     */
    public static void setTestToken(String token) {
        testToken = token;
    }
}
