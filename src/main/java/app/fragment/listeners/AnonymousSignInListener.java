/*
 * Handles the result of an anonymous Firebase sign-in for HomeFragmentStories. On success it asks
 * for a fresh ID token, stores it in TokTikApp.token and in the fragment's shared preferences
 * under "fcm_token", and then calls getData() to load content. If either the sign-in or the token
 * request fails, it clears the fragment's isFetch flag, and a failed sign-in also shows a toast.
 * The token arrives asynchronously, so getData() runs only inside the nested callback.
 */
package app.fragment.listeners;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.fragment.HomeFragmentStories;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.auth.AuthResult;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.GetTokenResult;

public class AnonymousSignInListener implements OnCompleteListener<AuthResult> {

    public final HomeFragmentStories homeFragment;

    @Override
    public void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            Log.e("HomeFragmentStories+++", "signInAnonymously:success");
            // getIdToken(true) forces a token refresh instead of reusing a cached one;
            // getCurrentUser() relies on the successful sign-in having set a user.
            FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                @Override
                public void onComplete(Task<GetTokenResult> tokenTask) {
                    if (tokenTask.isSuccessful()) {
                        String idToken = tokenTask.getResult().getToken();
                        TokTikApp.token = idToken;
                        Log.e("HomeFragmentStories+++", "Device Token received");

                        SharedPreferences.Editor editor = homeFragment.sharedpreferences.edit();
                        editor.putString("fcm_token", idToken);
                        // commit() writes synchronously, so the token is saved before getData()
                        // runs.
                        editor.commit();

                        homeFragment.getData();
                    } else {
                        homeFragment.isFetch = false;
                    }

                }
            });
            // This logs right after the token request is queued, before its callback has run.
            Log.e("HomeFragmentStories+++", "Now doing api callssss");

        } else {
            homeFragment.isFetch = false;
            Log.w("HomeFragmentStories+++", "signInAnonymously:failure", task.getException());
            Toast.makeText(homeFragment.getActivity(), "Clear storage of this app in device setting", Toast.LENGTH_SHORT).show();
        }
    }

    public AnonymousSignInListener(HomeFragmentStories stories) {
        homeFragment = stories;
    }

}
