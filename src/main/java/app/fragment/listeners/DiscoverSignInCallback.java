/*
 * Continues a Discover profile search once anonymous Firebase sign-in completes. On success a
 * fresh ID token is requested and saved in TokTikApp.token and in the fragment's preferences.
 * searchProfiles then runs with fragment.search_text, which therefore has to be set before sign-in
 * finishes. A failed sign-in shows a toast and resets the search the way the feed callback does on
 * error: empty list, cleared view pool, isSearch false, list hidden and ad container shown.
 */
package app.fragment.listeners;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.fragment.DiscoverFragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.auth.AuthResult;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.GetTokenResult;

/**
 * Handles sign-in for a Discover search: on success it saves a token and runs searchProfiles with
 * the stored search_text.
 */
public class DiscoverSignInCallback implements OnCompleteListener<AuthResult> {
    public final DiscoverFragment fragment;

    public DiscoverSignInCallback(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Task<AuthResult> signInTask) {
        if (signInTask.isSuccessful()) {
            try {
                Log.e("DiscoverFragment+++", "signInAnonymously:success");
                // Passing true forces a refresh instead of reusing a cached token.
                Task<GetTokenResult> tokenTask = FirebaseAuth.getInstance().getCurrentUser().getIdToken(true);
                OnCompleteListener<GetTokenResult> tokenListener = new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(Task<GetTokenResult> result) {
                        try {
                            // getResult() throws when the token task failed, which sends a failed
                            // refresh to the catch below.
                            TokTikApp.token = result.getResult().getToken();
                            SharedPreferences.Editor editor = fragment.sharedpreferences.edit();
                            editor.putString("fcm_token", TokTikApp.token);
                            // commit() writes synchronously, so the token is saved before
                            // searchProfiles runs.
                            editor.commit();
                            DiscoverFragment.searchProfiles(fragment, fragment.search_text);
                        } catch (Exception e) {
                            // A failed token ends this search, so a later keystroke can start one.
                            fragment.isSearch = false;
                        }
                    }
                };
                tokenTask.addOnCompleteListener(tokenListener);
                Log.e("DiscoverFragment+++", "Now doing api callssss");
            } catch (Exception e) {
            }
        } else {
            Log.w("DiscoverFragment+++", "signInAnonymously:failure", signInTask.getException());
            Toast.makeText(fragment.getActivity(), "Authentication failed.", Toast.LENGTH_SHORT).show();
            fragment.contactList.clear();
            fragment.recyclerView.getRecycledViewPool().clear();
            // With isSearch false, the next text change of three or more characters can start a
            // new search.
            fragment.isSearch = false;
            if (fragment.mAdapter != null){
                fragment.mAdapter.setResults(fragment.contactList);
                fragment.mAdapter.notifyDataSetChanged();
            }
            fragment.llNative_ad_container.setVisibility(View.VISIBLE);
            fragment.recyclerView.setVisibility(View.GONE);
        }
    }
}
