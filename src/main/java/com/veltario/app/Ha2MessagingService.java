package com.veltario.app;

import X2.h_2;

import android.content.Context;
import android.os.BaseBundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;

public final class Ha2MessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        h_2.e("message", remoteMessage);
        PushDisplay pushDisplay = PushDisplay.INSTANCE;
        Context applicationContext = getApplicationContext();
        h_2.d("getApplicationContext(...)", applicationContext);
        if (remoteMessage.data == null) {
            // Collect the string payload, skipping reserved keys.
            BaseBundle bundle = remoteMessage.bundle;
            q.b_2 data = new q.b_2();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String) {
                    String text = (String) value;
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        data.put(key, text);
                    }
                }
            }
            remoteMessage.data = data;
        }
        pushDisplay.show(applicationContext, new HashMap<>(remoteMessage.data));
    }

    @Override
    public void onNewToken(String str) {
        h_2.e("token", str);
        getSharedPreferences("ha2.push", 0).edit().putBoolean("tokenChanged", true).apply();
    }
}
