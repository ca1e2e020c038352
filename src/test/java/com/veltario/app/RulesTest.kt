/*
 * Checks the standalone rules and the glue code: href validation, path normalizing and comparison,
 * the notification permission state, update availability mapping, signing-hash comparison, the IPC
 * bridge from the WebView, and two Firebase pieces.
 */
package com.veltario.app

import android.os.Parcel
import android.os.Bundle
import android.view.ViewGroup
import com.google.firebase.messaging.ProxyRetentionSuccessListener
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class RulesTest : AppTest() {
    private val state = PushState.INSTANCE

    @Test
    fun validHrefRefusesWhatCouldLeaveTheApp() {
        assertTrue(state.validHref("/e/1?a=b#c"))
        // Each of these is refused: null, a relative path, a protocol-relative URL, a backslash, a
        // URL in the query, a control character, and a path of 513 characters.
        listOf(null, "e/1", "//evil.example", "/a\\b", "/a?u=https://evil.example", "/a\u0007", "/" + "a".repeat(512))
            .forEach { assertFalse(it.toString(), state.validHref(it)) }
    }

    @Test
    fun itemPathDropsFragmentAndTrackingParamsAndSortsTheRest() {
        // The fragment and the utm_source, utm_medium, from, gclid and fbclid parameters are
        // dropped; the rest are sorted by name, so a=1 comes before b=2.
        assertEquals("/a?a=1&b=2", state.itemPath("/a?utm_source=y&b=2&from=push&gclid=1&fbclid=2&a=1#x"))
        assertEquals("/a", state.itemPath("/a?utm_medium=z#x"))
        assertTrue(state.samePath("/a?b=2&a=1#x", "/a?a=1&b=2&utm_source=y"))
        assertFalse(state.samePath("/a?a=1", "/a?a=2"))
        // Two null paths never count as the same path.
        assertFalse(state.samePath(null, null))
    }

    @Test
    fun notificationPermissionState() {
        assertEquals("granted", AppPermission.INSTANCE.notifications(true, 35, false, false, true))
        assertEquals("denied", AppPermission.INSTANCE.notifications(false, 32, true, false, true))
        assertEquals("prompt", AppPermission.INSTANCE.notifications(false, 33, false, false, true))
        assertEquals("denied", AppPermission.INSTANCE.notifications(true, 33, true, true, false))
        assertEquals("blocked", AppPermission.INSTANCE.notifications(false, 33, true, false, true))
    }

    @Test
    fun playUpdateInfoMapsAvailability() {
        val map = PlayUpdateInfo.INSTANCE
        // A first Int of 1, 2 or 3 maps to none, available or in_progress, and 0 maps to unknown;
        // the second Int comes back as a Long only for available and in_progress.
        assertEquals("none" to null, map.map(1, 4))
        assertEquals("available" to 4L, map.map(2, 4))
        assertEquals("in_progress" to 4L, map.map(3, 4))
        assertEquals("unknown" to null, map.map(0, 4))
    }

    @Test
    fun signingHashesMatchOnlyWhenEqualAndNotEmpty() {
        assertTrue(AppSignatureMatchKt.sameNonEmptySigningHashes(setOf("a", "b"), setOf("b", "a")))
        assertFalse(AppSignatureMatchKt.sameNonEmptySigningHashes(setOf("a"), setOf("b")))
        // Two empty sets are equal, yet they still do not match.
        assertFalse(AppSignatureMatchKt.sameNonEmptySigningHashes(emptySet(), emptySet()))
    }

    @Test
    fun ipcForwardsWebViewIdUrlAndMessageToRust() {
        val webView = launch().get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RustWebView
        // onPageFinished records the page URL, which Ipc then forwards along with the WebView id
        // main.
        webView.webViewClient.onPageFinished(webView, "https://app.example/e/1")
        val ipc = shadowOf(webView).getJavascriptInterface("ipc") as Ipc
        // Cleared so that the null message below can be shown to forward nothing.
        Rust.lastIpc = null

        ipc.postMessage(null)
        assertNull(Rust.lastIpc)
        ipc.postMessage("""{"cmd":"ping"}""")
        assertEquals(listOf("main", "https://app.example/e/1", """{"cmd":"ping"}"""), Rust.lastIpc!!.toList())
    }

    @Test
    fun firebasePiecesParcelTheMessageAndStoreProxyRetention() {
        val parcel = Parcel.obtain()
        RemoteMessage(Bundle().apply { putString("v", "1") }).writeToParcel(parcel, 0)
        // Rewinds the parcel so that createFromParcel reads it from the start.
        parcel.setDataPosition(0)
        assertEquals("1", RemoteMessage.CREATOR.createFromParcel(parcel).bundle.getString("v"))

        // onSuccess with true stores proxy_retention in the Firebase messaging prefs.
        ProxyRetentionSuccessListener(app, true).onSuccess(null)
        assertTrue(app.getSharedPreferences("com.google.firebase.messaging", 0).getBoolean("proxy_retention", false))
    }
}
