package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

public final class ProxyRetentionSuccessListener implements J1.f_2 {
    public final Context context;
    public final boolean enabled;

    public ProxyRetentionSuccessListener(Context context, boolean enabled) {
        this.context = context;
        this.enabled = enabled;
    }

    @Override // J1.f_2
    public final void b(Object obj) {
        Void result = (Void) obj;
        SharedPreferences.Editor editor = I0.f_2.l(context).edit();
        editor.putBoolean("proxy_retention", enabled);
        editor.apply();
    }
}
