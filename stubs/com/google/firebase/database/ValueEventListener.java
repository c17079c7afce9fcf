// Stand-in for Firebase Realtime Database (no Firebase server here): the listener of a value read.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
