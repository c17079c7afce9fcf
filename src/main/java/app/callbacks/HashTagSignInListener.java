package app.callbacks;

import android.util.Log;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.dashboard.HashTagActivity;

import g.d.b.c.n.d_2;
import g.d.b.c.n.f0;
import g.d.b.c.n.i_2;
import g.d.b.c.n.k_2;
import g.d.e.p.q;

/**
 * Completion listener for anonymous sign-in. On success it fetches a token and then runs the two
 * hashtag calls.
 */
public class HashTagSignInListener implements d_2<Object>
{

    public final HashTagActivity activity;

    @Override
    public void a(i_2<Object> task)
    {
        if (task.k())
        {

            Log.e("HashTagActivity+++", "signInAnonymously:success");
            // The token arrives asynchronously, and both activity calls wait for it inside the
            // nested listener.
            i_2<q> tokenTask = FirebaseAuth.getInstance().f.i(true);
            ((f0) tokenTask).m(k_2.a, new d_2<q>()
            {
                @Override
                public void a(i_2<q> task)
                {
                    // The token is stored globally before the two calls because their requests
                    // send it.
                    TokTikApp.token = task.i().a;
                    HashTagActivity._access$000(activity, activity.hashtag);
                    HashTagActivity._access$100(activity);
                }
            });

            // This is logged before the token arrives, since the token request completes later.
            Log.e("HashTagActivity+++", "Now doing api callssss");
        }
        else
        {
            // On failure no token is requested and no hashtag calls are made.
            Log.w("HashTagActivity+++", "signInAnonymously:failure", task.h());
            Toast.makeText(activity, "Authentication failed.", Toast.LENGTH_SHORT).show();
        }
    }

    public HashTagSignInListener(HashTagActivity activity)
    {
        this.activity = activity;
    }
}
