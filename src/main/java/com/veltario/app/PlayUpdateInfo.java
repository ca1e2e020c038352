/*
 * Turns an update availability code into a status label paired with a staleness day count.
 */
package com.veltario.app;

import kotlin.Pair;

public final class PlayUpdateInfo {
    public static final PlayUpdateInfo INSTANCE = new PlayUpdateInfo();

    private PlayUpdateInfo() {
    }

    /**
     * Example: map(2, 5) gives ("available", 5); codes 1 and any unlisted code carry null instead
     * of the day count.
     */
    public final Pair map(int availability, long staleDays) {
        if (availability == 1) return new Pair("none", null);
        if (availability == 2) return new Pair("available", staleDays);
        if (availability == 3) return new Pair("in_progress", staleDays);
        return new Pair("unknown", null);
    }
}
