/*
 * Picks up a hashtag search after anonymous Firebase sign-in. The search text must already be
 * stored on the fragment before sign-in completes, because the token listener reads it only later.
 * The token is saved before the search runs. A failed sign-in shows a toast and resets the search:
 * contactList is emptied, isSearch is set to false, the adapter is refreshed if present, the list
 * is hidden and the native ad container is shown.
 */
package app.fragment.listeners;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.fragment.HashTagFragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.auth.AuthResult;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.GetTokenResult;

/**
 * On sign-in success it fetches a token, saves it under "fcm_token", and runs searchHashTags with
 * fragment.search_text.
 */
public class HashTagSignInCallback implements OnCompleteListener<AuthResult> {
    public final HashTagFragment fragment;

    public HashTagSignInCallback(HashTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Task<AuthResult> signInTask) {
        if (signInTask.isSuccessful()) {
            try {
                Log.e("HashTagFragment+++", "signInAnonymously:success");
                // Passing true forces a server refresh instead of a cached token. An exception
                // from getCurrentUser() or this call is swallowed by the empty catch below, which
                // leaves the search state unchanged.
                Task<GetTokenResult> tokenTask = FirebaseAuth.getInstance().getCurrentUser().getIdToken(true);
                OnCompleteListener<GetTokenResult> tokenListener = new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(Task<GetTokenResult> result) {
                        try {
                            // getResult() throws when the token task failed, which sends that case
                            // to the catch that resets isSearch.
                            TokTikApp.token = result.getResult().getToken();
                            SharedPreferences.Editor editor = fragment.sharedpreferences.edit();
                            editor.putString("fcm_token", TokTikApp.token);
                            // commit() writes synchronously, so the token is saved before
                            // searchHashTags runs.
                            editor.commit();
                            HashTagFragment.searchHashTags(fragment, fragment.search_text);
                        } catch (Exception e) {
                            // A failed token ends this search, so a later keystroke can start one.
                            fragment.isSearch = false;
                        }
                    }
                };
                tokenTask.addOnCompleteListener(tokenListener);
                Log.e("HashTagFragment+++", "Now doing api callssss");
            } catch (Exception e) {
            }
        } else {
            Log.w("HashTagFragment+++", "signInAnonymously:failure", signInTask.getException());
            Toast.makeText(fragment.getActivity(), "Authentication failed.", Toast.LENGTH_SHORT).show();
            fragment.contactList.clear();
            // With isSearch false, a new search can be started.
            fragment.isSearch = false;
            if (fragment.mAdapter != null) {
                fragment.mAdapter.setResults(fragment.contactList);
                fragment.mAdapter.notifyDataSetChanged();
            }
            fragment.llNative_ad_container.setVisibility(View.VISIBLE);
            fragment.recyclerView.setVisibility(View.GONE);
        }
    }
}
