/*
 * Loading this class starts the stub server once per JVM and fixes toktik.server before Utils
 * reads it; each test calls Host.boot first, which loads the class. boot registers the content
 * providers, startApp and startNext bring up activities from the intents the app queues, waitFor
 * pumps the main looper until a condition holds, and setOnline changes what
 * Utils.isConnectingToInternet sees.
 */
package com.jaltedor.toktik;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.jaltedor.toktik.dashboard.SplashScreen;

import java.net.URI;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * Does the host's part for the tests: the stub server in-process on the port that toktik.server
 * names (Maven reserves a free one), Retrofit on its Android platform as on a device (its callbacks
 * on the main thread), the content providers that the manifest declares, and waiting for the app's
 * asynchronous work on the main looper.
 */
public final class Host {
    public static final StubServer SERVER = startServer();

    private Host() {
    }

    private static StubServer startServer() {
        String vmName = System.getProperty("java.vm.name");
        // Retrofit chooses its platform when retrofit2.Platform initializes, checking
        // java.vm.name. Reporting Dalvik makes it choose the Android platform, whose callbacks
        // post to the main looper. The real name is restored in finally, even if startup fails.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Passing initialize=true forces that check to run now, while the property still says
            // Dalvik.
            Class.forName("retrofit2.Platform", true, Host.class.getClassLoader());
            String base = System.getProperty("toktik.server");
            // With no property set, port 0 lets the stub pick a free port. Otherwise it binds the
            // port that toktik.server names, e.g. 8123 for a base ending in :8123.
            StubServer server = StubServer.start(base == null ? 0 : URI.create(base).getPort());
            if (base == null) {
                // Publishing the actual base URL makes Utils.SERVER, read later, point at this
                // same server.
                System.setProperty("toktik.server", server.baseUrl());
            }
            return server;
        } catch (Exception e) {
            // Thrown from static initialization, this reaches the first user of Host as an
            // ExceptionInInitializerError.
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vmName);
        }
    }

    /** Creates the content providers that the manifest declares, as Android does when it starts the app. */
    public static void boot() throws Exception {
        // FileProvider keeps its roots for the process; each test has a new external storage folder.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        Context app = RuntimeEnvironment.getApplication();
        // GET_PROVIDERS fills info.providers from the manifest. Each provider is created with its
        // own ProviderInfo, so its authority matches the one the app uses.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    /**
     * Starts the app as its launcher does: the splash runs against the stub server until it hands
     * over, then the activity it started comes up.
     */
    public static Activity startApp() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The splash finishing itself is the point at which it has queued the next activity.
        waitFor("the splash to hand over", splash::isFinishing);
        return startNext();
    }

    /** Brings up the activity that the app started last, as Android would. */
    public static Activity startNext() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent must name an explicit component, since the class is read from getComponent.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // One idle runs the work the activity posted during setup, before the caller inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Waits for the app to start an activity and returns its intent. */
    public static Intent started() {
        // peek leaves the intent queued, so the following get returns and removes that same
        // intent.
        waitFor("an activity to start", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Each pass runs everything due on the paused main looper, where Retrofit callbacks
            // land, then sleeps 5 ms so server threads can reply.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online installs a connected Wi-Fi NetworkInfo; offline installs none, which
        // isConnectingToInternet reads as false.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
