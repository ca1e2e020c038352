/*
 * Mutable argument holder for showing pushes: a list of items, an origin and an overflow count.
 * Fields start as null, null and 0, and setters store values as given without checks or copying.
 */
package com.veltario.app;

import java.util.List;

public final class PushShowArgs {
    private List<PushShowItem> items;
    private String origin;
    private int overflow;

    public final List<PushShowItem> getItems() {
        return this.items;
    }

    public final String getOrigin() {
        return this.origin;
    }

    public final int getOverflow() {
        return this.overflow;
    }

    public final void setItems(List<PushShowItem> list) {
        this.items = list;
    }

    public final void setOrigin(String str) {
        this.origin = str;
    }

    public final void setOverflow(int i) {
        this.overflow = i;
    }
}
