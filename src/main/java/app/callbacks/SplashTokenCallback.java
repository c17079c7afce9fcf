/*
 * Takes a finished ID-token request for the splash screen. A failure sends the user to gotoMain. A
 * success stores the token in TokTikApp.token and in preferences under "fcm_token", then loads the
 * feed with getFeedData.
 */
package app.callbacks;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.GetTokenResult;
import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.dashboard.SplashScreen;


public class SplashTokenCallback implements OnCompleteListener<GetTokenResult> {
    public final SplashScreen splashScreen;

    public SplashTokenCallback(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void onComplete(Task<GetTokenResult> task) {
        // When the task fails the feed is skipped entirely and its exception is logged before gotoMain.
        if (!task.isSuccessful()) {
            Log.e("SplashScreen+++", "Signup Error onCancelled", task.getException());
            splashScreen.gotoMain();
            return;
        }

        TokTikApp.token = task.getResult().getToken();
        SharedPreferences.Editor editor = splashScreen.sharedpreferences.edit();
        editor.putString("fcm_token", TokTikApp.token);
        // commit() writes synchronously, so the token is saved before getFeedData starts.
        editor.commit();
        splashScreen.getFeedData();
    }
}
