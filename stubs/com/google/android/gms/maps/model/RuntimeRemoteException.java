/*
 * Stand-in for Google Play services' RuntimeRemoteException (com.google.android.gms.maps.model): the real
 * client library needs the Play services host program on the device, so this small replacement is used
 * here.
 */
package com.google.android.gms.maps.model;

import android.os.RemoteException;

/** A failed call into the maps host program. */
public final class RuntimeRemoteException extends RuntimeException {
    public RuntimeRemoteException(RemoteException e) {
        super(e);
    }
}
