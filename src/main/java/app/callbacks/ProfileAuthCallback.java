/*
 * Completion handler for an anonymous Firebase sign-in on the profile screen. On success it forces
 * a fresh ID token and stores it in TokTikApp.token. Only then does it start the profile-info and
 * user-videos requests, so both begin after the token is set. On failure it logs the exception and
 * shows a short toast.
 */
package app.callbacks;

import android.util.Log;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.dashboard.ProfileActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.GetTokenResult;

public class ProfileAuthCallback implements OnCompleteListener<AuthResult> {

    public final ProfileActivity activity;

    public ProfileAuthCallback(ProfileActivity profileActivity) {
        activity = profileActivity;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {

        if (task.isSuccessful()) {
            Log.e("ProfileActivity+++", "signInAnonymously:success");

            // getIdToken(true) refreshes the token even when a cached one exists, and the requests
            // below wait for that refresh.
            FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                @Override
                public void onComplete(Task<GetTokenResult> task) {
                    // getResult() throws if the token task failed, so in that case neither request
                    // is started.
                    TokTikApp.token = task.getResult().getToken();
                    ProfileActivity activity = ProfileAuthCallback.this.activity;
                    ProfileActivity.getProfileInfo(activity, activity.name);
                    ProfileActivity.getUserVideos(activity, activity.name);
                }
            });

            // This is logged right after the listener is registered, before the token arrives, so
            // it does not mean the calls have begun.
            Log.e("ProfileActivity+++", "Now doing api callssss");


        } else {
            Log.w("ProfileActivity+++", "signInAnonymously:failure", task.getException());
            Toast.makeText(activity, "Authentication failed.", 0).show();
        }
    }
}
