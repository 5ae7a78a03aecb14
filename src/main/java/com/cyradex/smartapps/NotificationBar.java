/*
 * Shows one text message, taken from the launching intent's Data.Account.fcmMsgKey extra, in a
 * black label. Before that it installs a handler for uncaught exceptions on the current thread and
 * locks some screen sizes to portrait.
 */
package com.cyradex.smartapps;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.Display;
import android.widget.Button;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

public class NotificationBar extends Activity {

    protected int NotificationId;
    Button slideHandleButton;
    SlidingDrawer slidingDrawer;
    String res = "null";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main1);

        // Any uncaught exception on this thread starts a "Communication Failure" toast and is then
        // passed on to the thread group; a new thread needs its own Looper to show a Toast.
        final Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread paramThread, Throwable paramThrowable) {

                new Thread() {
                    @Override
                    public void run() {
                        Looper.prepare();
                        Toast.makeText(NotificationBar.this, "Communication Failure", Toast.LENGTH_LONG).show();
                        Looper.loop();
                    }
                }.start();

                // Passing the exception on to the thread group keeps the normal crash handling
                // after the toast thread has started.
                paramThread.getThreadGroup().uncaughtException(paramThread, paramThrowable);
            }
        };

        Thread.currentThread().setUncaughtExceptionHandler(handler);
        // If the extra is missing, res is null and the label shows empty text.
        res = getIntent().getStringExtra(Data.Account.fcmMsgKey);

        String response = res;
        TextView tview;
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // Portrait is forced when both sides are below 800x1280, or when the width is strictly
        // between 800 and 1280. A 720x1280 screen matches neither branch because its height is not
        // below 1280.
        if (width < 800 && height < 1280) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        } else if (width > 800 && width < 1280) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }

        tview = (TextView) findViewById(R.id.label);
        tview.setTextColor(Color.BLACK);
        tview.setText(response);

    }

}
