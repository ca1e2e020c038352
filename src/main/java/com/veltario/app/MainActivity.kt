package com.veltario.app

import android.app.ActivityManager
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.system.Os
import android.view.View
import android.webkit.WebView
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import java.io.File

class MainActivity : TauriActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate() so the Rust side sees it when it reads its environment.
        Os.setenv("HA2_APP_CHANNEL", "direct", true)
        // A notification tap carries the entry's deep link; prepend the push origin so the
        // PWA opens at that entry.
        val tap = PushState.INSTANCE.takeTap(intent, this)
        // An explicit HA2_APP_URL extra wins and is passed through verbatim.
        val smokeUrl = intent.getStringExtra("HA2_APP_URL")
        if (smokeUrl != null) {
            Os.setenv("HA2_APP_URL", smokeUrl, true)
        } else if (tap != null) {
            Os.setenv("HA2_APP_URL", intent.getStringExtra("HA2_PUSH_ORIGIN") + tap, true)
        }
        // Forward the Vercel bypass token from the launch intent, if one was given.
        val vercelBypass = intent.getStringExtra("HA2_VERCEL_BYPASS")
        if (vercelBypass != null) {
            Os.setenv("HA2_VERCEL_BYPASS", vercelBypass, true)
        }
        // Smoke rig: the launch intent's extras configure the log file and exit timer,
        // handed to Rust as env vars it reads at startup.
        if (intent.getBooleanExtra("HA2_SMOKE", false)) {
            getExternalFilesDir(null)?.let { dir ->
                Os.setenv("HA2_SMOKE_LOG", "${dir.absolutePath}/ha2-smoke.log", true)
                Os.setenv(
                    "HA2_SMOKE_EXIT_AFTER_S",
                    intent.getIntExtra("HA2_SMOKE_EXIT_AFTER_S", 90).toString(),
                    true,
                )
                // Opt-in probe: ask the OS to bring this task back via the first app task.
                if (intent.getBooleanExtra("HA2_SMOKE_RECENTS_PROBE", false)) {
                    probeRecentsRelaunch(dir)
                }
            }
        }
        // enableEdgeToEdge lets the system content area extend behind transparent bars. Keep the
        // WebView in the app-shell colour so status/nav inset strips never look empty.
        val lightShell = Color.parseColor("#F5F7FB")
        val darkShell = Color.parseColor("#182230")
        enableEdgeToEdge(
            statusBarStyle =
                SystemBarStyle.auto(
                    lightScrim = lightShell,
                    darkScrim = darkShell,
                ),
            navigationBarStyle =
                SystemBarStyle.auto(
                    lightScrim = lightShell,
                    darkScrim = darkShell,
                ),
        )
        super.onCreate(savedInstanceState)
        WebView.setWebContentsDebuggingEnabled(false)
        PushDisplay.channel(this)
        PushDisplay.refreshSummary(this, ignoredTag = intent.getStringExtra("HA2_PUSH_TAG"))
        // Pad the content area so the WebView clears the system bars, IME and display cutout.
        val content = findViewById<View>(android.R.id.content)
        content.setBackgroundColor(lightShell)
        ViewCompat.setOnApplyWindowInsetsListener(content) { v, insets ->
            val bars =
                insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() or
                        WindowInsetsCompat.Type.ime() or
                        WindowInsetsCompat.Type.displayCutout(),
                )
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun onNewIntent(intent: Intent) {
        // A warm tap: Android re-delivers through here instead of relaunching.
        PushState.INSTANCE.takeTap(intent, this)
        super.onNewIntent(intent)
        setIntent(intent)
        PushDisplay.refreshSummary(this, ignoredTag = intent.getStringExtra("HA2_PUSH_TAG"))
    }

    override fun onResume() {
        super.onResume()
        PushState.INSTANCE.resumed = true
    }

    override fun onPause() {
        PushState.INSTANCE.resumed = false
        super.onPause()
    }

    private fun probeRecentsRelaunch(dir: File) {
        // Relaunch as if from Recents after a delay, and append the outcome to the smoke log.
        window.decorView.postDelayed(
            {
                val relaunch =
                    packageManager.getLaunchIntentForPackage(packageName)!!
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
                val error =
                    runCatching {
                        getSystemService(ActivityManager::class.java).appTasks.first()
                            .startActivity(this, relaunch, null)
                    }.exceptionOrNull()
                val status =
                    if (error == null) {
                        "RECENTS_REOPEN ok"
                    } else {
                        "RECENTS_REOPEN error=" + error.javaClass.name
                    }
                File(dir, "ha2-smoke.log").appendText("HA2_SMOKE $status\n")
            },
            3_000L,
        )
    }
}
