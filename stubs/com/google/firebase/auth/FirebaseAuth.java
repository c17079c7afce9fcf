// Stand-in for Firebase Auth (not served here): anonymous sign-in only. signInAnonymously() makes a
// user with a random uid, or fails with FirebaseNetworkException when the app has no active
// network; its Task completes on the main thread.
package com.google.firebase.auth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseNetworkException;

import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    /**
     * Held only in memory here, so it is null after a restart; the real FirebaseAuth restores the
     * signed-in user from disk.
     */
    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    /**
     * Needs no initialized FirebaseApp here; the real getInstance throws IllegalStateException
     * without one.
     */
    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInAnonymously() {
        // The uid is made locally in this stub rather than issued by the Firebase service.
        final String uid = UUID.randomUUID().toString().replace("-", "");
        return complete(new Result<AuthResult>() {
            @Override
            public AuthResult get() {
                // An anonymous user already signed in is returned again, as the real service does.
                final FirebaseUser user = currentUser != null ? currentUser : new AnonymousUser(uid);
                currentUser = user;
                return new AuthResult() {
                    @Override
                    public FirebaseUser getUser() {
                        return user;
                    }
                };
            }
        });
    }

    public void signOut() {
        currentUser = null;
    }

    /** Completes a task on the main thread: with result.get(), or failed when the app is offline. */
    static <T> Task<T> complete(final Result<T> result) {
        final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isOnline()) {
                    source.setResult(result.get());
                } else {
                    source.setException(new FirebaseNetworkException(
                            "A network error (such as timeout, interrupted connection or unreachable host) has occurred."));
                }
            }
        });
        return source.getTask();
    }

    /** The application context is found through ActivityThread, as getInstance() is given none. */
    private static boolean isOnline() {
        Context context;
        try {
            context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            context = null;
        }
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    interface Result<T> {
        T get();
    }

    private static final class AnonymousUser extends FirebaseUser {
        private final String uid;
        private int tokenCount;

        AnonymousUser(String uid) {
            this.uid = uid;
        }

        @Override
        public String getUid() {
            return uid;
        }

        @Override
        public boolean isAnonymous() {
            return true;
        }

        @Override
        public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
            return complete(new Result<GetTokenResult>() {
                @Override
                public GetTokenResult get() {
                    synchronized (AnonymousUser.this) {
                        tokenCount++;
                        return new GetTokenResult("anon-" + uid + "-" + tokenCount, null);
                    }
                }
            });
        }
    }
}
