/*
 * Static HTTP layer over one shared OkHttpClient; init must run before any request, because it
 * builds the client, the main-thread Handler and the preference store, and restores a saved login.
 * get and post build a Request, add a user-id header while a user is logged in, and hand it to
 * executeCall, which enqueues it, records it under an optional tag for cancelAll, and reports a
 * JSONArray, a JSONObject or an error string on the main thread. login stores the returned
 * identity both in static fields and in preferences, and logout clears both. GET requests also
 * pass a retry interceptor and a cache interceptor.
 */
package com.elvovex.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiService {
    // The backend's address; the system property elvovex.api points it at another server.
    public static final String BASE_URL = System.getProperty("elvovex.api", "https://shop-api.example");
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * client, mainHandler and prefs stay null until init runs.
     */
    private static OkHttpClient client;
    private static Handler mainHandler;
    private static SharedPreferences prefs;
    /**
     * -1 means logged out; the header logic and isLoggedIn both test for a value above zero.
     */
    private static int userId = -1;
    private static String role = null;
    private static String username = null;

    // 按请求标签跟踪调用，支持页面级取消
    private static final Map<String, List<Call>> taggedCalls = new ConcurrentHashMap<>();
    private static final int CACHE_SIZE = 10 * 1024 * 1024; // 10MB
    /**
     * Two retries, so a GET is attempted at most three times.
     */
    private static final int MAX_RETRIES = 2;

    public static void init(Context context) {
        Cache cache = new Cache(context.getCacheDir(), CACHE_SIZE);
        // RetryInterceptor is an application interceptor, so each retry goes through the whole
        // chain again, cache included; CacheInterceptor is a network interceptor and sees only
        // requests that reach the network. The 15-second timeouts apply to each attempt.
        client = new OkHttpClient.Builder()
                .cache(cache)
                .addNetworkInterceptor(new CacheInterceptor())
                .addInterceptor(new RetryInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        mainHandler = new Handler(Looper.getMainLooper());
        prefs = context.getSharedPreferences("elvovex", Context.MODE_PRIVATE);
        // With nothing saved, the defaults leave the user logged out.
        userId = prefs.getInt("userId", -1);
        role = prefs.getString("role", null);
        username = prefs.getString("username", null);
    }

    private static String buildUrl(String endpoint, java.util.Map<String, String> params) {
        if (params == null || params.isEmpty()) return BASE_URL + endpoint;
        StringBuilder sb = new StringBuilder(BASE_URL + endpoint);
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Entries with null or empty values are dropped, so {keyword: "", sort_by: "sales"}
            // gives ?sort_by=sales. HashMap order decides the order of the parameters. first turns
            // false after an entry is written, so only the first kept entry gets '?'.
            if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                sb.append(first ? '?' : '&');
                try {
                    sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                      .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    first = false;
                } catch (UnsupportedEncodingException ignored) {}
            }
        }
        return sb.toString();
    }

    private static void trackCall(String tag, Call call) {
        // Untagged calls are not tracked and cannot be cancelled by tag.
        if (tag == null) return;
        // The lists inside the ConcurrentHashMap are plain ArrayLists that OkHttp threads and the
        // main thread both touch, so every access is locked on the map.
        synchronized (taggedCalls) {
            taggedCalls.computeIfAbsent(tag, k -> new ArrayList<>()).add(call);
        }
    }

    private static void untrackCall(String tag, Call call) {
        if (tag == null) return;
        synchronized (taggedCalls) {
            List<Call> calls = taggedCalls.get(tag);
            // Finished calls leave the list; an empty list stays under its tag until cancelAll
            // removes it.
            if (calls != null) calls.remove(call);
        }
    }

    public static void cancelAll(String tag) {
        synchronized (taggedCalls) {
            // The tag's whole list is removed, so later calls with the same tag start a new list.
            List<Call> calls = taggedCalls.remove(tag);
            if (calls != null) {
                for (Call call : calls) {
                    if (!call.isCanceled()) call.cancel();
                }
            }
        }
    }

    public static void get(String endpoint, ApiCallback callback) {
        get(endpoint, null, null, callback);
    }

    public static void get(String endpoint, java.util.Map<String, String> params, String tag, ApiCallback callback) {
        String url = buildUrl(endpoint, params);
        Request.Builder builder = new Request.Builder().url(url).get();
        // The header goes only on requests made while logged in.
        if (userId > 0) builder.addHeader("user-id", String.valueOf(userId));
        executeCall(builder.build(), tag, callback);
    }

    public static void post(String endpoint, JSONObject data, ApiCallback callback) {
        post(endpoint, data, null, callback);
    }

    public static void post(String endpoint, JSONObject data, String tag, ApiCallback callback) {
        // The JSON object is sent as a UTF-8 body; post takes no query parameters.
        RequestBody body = RequestBody.create(data.toString(), JSON);
        Request.Builder builder = new Request.Builder().url(BASE_URL + endpoint).post(body);
        if (userId > 0) builder.addHeader("user-id", String.valueOf(userId));
        executeCall(builder.build(), tag, callback);
    }

    private static void executeCall(Request request, String tag, ApiCallback callback) {
        Call call = client.newCall(request);
        // The call is tracked before it is enqueued, so cancelAll can reach it right away.
        trackCall(tag, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                untrackCall(tag, c);
                // A cancelled call reports nothing, so a screen that cancelled its calls gets no
                // late callback.
                if (c.isCanceled()) return;
                // An exception without a message falls back to the generic network-error text.
                mainHandler.post(() -> callback.onError(e.getMessage() != null ? e.getMessage() : "网络错误"));
            }
            @Override
            public void onResponse(Call c, Response response) {
                untrackCall(tag, c);
                if (c.isCanceled()) return;
                try {
                    // Any non-2xx status ends in onError with the code, for example 404.
                    if (!response.isSuccessful()) {
                        response.close();
                        mainHandler.post(() -> callback.onError("服务器错误: " + response.code()));
                        return;
                    }
                    // The body is read on OkHttp's thread; parsing and the callback run on the
                    // main thread.
                    String body = response.body().string();
                    response.close();
                    mainHandler.post(() -> {
                        try {
                            // A body whose first non-blank character is '[' goes to the JSONArray
                            // overload and anything else to the JSONObject one; a body that fails
                            // to parse ends in onError.
                            if (body.trim().startsWith("[")) {
                                callback.onSuccess(new JSONArray(body));
                            } else {
                                callback.onSuccess(new JSONObject(body));
                            }
                        } catch (Exception e) {
                            callback.onError("数据解析错误");
                        }
                    });
                } catch (IOException e) {
                    // Covers failures while reading the body.
                    mainHandler.post(() -> callback.onError(e.getMessage()));
                } finally {
                    response.close();
                }
            }
        });
    }

    public static void login(String username, String password, ApiCallback callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("username", username);
            data.put("password", password);
            post("/api/login", data, new ApiCallback() {
                @Override public void onSuccess(JSONObject data) {
                    try {
                        // The caller gets the response whether or not success is true and must
                        // check it itself.
                        if (data.optBoolean("success")) {
                            userId = data.getInt("userId");
                            role = data.getString("role");
                            ApiService.username = data.getString("username");
                            // Saved so that init restores the login on the next start.
                            prefs.edit().putInt("userId", userId).putString("role", role).putString("username", ApiService.username).apply();
                        }
                    } catch (Exception ignored) {}
                    callback.onSuccess(data);
                }
                @Override public void onSuccess(JSONArray data) { callback.onSuccess(data); }
                @Override public void onError(String error) { callback.onError(error); }
            });
        } catch (Exception e) { callback.onError(e.getMessage()); }
    }

    public static void logout() {
        userId = -1; role = null; username = null;
        // Clears every key in this preference file, not only the three login keys.
        prefs.edit().clear().apply();
    }

    public static boolean isLoggedIn() { return userId > 0; }
    public static int getUserId() { return userId; }
    public static String getRole() { return role; }
    public static String getUsername() { return username; }

    public static java.util.Map<String, String> param(String k, String v) {
        java.util.Map<String, String> p = new java.util.HashMap<>();
        p.put(k, v);
        return p;
    }

    /**
     * An empty mutable map for callers to fill before get.
     */
    public static java.util.Map<String, String> params() {
        return new java.util.HashMap<>();
    }

    // 请求重试拦截器：GET 请求在 IO 异常或服务器错误 (5xx) 时重试，最后一次的响应原样返回
    private static class RetryInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            IOException lastException = null;
            // A GET answered with a 500 is closed, then waits 500 ms and tries again; after
            // another 500 it waits 1000 ms, and the third attempt is returned whatever it holds. A
            // 4xx, a success, or any non-GET request returns the first response, and a non-GET
            // rethrows its first IOException.
            for (int i = 0; i <= MAX_RETRIES; i++) {
                try {
                    Response response = chain.proceed(request);
                    if (response.isSuccessful() || !request.method().equals("GET") || response.code() < 500 || i == MAX_RETRIES) {
                        return response;
                    }
                    // The failed response is closed before the next attempt so its connection is
                    // released.
                    response.close();
                } catch (IOException e) {
                    lastException = e;
                    if (i == MAX_RETRIES || !request.method().equals("GET")) throw e;
                }
                try {
                    // The delay grows with each attempt: 500 ms, then 1000 ms; an interrupt just
                    // ends the wait early.
                    Thread.sleep((i + 1) * 500L);
                } catch (InterruptedException ignored) {}
            }
            throw lastException != null ? lastException : new IOException("请求失败");
        }
    }

    private static class CacheInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Only GET requests are changed; everything else passes through as is.
            if (!request.method().equals("GET")) {
                return chain.proceed(request);
            }
            // GET 请求：缓存 60 秒
            CacheControl cacheControl = new CacheControl.Builder()
                    .maxAge(60, TimeUnit.SECONDS)
                    .build();
            // The request is rebuilt with a Cache-Control max-age of 60 seconds.
            Request cachedRequest = request.newBuilder()
                    .cacheControl(cacheControl)
                    .build();
            return chain.proceed(cachedRequest);
        }
    }

    /**
     * Tagged GET without query parameters.
     */
    public static void get(String endpoint, String tag, ApiCallback callback) {
        get(endpoint, null, tag, callback);
    }

    /**
     * Exactly one method runs per request, on the main thread; which onSuccess runs depends on the
     * shape of the body, so implementers should handle both.
     */
    public interface ApiCallback {
        void onSuccess(JSONObject data);
        void onSuccess(JSONArray data);
        void onError(String error);
    }
}
