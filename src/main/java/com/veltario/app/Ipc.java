package com.veltario.app;

import X2.h_2;

import android.webkit.JavascriptInterface;

public final class Ipc {
    private final RustWebView webView;
    private final RustWebViewClient webViewClient;

    public Ipc(RustWebView rustWebView, RustWebViewClient rustWebViewClient) {
        h_2.e("webView", rustWebView);
        h_2.e("webViewClient", rustWebViewClient);
        this.webView = rustWebView;
        this.webViewClient = rustWebViewClient;
    }

    public final RustWebView getWebView() {
        return this.webView;
    }

    public final RustWebViewClient getWebViewClient() {
        return this.webViewClient;
    }

    @JavascriptInterface
    public final void postMessage(String str) {
        if (str != null) {
            Rust.ipc(this.webView.getId_2(), this.webViewClient.getCurrentUrl(), str);
        }
    }
}
