// Stands in for the OS environment under Robolectric, where Os.setenv and Os.getenv do nothing:
// keeps setenv/getenv in a map so that what MainActivity hands to the Rust core can be read.
package com.veltario.app;

import java.util.HashMap;
import java.util.Map;

import libcore.io.Linux;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

@Implements(value = Linux.class, isInAndroidSdk = false)
public class ShadowEnvironment extends ShadowLinux {
    public static final Map<String, String> ENV = new HashMap<>();

    @Implementation
    protected void setenv(String name, String value, boolean overwrite) {
        if (overwrite || !ENV.containsKey(name)) ENV.put(name, value);
    }

    @Implementation
    protected String getenv(String name) {
        return ENV.get(name);
    }
}
