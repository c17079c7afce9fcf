// Stand-in for Firebase Realtime Database (no Firebase server here): a single-value read. It GETs
// <toktik.server>/<path>.json on a background thread (toktik.server is read at call time, default
// http://localhost:8080), parses the answer with Gson and calls the listener on the main thread:
// onDataChange with the snapshot, or onCancelled on an HTTP error, an I/O failure or bad JSON.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class Query {
    final String path;

    Query(String path) {
        this.path = path;
    }

    /**
     * Each call is a fresh HTTP GET with no local cache in this stub; the real SDK answers from
     * its synced data and, when offline, waits for a connection instead of calling onCancelled.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final String url = url();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                DataSnapshot snapshot = null;
                DatabaseError error;
                try {
                    JsonElement json = JsonParser.parseString(get(url));
                    snapshot = new DataSnapshot(key(), json);
                    error = null;
                } catch (HttpError e) {
                    error = new DatabaseError(e.status == 401 || e.status == 403 ? DatabaseError.PERMISSION_DENIED
                            : DatabaseError.UNAVAILABLE, e.getMessage(), url);
                } catch (IOException e) {
                    error = new DatabaseError(DatabaseError.NETWORK_ERROR, "Network error: " + e, url);
                } catch (JsonParseException e) {
                    error = new DatabaseError(DatabaseError.UNKNOWN_ERROR, "Bad JSON from the server: " + e.getMessage(), url);
                }
                final DataSnapshot result = snapshot;
                final DatabaseError failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            listener.onCancelled(failure);
                        } else {
                            listener.onDataChange(result);
                        }
                    }
                });
            }
        }, "database-get " + path);
        thread.setDaemon(true);
        thread.start();
    }

    private String key() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    private String url() {
        String base = System.getProperty("toktik.server", "http://localhost:8080").replaceAll("/+$", "");
        StringBuilder url = new StringBuilder(base).append('/');
        if (!path.isEmpty()) {
            String[] parts = path.split("/");
            for (int i = 0; i < parts.length; i++) {
                try {
                    url.append(i == 0 ? "" : "/").append(URLEncoder.encode(parts[i], "UTF-8").replace("+", "%20"));
                } catch (UnsupportedEncodingException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return url.append(".json").toString();
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // These 15 s timeouts end a slow read with NETWORK_ERROR, which the real SDK never reports
        // for a single-value read.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new HttpError(status, "HTTP " + status + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static final class HttpError extends IOException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
