/*
 * Stand-in for Google Play services' Task (com.google.android.gms.tasks): the real client library needs the
 * Play services host program on the device, so this small replacement is used here.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Work that ends with a result or an exception, set through a TaskCompletionSource from any thread.
 * Listeners hear of the end on the main thread.
 */
public class Task<TResult> {
    final CountDownLatch done = new CountDownLatch(1);
    private final List<OnCompleteListener<TResult>> listeners = new ArrayList<OnCompleteListener<TResult>>();
    private TResult result;
    private Exception exception;

    Task() {
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        synchronized (this) {
            if (!isComplete()) {
                listeners.add(listener);
                return this;
            }
        }
        tell(listener);
        return this;
    }

    public boolean isComplete() {
        return done.getCount() == 0;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public synchronized TResult getResult() {
        if (!isComplete()) {
            throw new IllegalStateException("Task is not complete yet");
        }
        if (exception != null) {
            throw new RuntimeExecutionException(exception);
        }
        return result;
    }

    void finish(TResult result, Exception exception) {
        synchronized (this) {
            this.result = result;
            this.exception = exception;
            done.countDown();
        }
        for (OnCompleteListener<TResult> listener : listeners) {
            tell(listener);
        }
        listeners.clear();
    }

    private void tell(final OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
    }
}
