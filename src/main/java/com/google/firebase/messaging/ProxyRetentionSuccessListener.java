/*
 * Saves a boolean flag once a task succeeds. The listener holds a context and the flag, and its
 * success callback writes the flag as "proxy_retention" into the private messaging preferences,
 * ignoring the task result.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnSuccessListener;

public final class ProxyRetentionSuccessListener implements OnSuccessListener {
    public final Context context;
    public final boolean enabled;

    public ProxyRetentionSuccessListener(Context context, boolean enabled) {
        this.context = context;
        this.enabled = enabled;
    }

    @Override // OnSuccessListener
    public final void onSuccess(Object result) {
        // Uses the application context, so the same preference file is reached whichever context
        // was passed in.
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE).edit();
        editor.putBoolean("proxy_retention", enabled);
        // apply() updates the in-memory preferences at once and writes to disk in the background
        // without blocking the callback.
        editor.apply();
    }
}
