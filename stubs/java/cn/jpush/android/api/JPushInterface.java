// Stand-in for JPush's JPushInterface (push service, not served): the members the app calls. It keeps
// the push state and the alias in memory and reports each alias operation to the app's
// JPushMessageReceiver, as the push service does (the receiver must be declared in the manifest with an
// intent-filter for ACTION_RECEIVE_MESSAGE). Nothing is sent anywhere.
package cn.jpush.android.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {

    /** The intent action that the app's receiver declares for operation results. */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    private static boolean initialized;
    private static boolean pushStopped;
    private static boolean smartPushEnabled = true;
    private static String alias;
    private static int testAliasErrorCode;

    /**
     * Only a flag is set here, whereas JPush's init starts its service and registers the device
     * with the push server.
     */
    public static void init(Context context) {
        initialized = true;
    }

    public static void setSmartPushEnable(Context context, boolean enable) {
        smartPushEnabled = enable;
    }

    public static boolean isPushStopped(Context context) {
        return pushStopped;
    }

    public static void stopPush(Context context) {
        pushStopped = true;
    }

    public static void resumePush(Context context) {
        pushStopped = false;
    }

    /**
     * Any alias, including null or an empty one, succeeds with error code 0 unless a test error
     * code is set, whereas JPush checks the alias and can also fail when the network or server is
     * unavailable.
     */
    public static void setAlias(Context context, int sequence, String newAlias) {
        int errorCode = testAliasErrorCode;
        if (errorCode == 0) {
            alias = newAlias;
        }
        report(context, sequence, errorCode, newAlias);
    }

    public static void deleteAlias(Context context, int sequence) {
        int errorCode = testAliasErrorCode;
        String old = alias;
        if (errorCode == 0) {
            alias = null;
        }
        report(context, sequence, errorCode, old);
    }

    // Delivered as a broadcast reaches a manifest-declared receiver: each receiver that the package
    // manager resolves for the action gets a new instance and onReceive on the main thread.
    private static void report(Context context, int sequence, int errorCode, String reportedAlias) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(app.getPackageName());
        intent.putExtra(JPushMessageReceiver.EXTRA_OPERATION, JPushMessageReceiver.OPERATION_ALIAS);
        intent.putExtra(JPushMessageReceiver.EXTRA_SEQUENCE, sequence);
        intent.putExtra(JPushMessageReceiver.EXTRA_ERROR_CODE, errorCode);
        intent.putExtra(JPushMessageReceiver.EXTRA_ALIAS, reportedAlias);
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            Intent delivered = new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name);
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    BroadcastReceiver receiver = (BroadcastReceiver) app.getClassLoader()
                            .loadClass(info.activityInfo.name).getDeclaredConstructor().newInstance();
                    receiver.onReceive(app, delivered);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create push receiver " + info.activityInfo.name, e);
                }
            });
        }
    }

    /** Test only: the alias currently bound in this stand-in (null when none). */
    public static String getTestAlias() {
        return alias;
    }

    /**
     * Test only: makes every later setAlias/deleteAlias fail with this error code (the alias is then
     * left as it was) until it is set back to 0.
     */
    public static void setTestAliasErrorCode(int errorCode) {
        testAliasErrorCode = errorCode;
    }
}
