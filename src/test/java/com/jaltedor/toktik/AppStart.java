/*
 * Resolves the launcher activity from the manifest instead of naming it, builds it, and then
 * loops. Each pass waits until the current screen finishes, brings up the activity it queued, and
 * prints that screen's visible texts. The loop stops at MainMenuActivity.
 */
package com.jaltedor.toktik;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would, with Robolectric as the host: the stub server runs in-process
 * (Host), the manifest's content providers start, the launcher activity named by the manifest starts, and each screen it hands over to
 * starts in turn until the main menu is up. Prints what the screens show. Run it with the
 * README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Host.boot();
        System.out.println("Server: " + Host.SERVER.baseUrl());
        // setPackage limits resolution to this app, so only its own launcher activity can answer.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        // The resolved component is set on the intent, so the activity receives the same explicit
        // intent a launcher would send.
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity screen = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch)
                .setup().get();
        print(screen);
        // Compares the simple name to stop on the main menu. A screen that never finishes makes
        // waitFor fail after ten seconds instead of looping forever.
        while (!screen.getClass().getSimpleName().equals("MainMenuActivity")) {
            Activity current = screen;
            // A screen finishing is taken as the sign that it has queued the next activity.
            Host.waitFor(current.getClass().getSimpleName() + " to hand over", current::isFinishing);
            screen = Host.startNext();
            print(screen);
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        System.out.println(texts(screen.getWindow().getDecorView()));
    }

    /** The visible texts of a screen, one per line. */
    private static String texts(View view) {
        // A hidden or missing view skips its whole subtree, so texts under a GONE container never
        // print.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        // Empty TextViews add nothing, which keeps blank lines out of the output.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
