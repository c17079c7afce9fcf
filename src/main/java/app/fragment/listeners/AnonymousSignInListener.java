package app.fragment.listeners;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.fragment.HomeFragmentStories;

import g.d.b.c.n.d_2;
import g.d.b.c.n.f0;
import g.d.b.c.n.i_2;
import g.d.b.c.n.k_2;
import g.d.e.p.q;

/**
 * Completion callback for anonymous sign-in. The branch that logs success requests an ID token,
 * then stores it and loads data.
 */
public class AnonymousSignInListener implements d_2<Object> {

    public final HomeFragmentStories homeFragment;

    @Override
    public void a(i_2<Object> task) {
        if (task.k()) {
            Log.e("HomeFragmentStories+++", "signInAnonymously:success");
            // The token request finishes asynchronously, so the "api calls" log below can print
            // before the token arrives.
            i_2<q> getTokenResult = FirebaseAuth.getInstance().f.i(true);
            ((f0) getTokenResult).m(k_2.a, new d_2<q>() {
                @Override
                public void a(i_2<q> taskrr) {
                    if (taskrr.k()) {
                        String idToken = taskrr.i().a;
                        TokTikApp.token = idToken;
                        Log.e("HomeFragmentStories+++", "Device Token received");

                        // The token goes both to TokTikApp.token and to preferences under
                        // "fcm_token". commit() writes synchronously before getData() runs.
                        SharedPreferences.Editor editor = homeFragment.sharedpreferences.edit();
                        editor.putString("fcm_token", idToken);
                        editor.commit();

                        homeFragment.getData();
                    } else {
                        homeFragment.isFetch = false;
                    }

                }
            });
            Log.e("HomeFragmentStories+++", "Now doing api callssss");

        } else {
            // isFetch is cleared on both failure paths, the sign-in one here and the token one
            // above.
            homeFragment.isFetch = false;
            Log.w("HomeFragmentStories+++", "signInAnonymously:failure", task.h());
            Toast.makeText(homeFragment.getActivity(), "Clear storage of this app in device setting", Toast.LENGTH_SHORT).show();
        }
    }

    public AnonymousSignInListener(HomeFragmentStories stories) {
        homeFragment = stories;
    }

}
