// Stand-in for the push messaging service, which cannot be had here: it registers with no server
// and gives each registration a new random id.
package com.google.android.gms.gcm;

import android.content.Context;

import java.util.UUID;

public class GoogleCloudMessaging {
    /**
     * Returns a new object on each call, unlike the SDK's shared instance.
     */
    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    /** Registers the device for the senders' messages and gives its registration id. */
    public String register(String... senderIds) {
        return UUID.randomUUID().toString();
    }
}
