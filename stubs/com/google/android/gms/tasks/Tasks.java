/*
 * Stand-in for Google Play services' Tasks (com.google.android.gms.tasks): the real client library needs
 * the Play services host program on the device, so this small replacement is used here.
 */
package com.google.android.gms.tasks;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class Tasks {
    private Tasks() {
    }

    /** Waits for the task to end and gives its result; for a thread other than the main one. */
    public static <TResult> TResult await(Task<TResult> task, long timeout, TimeUnit unit)
            throws ExecutionException, InterruptedException, TimeoutException {
        // There is no main-thread check here; the real Tasks.await throws IllegalStateException
        // when called on the main thread.
        if (!task.done.await(timeout, unit)) {
            throw new TimeoutException("Task did not end in " + timeout + " " + unit);
        }
        if (task.getException() != null) {
            throw new ExecutionException(task.getException());
        }
        return task.getResult();
    }
}
