package app.fragment.listeners;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.fragment.DiscoverFragment;

import g.d.b.c.n.d_2;
import g.d.b.c.n.f0;
import g.d.b.c.n.i_2;
import g.d.b.c.n.k_2;
import g.d.e.p.q;

/**
 * Handles sign-in for a Discover search: on success it saves a token and reruns searchUsers with
 * the stored search_text.
 */
public class DiscoverSignInCallback implements d_2<Object> {
    public final DiscoverFragment fragment;

    public DiscoverSignInCallback(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(i_2<Object> signInTask) {
        if (signInTask.k()) {
            try {
                Log.e("DiscoverFragment+++", "signInAnonymously:success");
                i_2<q> tokenTask = FirebaseAuth.getInstance().f.i(true);
                // Errors after the token arrives are dropped silently, and the result area is left
                // as it was.
                d_2 tokenListener = new d_2<q>() {
                    @Override
                    public void a(i_2<q> result) {
                        try {
                            TokTikApp.token = result.i().a;
                            SharedPreferences.Editor editor = fragment.sharedpreferences.edit();
                            editor.putString("fcm_token", TokTikApp.token);
                            editor.commit();
                            fragment.searchUsers(fragment.search_text);
                        } catch (Exception e) {
                        }
                    }
                };
                ((f0) tokenTask).m(k_2.a, tokenListener);
                Log.e("DiscoverFragment+++", "Now doing api callssss");
            } catch (Exception e) {
            }
        } else {
            // On failure the list is cleared and hidden, the ad container is shown, and isSearch
            // is reset so the next query can search again.
            Log.w("DiscoverFragment+++", "signInAnonymously:failure", signInTask.h());
            Toast.makeText(fragment.getActivity(), "Authentication failed.", Toast.LENGTH_SHORT).show();
            fragment.contactList.clear();
            fragment.recyclerView.getRecycledViewPool().a();
            fragment.isSearch = false;
            if (fragment.mAdapter != null){
                fragment.mAdapter.setResults(fragment.contactList);
                fragment.mAdapter.mObservable.b();
            }
            fragment.llNative_ad_container.setVisibility(View.VISIBLE);
            fragment.recyclerView.setVisibility(View.GONE);
        }
    }
}
