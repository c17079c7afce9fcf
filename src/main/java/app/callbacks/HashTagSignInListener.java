/*
 * Completion handler for an anonymous Firebase sign-in on the hashtag screen. On success it asks
 * for the user's ID token and stores it in TokTikApp.token. Only then does it fetch the hashtag
 * info and the videos, since both requests send that token. On failure it shows a toast.
 */
package app.callbacks;

import android.util.Log;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.dashboard.HashTagActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.GetTokenResult;

public class HashTagSignInListener implements OnCompleteListener<AuthResult>
{

    public final HashTagActivity activity;

    @Override
    public void onComplete(Task<AuthResult> task)
    {
        if (task.isSuccessful())
        {

            Log.e("HashTagActivity+++", "signInAnonymously:success");
            // Passing true forces a fresh token instead of a cached one.
            Task<GetTokenResult> tokenTask = FirebaseAuth.getInstance().getCurrentUser().getIdToken(true);
            tokenTask.addOnCompleteListener(new OnCompleteListener<GetTokenResult>()
            {
                @Override
                public void onComplete(Task<GetTokenResult> task)
                {
                    TokTikApp.token = task.getResult().getToken();
                    activity.fetchHashtagInfo(activity.hashtag);
                    activity.fetchHashtagVideos();
                }
            });

            // Logged as soon as the token listener is registered, before the token or the API
            // calls arrive.
            Log.e("HashTagActivity+++", "Now doing api callssss");
        }
        else
        {
            Log.w("HashTagActivity+++", "signInAnonymously:failure", task.getException());
            Toast.makeText(activity, "Authentication failed.", Toast.LENGTH_SHORT).show();
        }
    }

    public HashTagSignInListener(HashTagActivity activity)
    {
        this.activity = activity;
    }
}
