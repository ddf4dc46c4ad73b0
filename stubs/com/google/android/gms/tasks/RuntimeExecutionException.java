/*
 * Stand-in for Google Play services' RuntimeExecutionException (com.google.android.gms.tasks): the real
 * client library needs the Play services host program on the device, so this small replacement is used
 * here.
 */
package com.google.android.gms.tasks;

/** Thrown by Task.getResult for a failed task; the cause is the task's exception. */
public final class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
