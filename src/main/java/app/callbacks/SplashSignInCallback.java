package app.callbacks;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.dashboard.SplashScreen;

import g.d.b.c.n.d_2;
import g.d.b.c.n.f0;
import g.d.b.c.n.i_2;
import g.d.b.c.n.k_2;
import g.d.e.p.q;

public class SplashSignInCallback implements d_2<Object> {
    public final SplashScreen splashScreen;

    public SplashSignInCallback(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void a(i_2<Object> signInTask) {
        // Every path except the scheduled token listener reaches gotoMain below, including an
        // exception while setting the listener up.
        if (signInTask.k()) {
            try {
                Log.e("SplashScreen+++", "signInAnonymously:success");
                i_2<q> tokenTask = FirebaseAuth.getInstance().f.i(true);
                // Runs later on k_2.a; any error reading or saving the token sends the user to the
                // main screen instead of loading the feed.
                d_2 tokenListener = new d_2<q>() {
                    @Override
                    public void a(i_2<q> result) {
                        try {
                            TokTikApp.token = result.i().a;
                            SharedPreferences.Editor editor = splashScreen.sharedpreferences.edit();
                            editor.putString("fcm_token", TokTikApp.token);
                            editor.commit();
                            splashScreen.getFeedData();
                        } catch (Exception e) {
                            splashScreen.gotoMain();
                        }
                    }
                };
                ((f0) tokenTask).m(k_2.a, tokenListener);
                Log.e("SplashScreen+++", "Now doing api callssss");
                // Returning here keeps gotoMain from running while the token request is still
                // pending.
                return;
            } catch (Exception e) {
            }
        } else {
            Log.w("SplashScreen+++", "signInAnonymously:failure", signInTask.h());
            Toast.makeText(splashScreen, "Authentication failed.", Toast.LENGTH_SHORT).show();
        }
        splashScreen.gotoMain();
    }
}
