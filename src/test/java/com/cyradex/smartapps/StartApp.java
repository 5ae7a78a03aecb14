package com.cyradex.smartapps;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: launches Splash against the stand-in server, lets the app go as it goes at
 * start and writes a PNG of the screen it shows (-Dtablet=true for the tablet side).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Reads the system property "tablet"; unset, or anything but "true" ignoring case, gives
        // the phone side.
        boolean tablet = Boolean.getBoolean("tablet");
        AppDriver driver = new AppDriver(tablet);
        try {
            Activity shown = driver.launch(Splash.class);
            String name = (tablet ? "tablet-" : "phone-") + shown.getClass().getSimpleName();
            System.out.println("Screen shown: " + shown.getClass().getName() + " -> " + driver.screenshot(name));
        } finally {
            driver.server.stop();
        }
    }
}
