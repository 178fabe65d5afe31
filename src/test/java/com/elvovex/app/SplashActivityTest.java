/*
 * Checks where the splash screen goes once 2.5 seconds of main-looper time have passed: to login
 * when logged out, and to the main screen when logged in.
 */
package com.elvovex.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class SplashActivityTest extends AppTest {

    private SplashActivity splashAfterItsDelay() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the paused main looper by 2.5 s, so the splash screen's delayed step runs
        // without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        return splash;
    }

    @Test
    public void loggedOutItOpensLogin() {
        SplashActivity splash = splashAfterItsDelay();
        open(LoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loggedInItOpensMain() {
        login("zhujian", "123456");
        splashAfterItsDelay();
        open(MainActivity.class);
    }
}
