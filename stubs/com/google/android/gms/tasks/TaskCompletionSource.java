/*
 * Stand-in for Google Play services' TaskCompletionSource (com.google.android.gms.tasks): the real client
 * library needs the Play services host program on the device, so this small replacement is used here.
 */
package com.google.android.gms.tasks;

/** Makes a Task and finishes it. */
public class TaskCompletionSource<TResult> {
    private final Task<TResult> task = new Task<TResult>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        // A second call here silently overwrites the result, where the real source throws
        // IllegalStateException.
        task.finish(result, null);
    }

    public void setException(Exception e) {
        task.finish(null, e);
    }
}
