// Stand-in for the Tauri runtime's RustWebViewClient, which no registry serves: it keeps the URL
// of the page last loaded.
package com.veltario.app;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class RustWebViewClient extends WebViewClient {
    private String currentUrl;

    @Override
    public void onPageFinished(WebView view, String url) {
        currentUrl = url;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }
}
