/*
 * Walks the app from its launcher intent to the main screen, one activity at a time. Each next
 * activity is read from the intent the previous one started and is built by start, which then
 * calls settle. settle alternates main-looper time with real sleeps so background answers can
 * arrive. show prints a screen's visible texts and draws its root view into a PNG in dir. The
 * steps must stay in this order, since each screen starts the next only after the click made on
 * it.
 */
package com.norrerex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a person would see it (not a test; `mvn test` skips it by its name):
 * mvn -q test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
 * The stand-in server and the app from its launcher, through the privacy prompt (agreeing) and the
 * first-start guide to the main screen and its five tabs; prints each screen's texts and saves a
 * screenshot of each under target/run/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {
    /** target/run (next to test-classes, which holds robolectric.properties). */
    private final File dir = new File(new File(RunApp.class.getResource("/robolectric.properties").getPath()).getParentFile().getParentFile(), "run");

    @Test
    public void run() throws Exception {
        // The folder must exist before show writes its files into it.
        dir.mkdirs();
        TestSupport.server();
        Context app = ApplicationProvider.getApplicationContext();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launch);
        show("1-splash", splash.getWindow().getDecorView());
        // One second of looper time lets the splash screen put up its dialog, which
        // getLatestDialog then reads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog prompt = ShadowDialog.getLatestDialog();
        show("2-privacy-prompt", prompt.getWindow().getDecorView());
        prompt.findViewById(R.id.sure).performClick();

        Activity guide = start(shadowOf(splash).getNextStartedActivity());
        ((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(4, false);
        settle();
        show("3-guide-last-page", guide.getWindow().getDecorView());
        guide.findViewById(R.id.tv_enter).performClick();

        Activity main = start(shadowOf(guide).getNextStartedActivity());
        // null when the main screen started nothing on opening.
        Intent loginPrompt = shadowOf(main).getNextStartedActivity();
        System.out.println("== main screen opened " + (loginPrompt == null ? "nothing" : loginPrompt.getComponent().getShortClassName())
                + " on top (first-start login prompt)");
        int[] tabs = {R.id.ll_tab_one, R.id.ll_tab_two, R.id.ll_tab_three, R.id.ll_tab_four, R.id.ll_tab_five};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            settle();
            // Files are numbered 4 to 8, after the first three screens.
            show((4 + i) + "-main-tab-" + (i + 1), main.getWindow().getDecorView());
        }
        System.out.println("Screenshots in " + dir.getAbsolutePath());
    }

    private static Activity start(Intent intent) throws Exception {
        // asSubclass throws ClassCastException if the intent names a class that is not an
        // Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Lets the stand-in server's answers arrive and be shown. */
    private static void settle() throws InterruptedException {
        // Forty rounds give 2 s of looper time (40 x 50 ms) and about 1 s of real time (40 x 25
        // ms) for background threads.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
    }

    private void show(String name, View root) throws Exception {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + name + ": " + String.join(" | ", texts));
        // The root must already have a size, since createBitmap rejects a zero width or height.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View v, List<String> texts) {
        // Listed before the visible-rectangle check, so a shown WebView outside the screen still
        // appears with its URL.
        if (v instanceof WebView && v.isShown()) {
            texts.add("[web page " + ((WebView) v).getUrl() + "]");
        }
        // A hidden or fully clipped view is skipped together with all its children.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Newlines become spaces so each screen's texts stay on one output line.
            texts.add(((TextView) v).getText().toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
