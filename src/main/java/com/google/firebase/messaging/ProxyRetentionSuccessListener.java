package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

public final class ProxyRetentionSuccessListener implements com.google.android.gms.tasks.OnSuccessListener {
    public final Context context;
    public final boolean enabled;

    public ProxyRetentionSuccessListener(Context context, boolean enabled) {
        this.context = context;
        this.enabled = enabled;
    }

    @Override // OnSuccessListener
    public final void onSuccess(Object obj) {
        Void result = (Void) obj;
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("com.google.firebase.messaging", 0).edit();
        editor.putBoolean("proxy_retention", enabled);
        editor.apply();
    }
}
