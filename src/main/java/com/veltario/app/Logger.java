package com.veltario.app;

import X2.e_2;
import X2.h_2;

import android.text.TextUtils;
import android.util.Log;

public final class Logger {

  public static final Companion Companion = new Companion(null);
  private static final String LOG_TAG_CORE = "Tauri";


  public static final class Companion {
    public Companion(e_2 marker) {
      this();
    }

    public final void debug(String str) {
      h_2.e("message", str);
      debug("Tauri", str);
    }

    public final void error(String str) {
      h_2.e("message", str);
      error("Tauri", str, null);
    }

    public final void info(String str) {
      h_2.e("message", str);
      info("Tauri", str);
    }

    public final String tags(String... strArr) {
      h_2.e("subtags", strArr);
      if ((strArr.length == 0 ? 1 : 0) != 0) {
        return "Tauri";
      } else {
        return "Tauri/" + TextUtils.join("/", strArr);
      }
    }

    public final void verbose(String str) {
      h_2.e("message", str);
      verbose("Tauri", str);
    }

    public final void warn(String str) {
      h_2.e("message", str);
      warn("Tauri", str);
    }

    private Companion() {
    }

    private final void verbose(String str, String str2) {
      if (!shouldLog()) {
        return;
      }
      Log.v(str, str2);
    }

    public final void debug(String str, String str2) {
      h_2.e("tag", str);
      h_2.e("message", str2);
      if (!shouldLog()) {
        return;
      }
      Log.d(str, str2);
    }

    public final void error(String str, Throwable th) {
      h_2.e("message", str);
      error("Tauri", str, th);
    }

    public final void info(String str, String str2) {
      h_2.e("tag", str);
      h_2.e("message", str2);
      if (!shouldLog()) {
        return;
      }
      Log.i(str, str2);
    }

    private final boolean shouldLog() {
      return false;
    }

    public final void warn(String str, String str2) {
      h_2.e("tag", str);
      h_2.e("message", str2);
      if (!shouldLog()) {
        return;
      }
      Log.w(str, str2);
    }

    public final void error(String str, String str2, Throwable th) {
      h_2.e("tag", str);
      h_2.e("message", str2);
      if (!shouldLog()) {
        return;
      }
      Log.e(str, str2, th);
    }
  }
}
