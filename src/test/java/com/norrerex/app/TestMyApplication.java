/*
 * Extends the app's application class and uses Robolectric's TestLifecycleApplication hooks to
 * drive every activity a test left alive down to destroyed. The androidx lifecycle monitor finds
 * those activities by their current stage.
 */
package com.norrerex.app;

import android.app.Activity;
import android.app.Instrumentation;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * The app as the tests run it (Robolectric picks a Test-prefixed application by its name). After each test it
 * closes the screens the test left open, as leaving them does on a phone: they unsubscribe from the app-wide
 * EventBus and drop their unanswered requests, so none of them answers the next test's events or reaches its
 * main looper with a late answer.
 */
public class TestMyApplication extends MyApplication implements TestLifecycleApplication {
    /**
     * Nothing is needed before a test, but the interface requires these two hooks.
     */
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        ActivityLifecycleMonitor screens = ActivityLifecycleMonitorRegistry.getInstance();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Each stage's list is copied before looping, because a lifecycle call moves that activity
        // to another stage while the list is read. Resumed screens are paused first, so they are
        // found again among the paused ones in the next loop.
        for (Activity a : new ArrayList<>(screens.getActivitiesInStage(Stage.RESUMED))) {
            instrumentation.callActivityOnPause(a);
        }
        for (Stage stage : new Stage[]{Stage.STARTED, Stage.PAUSED}) {
            for (Activity a : new ArrayList<>(screens.getActivitiesInStage(stage))) {
                instrumentation.callActivityOnStop(a);
            }
        }
        // The destroy loop runs last, so activities stopped just above are found in the stopped
        // stage and pass through every step in the platform's order.
        for (Stage stage : new Stage[]{Stage.CREATED, Stage.STOPPED}) {
            for (Activity a : new ArrayList<>(screens.getActivitiesInStage(stage))) {
                instrumentation.callActivityOnDestroy(a);
            }
        }
    }
}
