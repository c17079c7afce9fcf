package app.callbacks;

import android.util.Log;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.dashboard.ProfileActivity;

import g.d.b.c.n.d_2;
import g.d.b.c.n.f0;
import g.d.b.c.n.i_2;
import g.d.b.c.n.k_2;
import g.d.e.p.q;

/**
 * Runs after anonymous sign-in. On success, profile info and videos are requested only inside the
 * nested callback, after the shared static token has been stored.
 */
public class ProfileAuthCallback implements d_2<Object> {

    public final ProfileActivity activity;

    public ProfileAuthCallback(ProfileActivity profileActivity) {
        activity = profileActivity;
    }

    @Override
    public void a(i_2<Object> task) {

        if (task.k()) {
            Log.e("ProfileActivity+++", "signInAnonymously:success");

            ((f0) FirebaseAuth.getInstance().f.i(true)).m(k_2.a, new d_2<q>() {
                @Override
                public void a(i_2<q> task) {
                    TokTikApp.token = task.i().a;
                    ProfileActivity activity = ProfileAuthCallback.this.activity;
                    activity.getProfileInfo(activity.name);
                    activity.getProfileVideos(activity.name);
                }
            });

            // Logged as soon as the token request is queued, before the profile calls actually
            // run.
            Log.e("ProfileActivity+++", "Now doing api callssss");


        } else {
            // There is no retry here; the user only sees a toast.
            Log.w("ProfileActivity+++", "signInAnonymously:failure", task.h());
            Toast.makeText(activity, "Authentication failed.", 0).show();
        }
    }
}
