/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase.messaging): its server can't
 * be had here, so this small replacement is used.
 */
package com.google.firebase.messaging;

import android.util.ArrayMap;

import java.util.Map;

/** One push message: its data as key/value pairs. */
public final class RemoteMessage {
    private final Map<String, String> data;

    private RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }

    public static class Builder {
        private final Map<String, String> data = new ArrayMap<>();

        /** The address is not kept: nothing here sends the message. */
        public Builder(String to) {
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(data);
        }
    }
}
