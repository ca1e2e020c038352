// Stand-in for Tauri's Android plugin API, which no registry serves: the base of a plugin.
package app.tauri.plugin;

import android.app.Activity;

public class Plugin {
    public Plugin(Activity activity) {
    }
}
