// Stand-in for the Tauri runtime's RustWebView, which no registry serves: a WebView with the id
// that the Rust core knows it by.
package com.veltario.app;

import android.content.Context;
import android.webkit.WebView;

public class RustWebView extends WebView {
    private final String id;

    public RustWebView(Context context, String id) {
        super(context);
        this.id = id;
    }

    public String getId_2() {
        return id;
    }
}
