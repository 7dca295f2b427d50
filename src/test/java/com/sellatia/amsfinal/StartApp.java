package com.sellatia.amsfinal;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start, with Robolectric as its host: launches the launcher activity that the manifest
 * names, lets the splash's 3 s pass, and prints the screen it opens with the texts that screen
 * shows. It asserts nothing and is run by name: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void print(View view) {
        if (view instanceof TextView && view.isShown())
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }

    /** Launches the launcher activity and waits until the splash's thread has posted its 3 s delay. */
    static Activity startApp() throws Exception {
        Activity splash = launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.sellatia.amsfinal"));
        while (shadowOf(getMainLooper()).getNextScheduledTaskTime().isZero()) Thread.sleep(5);
        return splash;
    }

    @Test
    public void start() throws Exception {
        Activity splash = startApp();
        System.out.println("Started " + splash.getClass().getSimpleName());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity screen = launch(shadowOf(splash).getNextStartedActivity());
        System.out.println("After 3 s: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }
}
