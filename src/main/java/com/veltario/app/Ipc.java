/*
 * Bridge object that page script calls through a JavaScript interface. Each message goes to the
 * native Rust.ipc call, tagged with the web view's id and the URL the client reports at that
 * moment.
 */
package com.veltario.app;

import kotlin.jvm.internal.Intrinsics;

import android.webkit.JavascriptInterface;

public final class Ipc {
    private final RustWebView webView;
    private final RustWebViewClient webViewClient;

    public Ipc(RustWebView rustWebView, RustWebViewClient rustWebViewClient) {
        Intrinsics.checkNotNullParameter(rustWebView, "webView");
        Intrinsics.checkNotNullParameter(rustWebViewClient, "webViewClient");
        this.webView = rustWebView;
        this.webViewClient = rustWebViewClient;
    }

    public final RustWebView getWebView() {
        return this.webView;
    }

    public final RustWebViewClient getWebViewClient() {
        return this.webViewClient;
    }

    /**
     * Methods exposed this way run on a WebView background thread, not the UI thread.
     */
    @JavascriptInterface
    public final void postMessage(String message) {
        // Null messages are dropped without error.
        if (message != null) {
            // The URL is read on each call, so it matches the page current when the message
            // arrives.
            Rust.ipc(this.webView.getId_2(), this.webViewClient.getCurrentUrl(), message);
        }
    }
}
