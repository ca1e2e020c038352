package com.veltario.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

// In Java: Kotlin reads Logger.Companion as the nested class, not the field.
public class LoggerTest extends AppTest {
    @Test
    public void tagsJoinUnderTauri() {
        assertEquals("Tauri", Logger.Companion.tags());
        assertEquals("Tauri/a/b", Logger.Companion.tags("a", "b"));
    }
}
