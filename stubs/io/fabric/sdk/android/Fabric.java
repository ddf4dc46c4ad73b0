/*
 * Stand-in for Fabric (io.fabric.sdk.android): Fabric's servers can't be had here, so this small
 * replacement starts nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

/** Starts Fabric's kits. */
public class Fabric {
    private static final Fabric instance = new Fabric();

    /** The kits would report to Fabric's servers, which can't be had: nothing is started. */
    public static Fabric with(Context context, Kit... kits) {
        return instance;
    }
}
