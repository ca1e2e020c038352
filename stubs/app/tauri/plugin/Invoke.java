// Stand-in for Tauri's Android plugin API, which no registry serves: one command call. It parses
// the JSON arguments with Jackson and keeps what resolve gave.
package app.tauri.plugin;

import com.fasterxml.jackson.databind.ObjectMapper;

public class Invoke {
    private final String argsJson;
    private JSObject result;

    public Invoke(String argsJson) {
        this.argsJson = argsJson;
    }

    public <T> T parseArgs(Class<T> type) throws Exception {
        return new ObjectMapper().readValue(argsJson, type);
    }

    public void resolve(JSObject data) {
        result = data;
    }

    public void resolve() {
        resolve(new JSObject());
    }

    public JSObject getResult() {
        return result;
    }
}
