package com.veltario.app;

public final class AppPermission {
    public static final AppPermission INSTANCE = new AppPermission();

    private AppPermission() {
    }

    public final String notifications(boolean enabled, int sdk, boolean requested, boolean rationale, boolean fallback) {
        if (enabled && fallback) return "granted";
        if (sdk < 33) return "denied";
        if (!requested) return "prompt";
        return rationale ? "denied" : "blocked";
    }
}
