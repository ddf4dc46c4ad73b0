/*
 * Stand-in for Fabric's Kit (io.fabric.sdk.android): Fabric's servers can't be had here, so this small
 * replacement is used.
 */
package io.fabric.sdk.android;

/** A library that Fabric starts. */
public abstract class Kit {
}
