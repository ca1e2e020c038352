// Stand-in for the Tauri runtime's TauriActivity, which no registry serves: a ComponentActivity
// that shows a RustWebView as its content, with the Ipc bridge that the Rust core would add.
package com.veltario.app;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

public class TauriActivity extends ComponentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RustWebView webView = new RustWebView(this, "main");
        RustWebViewClient webViewClient = new RustWebViewClient();
        webView.setWebViewClient(webViewClient);
        webView.addJavascriptInterface(new Ipc(webView, webViewClient), "ipc");
        setContentView(webView);
    }
}
