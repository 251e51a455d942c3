package com.norrerex.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.raldevan.base.app.bean.UserInfo;
import com.raldevan.base.app.session.UserSession;

import java.util.function.BooleanSupplier;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jpush.android.api.JPushInterface;
import stubserver.BackendServer;

/** Shared by the tests: the stand-in server (one per run), waiting for answers, a logged-in member. */
public final class TestSupport {
    private static BackendServer server;

    private TestSupport() {
    }

    /** The stand-in server, started once, with the app pointed at it and the stand-ins reset. */
    public static synchronized BackendServer server() {
        if (server == null) {
            retrofitCallsBackOnMainThread();
            server = BackendServer.start();
        }
        server.useForApp();
        JVerificationInterface.setTestToken(null);
        JPushInterface.setTestAliasErrorCode(0);
        return server;
    }

    /**
     * Retrofit picks its platform once, by the VM name: on a phone (Dalvik) enqueue() call-backs run
     * on the main thread; on the JVM they would run on OkHttp's threads and touch views from there.
     */
    private static void retrofitCallsBackOnMainThread() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, TestSupport.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** A loopback port that nothing listens on, for a request that cannot reach the server. */
    public static int closedPort() {
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            return s.getLocalPort();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in through the server's SMS-code login, as the phone-login screen does, and saves the session. */
    public static UserInfo loginAs(String phone) {
        UserInfo user = new Gson().fromJson(server().loginMember(phone), UserInfo.class);
        UserSession.getInstance().saveLogin(user);
        return user;
    }
}
