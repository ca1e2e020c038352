/*
 * Mutable record for one push entry: body, event id, href and title, all null until set. The href
 * is not checked here; PushState.validHref and itemPath do such checks when called.
 */
package com.veltario.app;

public final class PushShowItem {
    private String body;
    private String eventId;
    private String href;
    private String title;

    public final String getBody() {
        return this.body;
    }

    public final String getEventId() {
        return this.eventId;
    }

    public final String getHref() {
        return this.href;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setBody(String str) {
        this.body = str;
    }

    public final void setEventId(String str) {
        this.eventId = str;
    }

    public final void setHref(String str) {
        this.href = str;
    }

    public final void setTitle(String str) {
        this.title = str;
    }
}
