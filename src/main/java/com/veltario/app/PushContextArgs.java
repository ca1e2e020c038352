/*
 * Mutable holder for a path and a user key, both null until their setters run; no validation is
 * done.
 */
package com.veltario.app;

public final class PushContextArgs {
    private String path;
    private String userKey;

    public final String getPath() {
        return this.path;
    }

    public final String getUserKey() {
        return this.userKey;
    }

    public final void setPath(String str) {
        this.path = str;
    }

    public final void setUserKey(String str) {
        this.userKey = str;
    }
}
