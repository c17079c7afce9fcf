package app.callbacks;

import android.content.SharedPreferences;
import android.util.Log;

import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.dashboard.SplashScreen;

import g.d.b.c.n.d_2;
import g.d.b.c.n.i_2;
import g.d.e.p.q;

/**
 * Runs when the token task finishes: on failure it goes straight to the main screen, on success it
 * stores the token and loads the feed.
 */
public class SplashTokenCallback implements d_2<q> {
    public final SplashScreen splashScreen;

    public SplashTokenCallback(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void a(i_2<q> task) {
        // When k() is false the feed is skipped entirely and h() is logged before gotoMain.
        if (!task.k()) {
            Log.e("SplashScreen+++", "Signup Error onCancelled", task.h());
            splashScreen.gotoMain();
            return;
        }

        // The token is published on TokTikApp and saved under "fcm_token" before getFeedData runs.
        TokTikApp.token = task.i().a;
        SharedPreferences.Editor editor = splashScreen.sharedpreferences.edit();
        editor.putString("fcm_token", TokTikApp.token);
        editor.commit();
        splashScreen.getFeedData();
    }
}
