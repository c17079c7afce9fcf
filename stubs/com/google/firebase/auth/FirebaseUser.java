// Stand-in for Firebase Auth (not served here): a signed-in user (the stand-in FirebaseAuth makes
// anonymous ones).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public abstract class FirebaseUser {
    public abstract String getUid();

    public abstract boolean isAnonymous();

    public abstract Task<GetTokenResult> getIdToken(boolean forceRefresh);
}
