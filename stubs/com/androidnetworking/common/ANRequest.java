// Stand-in for Fast Android Networking (not served here): a GET request run with OkHttp (enqueue).
// The body is parsed with Gson and the listener is called on the main thread; a non-2xx answer, an
// I/O failure or a parse failure reaches onError with an ANError (code = HTTP status, 0 if none).
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.androidnetworking.internal.InternalNetworking;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ANRequest<T extends ANRequest> {
    private static final Gson GSON = new Gson();

    private final String url;
    private final Map<String, String> queryParameters;
    private final Map<String, String> headers;
    private final Object tag;
    private final Priority priority;

    public ANRequest(GetRequestBuilder builder) {
        url = builder.url;
        queryParameters = builder.queryParameters;
        headers = builder.headers;
        tag = builder.tag;
        priority = builder.priority;
    }

    /**
     * The tag is only kept for getTag in this stub, whereas the library also lets
     * AndroidNetworking.cancel(tag) cancel the requests that carry it.
     */
    public Object getTag() {
        return tag;
    }

    public Priority getPriority() {
        return priority;
    }

    public <T> void getAsObject(Class<T> objectClass, ParsedRequestListener<T> parsedRequestListener) {
        execute(objectClass, parsedRequestListener);
    }

    public <T> void getAsObjectList(Class<T> objectClass, ParsedRequestListener<List<T>> parsedRequestListener) {
        execute(TypeToken.getParameterized(List.class, objectClass).getType(), parsedRequestListener);
    }

    private <R> void execute(final Type type, final ParsedRequestListener<R> listener) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            deliverError(listener, error(0, null, "connectionError", "Bad URL: " + url));
            return;
        }
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        for (Map.Entry<String, String> entry : queryParameters.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        Request.Builder request = new Request.Builder().url(urlBuilder.build()).get();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            request.addHeader(entry.getKey(), entry.getValue());
        }
        InternalNetworking.getClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ANError error = error(0, null, "connectionError", e.toString());
                error.initCause(e);
                deliverError(listener, error);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    deliverError(listener, error(response.code(), null, "connectionError", e.toString()));
                    return;
                }
                if (!response.isSuccessful()) {
                    deliverError(listener, error(response.code(), body, "responseFromServerError",
                            "HTTP " + response.code() + " from " + response.request().url()));
                    return;
                }
                final R result;
                try {
                    if (body.trim().isEmpty()) {
                        throw new IllegalStateException("empty body");
                    }
                    result = GSON.fromJson(body, type);
                } catch (RuntimeException e) {
                    deliverError(listener, error(response.code(), body, "parseError", e.toString()));
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(result);
                    }
                });
            }
        });
    }

    private static ANError error(int code, String body, String detail, String message) {
        ANError error = new ANError(message);
        error.setErrorCode(code);
        error.setErrorBody(body);
        error.setErrorDetail(detail);
        return error;
    }

    private static void deliverError(final ParsedRequestListener<?> listener, final ANError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    public static class GetRequestBuilder<T extends GetRequestBuilder> {
        private final String url;
        private final Map<String, String> queryParameters = new LinkedHashMap<>();
        private final Map<String, String> headers = new LinkedHashMap<>();
        private Object tag;
        private Priority priority = Priority.MEDIUM;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        @SuppressWarnings("unchecked")
        public T addQueryParameter(String key, String value) {
            queryParameters.put(key, value);
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T addHeaders(String key, String value) {
            headers.put(key, value);
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T setTag(Object tag) {
            this.tag = tag;
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T setPriority(Priority priority) {
            this.priority = priority;
            return (T) this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
