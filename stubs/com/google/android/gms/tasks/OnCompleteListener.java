/*
 * Stand-in for Google Play services' OnCompleteListener (com.google.android.gms.tasks): the real client
 * library needs the Play services host program on the device, so this small replacement is used here.
 */
package com.google.android.gms.tasks;

/** Hears on the main thread that a Task has finished. */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
