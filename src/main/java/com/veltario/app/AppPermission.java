/*
 * Maps notification permission inputs to a status string by checking a fixed order of cases.
 */
package com.veltario.app;

import android.os.Build;

public final class AppPermission {
    public static final AppPermission INSTANCE = new AppPermission();

    private AppPermission() {
    }

    public final String notifications(boolean enabled, int sdk, boolean requested, boolean rationale, boolean fallback) {
        // Example: enabled, fallback false, sdk 33, requested, no rationale gives "blocked"; below
        // TIRAMISU any non-granted case is "denied", and an unrequested one is "prompt".
        if (enabled && fallback) return "granted";
        if (sdk < Build.VERSION_CODES.TIRAMISU) return "denied";
        if (!requested) return "prompt";
        return rationale ? "denied" : "blocked";
    }
}
