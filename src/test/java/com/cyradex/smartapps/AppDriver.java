package com.cyradex.smartapps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;

import com.cyradex.smartapps.pojo.AppSharedPreferences;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the stand-in server, as a person would: from Splash on. */
public class AppDriver {

    /** Robolectric's stock TabHost and TabSpec shadows only record the tabs (no indicators, no content); these let the platform's code run. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
    public final StandInServer server;
    public Activity current;

    public AppDriver(boolean tablet) {
        this(StandInServer.start(0), tablet);
    }

    public AppDriver(StandInServer server, boolean tablet) {
        this.server = server;
        // Set before any activity is built, so resources resolve to the tablet layouts.
        if (tablet) RuntimeEnvironment.setQualifiers("xlarge-land");
        // Drops the preferences instance a previous test left in the static field.
        AppSharedPreferences.sharedPreferences = null;
        // a new process starts with the side menu hidden
        MainLayout.currentMenuState = MainLayout.MenuState.HIDDEN;
        Context app = RuntimeEnvironment.getApplication();
        // a device starts the manifest's content providers with the process; Robolectric does not
        if (FirebaseApp.getApps(app).isEmpty())
            Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.cyradex.smartapps.firebaseinitprovider");
        AppSharedPreferences prefs = AppSharedPreferences.getSharedPreferences(app);
        // Points the app at the test server on the loopback address over plain HTTP.
        prefs.setHost("127.0.0.1:" + server.port());
        prefs.setPort(server.port());
        prefs.setHttps(false);
    }

    /** Starts an activity and lets the app go on until it stops moving to a new screen. */
    public Activity launch(Class<? extends Activity> start) {
        return follow(Robolectric.buildActivity(start).setup().get());
    }

    /** Lets background work and the main looper run; follows each activity the app starts. */
    public Activity follow(Activity activity) {
        current = activity;
        // At most 400 rounds, and the count restarts on every new screen. The loop ends after more
        // than 8 rounds with no new activity and no AsyncTask busy.
        for (int i = 0; i < 400; i++) {
            settle();
            Intent next = shadowOf(current).getNextStartedActivity();
            // Intents with no component, such as implicit ones, are not followed.
            if (next != null && next.getComponent() != null) {
                ActivityController<? extends Activity> c = Robolectric.buildActivity(activityClass(next), next);
                current = c.setup().get();
                i = 0;
            }
            if (next == null && i > 8 && backgroundIdle()) break;
        }
        return current;
    }

    /** No AsyncTask is running or waiting (server calls run in them). */
    private static boolean backgroundIdle() {
        // Only this pool is watched. Work run on any other executor is not waited for.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
    }

    /** Runs the main looper and gives AsyncTasks time to finish. */
    public void settle() {
        // Five 20 ms sleeps give background threads about 100 ms to post their results. The final
        // idle runs whatever they posted last.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Lets the clock run a second, so the side menu's slide ends. */
    public void slide() {
        // Moves the main looper's clock ahead, so delayed animation frames run without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Draws the current screen into a PNG under target/screens/. */
    public File screenshot(String name) throws Exception {
        View root = current.getWindow().getDecorView();
        // A window that is not laid out yet has width 0, so 1080x1920 is used instead.
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            // Centres the dialog: an 800-wide dialog on 1080 is shifted by 140.
            canvas.translate((w - top.getWidth()) / 2f, (h - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out;
    }
}
