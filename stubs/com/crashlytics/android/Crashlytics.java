/*
 * Stand-in for Crashlytics (com.crashlytics.android): its server can't be had here, so this small
 * replacement is used.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/** The crash-report kit. */
public class Crashlytics extends Kit {
}
