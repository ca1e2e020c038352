// Stand-in for the Tauri runtime's Rust bridge, whose native core is not in this repository: it
// keeps the last IPC message it received so that a caller can read it.
package com.veltario.app;

public final class Rust {
    public static String[] lastIpc;

    private Rust() {
    }

    public static void ipc(String webViewId, String url, String message) {
        lastIpc = new String[]{webViewId, url, message};
    }
}
