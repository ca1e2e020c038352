package com.veltario.app;

public final class PlayUpdateInfo {
    public static final PlayUpdateInfo INSTANCE = new PlayUpdateInfo();

    private PlayUpdateInfo() {
    }

    public final K2.d_2 map(int availability, long staleDays) {
        if (availability == 1) return new K2.d_2("none", null);
        if (availability == 2) return new K2.d_2("available", staleDays);
        if (availability == 3) return new K2.d_2("in_progress", staleDays);
        return new K2.d_2("unknown", null);
    }
}
