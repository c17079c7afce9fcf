/*
 * Logs a failed URL request with its error text, then completes the pending load callback with
 * null, so a load failure still finishes the callback.
 */
package app.web.failure;

import app.common.log.Logger;
import app.web.request.ErrorListener;
import app.web.request.RequestError;

public final class UrlLoadFailureHandler implements ErrorListener {
  public final String url;
  public final LoadCallback callback;

  public UrlLoadFailureHandler(String url, LoadCallback callback) {
    this.url = url;
    this.callback = callback;
  }

  @Override public final void onError(RequestError requestError) {
    String requestErrorString = requestError.toString();
    // The capacity of 21 counts the 20-character prefix plus the newline. String.valueOf sizes a
    // null URL or error text as "null", which is what append writes.
    Logger.log(
        new StringBuilder(21 + String.valueOf(url).length() + String.valueOf(requestErrorString).length())
            .append("Failed to load URL: ")
            .append(url)
            .append("\n")
            .append(requestErrorString)
            .toString());
    // Completes the pending load without a result.
    callback.complete(null);
  }
}
