// Stand-in for Firebase Realtime Database (no Firebase server here): a location in the database,
// read over HTTP as <toktik.server>/<path>.json.
package com.google.firebase.database;

public class DatabaseReference extends Query {
    DatabaseReference(String path) {
        super(path);
    }

    public DatabaseReference child(String pathString) {
        // Only trims slashes here; the real child() rejects '.', '#', '$', '[' and ']'.
        String child = pathString.replaceAll("^/+|/+$", "");
        return new DatabaseReference(path.isEmpty() ? child : path + "/" + child);
    }

    /** The last part of the path, or null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }
}
