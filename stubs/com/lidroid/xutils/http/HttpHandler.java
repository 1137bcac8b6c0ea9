/*
 * Stand-in for xUtils 2's HttpHandler (an outside library that can't be had here): the handle of
 * one request started by HttpUtils. It follows the request's state, can cancel it, and hands the
 * callbacks to the main thread; after cancel only onCancelled is delivered.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.net.HttpURLConnection;

public class HttpHandler<T> {

    public enum State {
        WAITING(0), STARTED(1), LOADING(2), FAILURE(3), CANCELLED(4), SUCCESS(5);

        private final int value;

        State(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static State valueOf(int value) {
            for (State state : values()) {
                if (state.value == value) {
                    return state;
                }
            }
            return null;
        }
    }

    private final RequestCallBack<T> callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile State state = State.WAITING;
    private volatile HttpURLConnection connection;

    public HttpHandler(RequestCallBack<T> callback) {
        this.callback = callback;
    }

    public State getState() {
        return state;
    }

    public boolean isCancelled() {
        return state == State.CANCELLED;
    }

    /** Stops the transfer; a request that already ended is left as it is. */
    public void cancel() {
        synchronized (this) {
            if (state == State.CANCELLED || state == State.SUCCESS || state == State.FAILURE) {
                return;
            }
            state = State.CANCELLED;
        }
        final HttpURLConnection conn = connection;
        if (conn != null) {
            // Closing the socket ends a blocked read; it is done off the caller's thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    conn.disconnect();
                }
            }).start();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCancelled();
                }
            }
        });
    }

    /** The connection of the running request, closed by cancel. Called by HttpUtils. */
    public void setConnection(HttpURLConnection connection) {
        this.connection = connection;
    }

    /** Called by HttpUtils when the request begins. */
    public void notifyStart() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (moveTo(State.STARTED) && callback != null) {
                    callback.onStart();
                }
            }
        });
    }

    /** Called by HttpUtils while bytes go out or come in. */
    public void notifyLoading(final long total, final long current, final boolean isUploading) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (moveTo(State.LOADING) && callback != null) {
                    callback.onLoading(total, current, isUploading);
                }
            }
        });
    }

    /** Called by HttpUtils when the request has finished well. */
    public void notifySuccess(final ResponseInfo<T> responseInfo) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (moveTo(State.SUCCESS) && callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }
        });
    }

    /** Called by HttpUtils when the request has failed. */
    public void notifyFailure(final HttpException error, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (moveTo(State.FAILURE) && callback != null) {
                    callback.onFailure(error, msg);
                }
            }
        });
    }

    /** Sets the new state unless the request was cancelled; tells whether to deliver. */
    private synchronized boolean moveTo(State newState) {
        if (state == State.CANCELLED) {
            return false;
        }
        state = newState;
        return true;
    }
}
