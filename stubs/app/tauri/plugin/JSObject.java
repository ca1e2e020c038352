// Stand-in for Tauri's Android plugin API, which no registry serves: a JSON object for results.
package app.tauri.plugin;

import org.json.JSONObject;

public class JSObject extends JSONObject {
}
