/*
 * Robolectric tests of AppOpenManager as the user leaves the app and returns to it. setUp boots
 * the host and puts the process-wide lifecycle owner back to a new process's state. It then clears
 * the static showing flag, creates the manager and walks the app from the splash to the main menu.
 * The tests return to the app more than once. The first return only loads an ad, and a later
 * return shows the ad held and then loads a replacement. The second test checks that the splash
 * flag stops both showing and loading.
 */
package com.jaltedor.toktik.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.jaltedor.toktik.Host;
import com.jaltedor.toktik.dashboard.MainMenuActivity;
import com.jaltedor.toktik.dashboard.SplashScreen;
import com.jaltedor.toktik.utils.Utils;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {
    private AppOpenManager manager;
    /**
     * The running main menu, which leaveAndComeBack pauses, stops and brings back.
     */
    private ActivityController<MainMenuActivity> menu;

    /**
     * Robolectric makes a new application for each test, but ProcessLifecycleOwner is one per JVM
     * and still counts the earlier tests' activities and holds their managers. This sets it back
     * to a new process's state, after its initializer ran (Host.boot).
     */
    private static void freshProcessLifecycle() throws Exception {
        // A new registry in the CREATED state replaces the one that may still be STARTED or
        // RESUMED from an earlier test's activities.
        LifecycleOwner owner = ProcessLifecycleOwner.get();
        LifecycleRegistry registry = new LifecycleRegistry(owner);
        // The counters go to zero and both sent flags go to true, so the owner sees the process as
        // in the background and the first activity start counts as a fresh start.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        set(owner, "mRegistry", registry);
        set(owner, "mStartedCounter", 0);
        set(owner, "mResumedCounter", 0);
        set(owner, "mPauseSent", true);
        set(owner, "mStopSent", true);
    }

    /**
     * Looks the field up on ProcessLifecycleOwner itself, so the target must be that owner; a name
     * the library lacks makes getDeclaredField throw.
     */
    private static void set(Object target, String name, Object value) throws Exception {
        Field field = ProcessLifecycleOwner.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    @Before
    public void setUp() throws Exception {
        Host.boot();
        freshProcessLifecycle();
        // The flag is static and would otherwise carry a value left by an earlier test.
        AppOpenManager.isShowingAd = false;
        // What TokTikApp.onCreate does; Android runs it after the initializer, as here.
        manager = new AppOpenManager(RuntimeEnvironment.getApplication());
        menu = startApp();
    }

    /** Starts the app as Host.startApp does, and ends the finished splash as Android does. */
    private static ActivityController<MainMenuActivity> startApp() {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        // The splash finishes itself after its own work, and waitFor polls until it has.
        Host.waitFor("the splash to hand over", splash.get()::isFinishing);
        // Destroying the splash keeps it out of the started-activity count, so only the menu
        // counts as the app being in the foreground.
        splash.pause().stop().destroy();
        // Reuses the intent the splash fired, so the menu starts with the same extras it would get
        // on a device.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(MainMenuActivity.class, next).setup();
    }

    /** The user leaves the app and comes back to it. */
    private void leaveAndComeBack() {
        menu.pause().stop();
        // Advancing the main looper by a second runs the tasks that the stop posted with a delay,
        // so the app is seen as gone before it resumes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        menu.restart().resume();
    }

    @Test
    public void comingBackShowsTheAppOpenAdAndLoadsTheNext() {
        // Nothing has been loaded yet, so the first return has no ad to show and only starts a
        // load.
        assertNull(manager.appOpenAd);
        leaveAndComeBack();
        assertFalse(AppOpenManager.isShowingAd);
        // Idling the looper lets the load started on return complete.
        shadowOf(Looper.getMainLooper()).idle();
        AppOpenAd first = manager.appOpenAd;
        assertNotNull(first);

        // The second return finds the held ad and shows it over the menu activity.
        leaveAndComeBack();
        assertTrue(AppOpenManager.isShowingAd);
        assertSame(menu.get(), manager.currentActivity);
        // Idling lets the shown ad close, which clears the flag and loads a new ad, so the
        // instance differs from the first.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppOpenManager.isShowingAd);
        assertNotNull(manager.appOpenAd);
        assertNotSame(first, manager.appOpenAd);
    }

    @Test
    public void nothingShowsOrLoadsWhileTheSplashFlagIsSet() {
        // One return loads an ad, so the test has an instance to compare against.
        leaveAndComeBack();
        shadowOf(Looper.getMainLooper()).idle();
        AppOpenAd held = manager.appOpenAd;

        // While the flag is set, a return neither shows the held ad nor replaces it, so the same
        // instance remains after idling.
        Utils.isSplashOpen = true;
        try {
            leaveAndComeBack();
            assertFalse(AppOpenManager.isShowingAd);
            shadowOf(Looper.getMainLooper()).idle();
            assertSame(held, manager.appOpenAd);
        } finally {
            // The flag is static, so it is reset even when an assertion fails.
            Utils.isSplashOpen = false;
        }
    }
}
