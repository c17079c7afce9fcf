/*
 * Finishes the splash screen's anonymous Firebase sign-in. On success it requests a fresh ID
 * token. When the token arrives it is stored in TokTikApp.token and in the splash screen's
 * preferences, and then getFeedData loads the feed. A failed sign-in, an exception while
 * requesting the token, or a failed token task each end in gotoMain instead.
 */
package app.callbacks;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;
import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.dashboard.SplashScreen;


public class SplashSignInCallback implements OnCompleteListener<AuthResult> {
    public final SplashScreen splashScreen;

    public SplashSignInCallback(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void onComplete(Task<AuthResult> signInTask) {
        if (signInTask.isSuccessful()) {
            try {
                Log.e("SplashScreen+++", "signInAnonymously:success");
                // Passing true forces a token refresh instead of reusing a cached token. If
                // getCurrentUser() or this call throws, the empty catch below lets control fall
                // through to gotoMain.
                Task<GetTokenResult> tokenTask = FirebaseAuth.getInstance().getCurrentUser().getIdToken(true);
                OnCompleteListener<GetTokenResult> tokenListener = new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(Task<GetTokenResult> result) {
                        try {
                            // getResult() throws when the token task failed, so a failed refresh
                            // lands in the catch and goes to gotoMain instead of loading the feed.
                            TokTikApp.token = result.getResult().getToken();
                            SharedPreferences.Editor editor = splashScreen.sharedpreferences.edit();
                            editor.putString("fcm_token", TokTikApp.token);
                            editor.commit();
                            splashScreen.getFeedData();
                        } catch (Exception e) {
                            splashScreen.gotoMain();
                        }
                    }
                };
                tokenTask.addOnCompleteListener(tokenListener);
                Log.e("SplashScreen+++", "Now doing api callssss");
                // This return keeps the success path away from the gotoMain below, because the
                // next screen is reached later from the token listener.
                return;
            } catch (Exception e) {
            }
        } else {
            Log.w("SplashScreen+++", "signInAnonymously:failure", signInTask.getException());
            Toast.makeText(splashScreen, "Authentication failed.", Toast.LENGTH_SHORT).show();
        }
        splashScreen.gotoMain();
    }
}
