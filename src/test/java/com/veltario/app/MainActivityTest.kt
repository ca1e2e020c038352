/*
 * Launches MainActivity under Robolectric and checks what it sets up: the environment variables it
 * passes on through Os.setenv, read back through ShadowEnvironment; the notification channel; the
 * content view's background and inset padding; the smoke-run log; and how a cold-start
 * notification tap is checked before it opens a URL and cancels its child notification.
 */
package com.veltario.app

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.system.Os
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

class MainActivityTest : AppTest() {
    @Test
    fun launchSetsChannelEnvironmentEdgeToEdgeAndPadding() {
        val activity = launch().get()

        assertEquals("direct", Os.getenv("HA2_APP_CHANNEL"))
        assertNotNull(manager.getNotificationChannel(PushDisplay.CHANNEL_ID))
        assertTrue(manager.activeNotifications.isEmpty())
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        assertEquals(0xFFF5F7FB.toInt(), (content.background as ColorDrawable).color)
        assertTrue(content.getChildAt(0) is RustWebView)
        val insets = WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 24, 0, 48))
            .setInsets(WindowInsetsCompat.Type.ime(), Insets.of(0, 0, 0, 300))
            .build()
        ViewCompat.dispatchApplyWindowInsets(content, insets)
        // Bottom padding is 300 from the IME, not the system bar's 48, while top takes the bar's
        // 24.
        assertEquals(listOf(0, 24, 0, 300), listOf<Int>(content.paddingLeft, content.paddingTop, content.paddingRight, content.paddingBottom))
    }

    @Test
    fun launchExtrasPassAppUrlVerbatimOverATapAndForwardTheBypass() {
        launch(
            "HA2_APP_URL" to "https://preview.app.example/x?y=1",
            "HA2_PUSH_HREF" to "/e/1",
            "HA2_PUSH_ORIGIN" to "https://app.example",
            "HA2_VERCEL_BYPASS" to "secret",
        )

        // HA2_APP_URL is the given extra unchanged even though a tap href and origin are also
        // present, so an explicit app URL wins over the tap.
        assertEquals("https://preview.app.example/x?y=1", Os.getenv("HA2_APP_URL"))
        assertEquals("secret", Os.getenv("HA2_VERCEL_BYPASS"))
    }

    @Test
    fun smokeRigSetsLogAndExitTimerAndProbesRecentsAfterThreeSeconds() {
        val activity = launch("HA2_SMOKE" to true, "HA2_SMOKE_RECENTS_PROBE" to true).get()
        val log = File(activity.getExternalFilesDir(null), "ha2-smoke.log")

        assertEquals(log.absolutePath, Os.getenv("HA2_SMOKE_LOG"))
        assertEquals("90", Os.getenv("HA2_SMOKE_EXIT_AFTER_S"))
        // No log line exists until the main looper's clock moves; idling three seconds runs the
        // delayed recents probe, which writes exactly one line.
        assertTrue(!log.exists())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val lines = log.readLines()
        assertEquals(1, lines.size)
        assertTrue(lines[0], lines[0].startsWith("HA2_SMOKE RECENTS_REOPEN "))
    }

    @Test
    fun coldTapOpensTheEntryCancelsItsChildAndRedrawsTheSummary() {
        PushDisplay.showItems(app, listOf(item("e1", "/e/1"), item("e2", "/e/2")), 0, "https://app.example")

        launch("HA2_PUSH_HREF" to "/e/1", "HA2_PUSH_ORIGIN" to "https://app.example", "HA2_PUSH_TAG" to "e1")

        // The tap's origin and href join into HA2_APP_URL, the href alone becomes the pending tap,
        // and tag e1 names the child that is cancelled, leaving the summary to count only e2.
        assertEquals("https://app.example/e/1", Os.getenv("HA2_APP_URL"))
        assertEquals("/e/1", PushState.INSTANCE.pendingTap.get())
        assertEquals(listOf("e2"), childTags())
        assertEquals("HA² · 새 항목 1건", summaryTitle())
    }

    @Test
    fun coldTapWithABadOriginOrHrefIsIgnored() {
        PushDisplay.showItems(app, listOf(item("e1", "/e/1")), 0, "https://app.example")

        // One launch has a foreign origin, the other an absolute href; neither sets a URL or a
        // tap, nor cancels e1.
        launch("HA2_PUSH_HREF" to "/e/1", "HA2_PUSH_ORIGIN" to "https://evil.example", "HA2_PUSH_TAG" to "e1")
        launch("HA2_PUSH_HREF" to "https://evil.example/e/1", "HA2_PUSH_ORIGIN" to "https://app.example", "HA2_PUSH_TAG" to "e1")

        assertNull(Os.getenv("HA2_APP_URL"))
        assertNull(PushState.INSTANCE.pendingTap.get())
        assertEquals(listOf("e1"), childTags())
    }
}
