/*
 * fire builds a JSON body from the method and params. On a shared thread pool it then either reads
 * a stored answer, only after setForceRequest(false), or posts to the rpc_url string resource. An
 * "error" object in the answer becomes a ResponseError; otherwise "result" goes through the
 * subclass's parseResult, still off the main thread, and the raw answer is stored only once that
 * succeeds. The listener is then called on the main thread with the value or the error. Subclasses
 * set the method in their constructor and add fixed params in willSendRequest, which fire calls
 * first.
 */
package com.talrirex.uis.rpc;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.talrirex.uis.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts {"method": M, "params": {...}} to the rpc_url setting off the main thread and answers the
 * listener on the main thread with the result turned into T by parseResult. Every answer is stored
 * under its method and params; a request that is not forced answers from that store when it can.
 */
public abstract class RPCRequest<T> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    protected static final Gson GSON = new Gson();

    protected final Context context;
    private final OnResponseListener<T> listener;
    private final JSONObject params = new JSONObject();
    private String method;
    /**
     * True by default, so answers are read from the store only when a caller turns this off; they
     * are written to it either way.
     */
    private boolean forceRequest = true;
    private int requestTag;

    public interface OnResponseListener<T> {
        void onSuccessResponse(RPCRequest request, T response);

        void onErrorResponse(RPCRequest request, ResponseError error);
    }

    public RPCRequest(Context context, OnResponseListener<T> listener) {
        // The application context is kept rather than the one passed in; it supplies the answer
        // store and the URL.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /**
     * Turns the server's result (a JSONObject, JSONArray, String, number or null) into T; the
     * result itself unless a subclass reads it.
     */
    @SuppressWarnings("unchecked")
    protected T parseResult(Object result) throws Exception {
        return (T) result;
    }

    /** Where a subclass adds the params it always sends. */
    public void willSendRequest() {
    }

    public void addParam(String name, Object value) {
        try {
            params.put(name, value);
        } catch (Exception e) {
            // A value that JSONObject rejects, such as NaN, surfaces here as an unchecked
            // exception carrying the param's name.
            throw new IllegalArgumentException(name, e);
        }
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setForceRequest(boolean forceRequest) {
        this.forceRequest = forceRequest;
    }

    public void setRequestTag(int requestTag) {
        this.requestTag = requestTag;
    }

    public int getRequestTag() {
        return requestTag;
    }

    protected <R> R fromJson(Object json, Type type) {
        // Gson reads the result's text form; a null result becomes "null", which Gson reads as
        // null.
        return GSON.fromJson(String.valueOf(json), type);
    }

    public void fire() {
        willSendRequest();
        final String body;
        try {
            body = new JSONObject().put("method", method).put("params", params).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // The key joins the method and the params text, e.g. syncUser{"user_id":"42"}. It is taken
        // after willSendRequest, so subclass params count, and params added after fire do not
        // change this call.
        final String cacheKey = method + params;
        final SharedPreferences store = context.getSharedPreferences("rpc_answers", Context.MODE_PRIVATE);
        final String url = context.getString(R.string.rpc_url);
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            String answer = forceRequest ? null : store.getString(cacheKey, null);
            Object result;
            ResponseError error = null;
            T value = null;
            try {
                if (answer == null) {
                    answer = post(url, body);
                }
                JSONObject json = new JSONObject(answer);
                JSONObject fault = json.optJSONObject("error");
                if (fault != null) {
                    // Caught below and handed to onErrorResponse as it is; such an answer is never
                    // stored.
                    throw new ResponseError(fault.optString("title", "Error"), fault.optString("summary"));
                }
                result = json.opt("result");
                // JSON null is mapped to Java null before parseResult sees it.
                value = parseResult(result == JSONObject.NULL ? null : result);
                store.edit().putString(cacheKey, answer).apply();
            } catch (ResponseError e) {
                error = e;
            } catch (Exception e) {
                // Any other failure, whether network, bad JSON or an exception from parseResult,
                // reaches the listener as this message.
                error = new ResponseError("Connection failed", "Please check your internet connection and try again.");
            }
            final ResponseError failure = error;
            final T success = value;
            // Posted to the main looper; with a null listener the outcome is dropped.
            main.post(() -> {
                if (listener == null) {
                    return;
                }
                if (failure != null) {
                    listener.onErrorResponse(this, failure);
                } else {
                    listener.onSuccessResponse(this, success);
                }
            });
        });
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Ten seconds to connect and twenty for each read.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // An HTTP error status makes getInputStream throw, which fire reports as a connection
        // failure.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
