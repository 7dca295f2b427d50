/*
 * Covers the launch path: the splash the launcher opens, what it starts after its delay or on a
 * tap, and the two Log_or_Reg buttons. The splash is started through StartApp.startApp, which
 * returns only once the splash's 3 s delay is posted, so the timed idling below counts from that
 * delay.
 */
package com.sellatia.amsfinal;

import static android.os.Looper.getMainLooper;
import static com.sellatia.amsfinal.Screens.click;
import static com.sellatia.amsfinal.Screens.next;
import static com.sellatia.amsfinal.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the app at its launcher activity, the splash, once its 3 s delay is posted. */
    static Splash_Screen splash() throws Exception {
        return (Splash_Screen) StartApp.startApp();
    }

    @Test
    public void splashOpensLogOrRegAfterThreeSeconds() throws Exception {
        Splash_Screen splash = splash();
        // Idling 2900 ms stops just short of the delay; the next 100 ms reaches it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(next(splash));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(".Log_or_Reg", next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOpensHomeWhenATeacherIsLoggedIn() throws Exception {
        // A stored "id" in the "test" preferences makes the splash open Home instead of
        // Log_or_Reg.
        RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE).edit().putString("id", "li").commit();
        Splash_Screen splash = splash();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(".Home", next(splash));
    }

    @Test
    public void tapOnSplashGoesOnAtOnceAndBackClosesIt() throws Exception {
        Splash_Screen tapped = splash();
        // Tapping the ams view goes on at once, without waiting out the delay.
        click(tapped, R.id.ams);
        assertEquals(".Log_or_Reg", next(tapped));
        assertTrue(tapped.isFinishing());

        Splash_Screen closed = splash();
        closed.onBackPressed();
        assertTrue(closed.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // next() consumes each started intent, so null here means the delayed task started no
        // further screen from either splash.
        assertNull(next(tapped));
        assertNull(next(closed));
    }

    @Test
    public void logOrRegOpensLoginAndRegistration() {
        Log_or_Reg screen = start(Log_or_Reg.class, null);
        click(screen, R.id.btn_log);
        assertEquals(".Teacher_Login", next(screen));
        // The log-in intent was already consumed, so this sees only the registration start.
        click(screen, R.id.btn_register);
        assertEquals(".Teacher_Registration", next(screen));
    }
}
