package com.veltario.app;

public final class PlayUpdateInfo {
    public static final PlayUpdateInfo INSTANCE = new PlayUpdateInfo();

    private PlayUpdateInfo() {
    }

    public final kotlin.Pair map(int availability, long staleDays) {
        if (availability == 1) return new kotlin.Pair("none", null);
        if (availability == 2) return new kotlin.Pair("available", staleDays);
        if (availability == 3) return new kotlin.Pair("in_progress", staleDays);
        return new kotlin.Pair("unknown", null);
    }
}
