/*
 * Receives push messages, turns the raw bundle into a string map, and passes a copy of it to
 * PushDisplay.show with the application context. A new registration token only sets a
 * "tokenChanged" flag in the PushState preference file.
 */
package com.veltario.app;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.BaseBundle;

import androidx.collection.ArrayMap;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;

public final class Ha2MessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Intrinsics.checkNotNullParameter(remoteMessage, "message");
        PushDisplay pushDisplay = PushDisplay.INSTANCE;
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        // The map is built once per message and cached in remoteMessage.data, so a later read
        // reuses it.
        if (remoteMessage.data == null) {
            // Collect the string payload, skipping reserved keys.
            BaseBundle bundle = remoteMessage.bundle;
            ArrayMap<String, String> data = new ArrayMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // Non-string values are dropped and never reach the display.
                if (value instanceof String) {
                    String text = (String) value;
                    // Transport metadata is skipped, e.g.
                    // {"title":"Hi","from":"x","google.message_id":"m1"} yields only
                    // {"title":"Hi"}.
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        data.put(key, text);
                    }
                }
            }
            remoteMessage.data = data;
        }
        // A fresh HashMap is passed, so PushDisplay cannot change the cached map.
        pushDisplay.show(applicationContext, new HashMap<>(remoteMessage.data));
    }

    @Override
    public void onNewToken(String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        // Only a flag is stored here; the token itself is not kept.
        getSharedPreferences(PushState.PREFS, Context.MODE_PRIVATE).edit().putBoolean("tokenChanged", true).apply();
    }
}
