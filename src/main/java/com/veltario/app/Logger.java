/*
 * Logging facade reached through a companion singleton. One-argument methods use the "Tauri" tag
 * and delegate to tag-taking overloads, which check shouldLog before calling android.util.Log.
 * Since shouldLog returns false, nothing here writes any output; tags only builds tag strings.
 */
package com.veltario.app;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;
import android.util.Log;

public final class Logger {

  /**
   * Static entry point; callers go through Logger.Companion.
   */
  public static final Companion Companion = new Companion(null);
  /**
   * Holds the same text as the literal tag the methods below use directly.
   */
  private static final String LOG_TAG_CORE = "Tauri";


  public static final class Companion {
    /**
     * Marker constructor that just delegates to the private one.
     */
    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    public final void debug(String str) {
      Intrinsics.checkNotNullParameter(str, "message");
      debug("Tauri", str);
    }

    public final void error(String str) {
      Intrinsics.checkNotNullParameter(str, "message");
      // Passes a null throwable, so no stack trace would be attached.
      error("Tauri", str, null);
    }

    public final void info(String str) {
      Intrinsics.checkNotNullParameter(str, "message");
      info("Tauri", str);
    }

    /**
     * Example: tags("Push","Show") gives "Tauri/Push/Show"; with no arguments the result is just
     * "Tauri".
     */
    public final String tags(String... subtags) {
      Intrinsics.checkNotNullParameter(subtags, "subtags");
      if (subtags.length == 0) {
        return "Tauri";
      } else {
        return "Tauri/" + TextUtils.join("/", subtags);
      }
    }

    public final void verbose(String str) {
      Intrinsics.checkNotNullParameter(str, "message");
      verbose("Tauri", str);
    }

    public final void warn(String str) {
      Intrinsics.checkNotNullParameter(str, "message");
      warn("Tauri", str);
    }

    private Companion() {
    }

    /**
     * Private, so only the one-argument verbose reaches it.
     */
    private final void verbose(String str, String str2) {
      if (!shouldLog()) {
        return;
      }
      Log.v(str, str2);
    }

    public final void debug(String str, String str2) {
      Intrinsics.checkNotNullParameter(str, "tag");
      Intrinsics.checkNotNullParameter(str2, "message");
      if (!shouldLog()) {
        return;
      }
      Log.d(str, str2);
    }

    /**
     * The string is the message, not the tag; the tag is always "Tauri".
     */
    public final void error(String str, Throwable th) {
      Intrinsics.checkNotNullParameter(str, "message");
      error("Tauri", str, th);
    }

    public final void info(String str, String str2) {
      Intrinsics.checkNotNullParameter(str, "tag");
      Intrinsics.checkNotNullParameter(str2, "message");
      if (!shouldLog()) {
        return;
      }
      Log.i(str, str2);
    }

    /**
     * Single switch for every level; returning false silences all of them.
     */
    private final boolean shouldLog() {
      return false;
    }

    public final void warn(String str, String str2) {
      Intrinsics.checkNotNullParameter(str, "tag");
      Intrinsics.checkNotNullParameter(str2, "message");
      if (!shouldLog()) {
        return;
      }
      Log.w(str, str2);
    }

    /**
     * Final sink for both error overloads; a null throwable logs the message alone.
     */
    public final void error(String str, String str2, Throwable th) {
      Intrinsics.checkNotNullParameter(str, "tag");
      Intrinsics.checkNotNullParameter(str2, "message");
      if (!shouldLog()) {
        return;
      }
      Log.e(str, str2, th);
    }
  }
}
