package app.fragment.listeners;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.fragment.HashTagFragment;

import g.d.b.c.n.d_2;
import g.d.b.c.n.f0;
import g.d.b.c.n.i_2;
import g.d.b.c.n.k_2;
import g.d.e.p.q;

/**
 * On sign-in success it fetches a token, saves it under "fcm_token", and reruns searchUsers with
 * fragment.search_text.
 */
public class HashTagSignInCallback implements d_2<Object> {
    public final HashTagFragment fragment;

    public HashTagSignInCallback(HashTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(i_2<Object> signInTask) {
        if (signInTask.k()) {
            try {
                Log.e("HashTagFragment+++", "signInAnonymously:success");
                i_2<q> tokenTask = FirebaseAuth.getInstance().f.i(true);
                // Any error after the token arrives is dropped silently, and the results stay as
                // they were.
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
                Log.e("HashTagFragment+++", "Now doing api callssss");
            } catch (Exception e) {
            }
        } else {
            // On sign-in failure a toast is shown, the results are cleared and hidden, and
            // isSearch is reset so a later query can search again.
            Log.w("HashTagFragment+++", "signInAnonymously:failure", signInTask.h());
            Toast.makeText(fragment.getActivity(), "Authentication failed.", Toast.LENGTH_SHORT).show();
            fragment.contactList.clear();
            fragment.isSearch = false;
            if (fragment.mAdapter != null) {
                fragment.mAdapter.setResults(fragment.contactList);
                fragment.mAdapter.mObservable.b();
            }
            fragment.llNative_ad_container.setVisibility(View.VISIBLE);
            fragment.recyclerView.setVisibility(View.GONE);
        }
    }
}
