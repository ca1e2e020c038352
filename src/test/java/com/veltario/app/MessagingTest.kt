/*
 * Feeds data messages into Ha2MessagingService as FCM would and checks which ones post
 * notifications. setContext drives PushPlugin to store the user key u1 that messages must carry
 * and, optionally, the viewed path. deliver starts from a valid default field set, lets the given
 * pairs override it, adds FCM's own keys, and calls onMessageReceived directly.
 */
package com.veltario.app

import android.app.Notification
import android.os.Bundle
import app.tauri.plugin.Invoke
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class MessagingTest : AppTest() {
    /**
     * Lazy, so the service is only created on first use inside a test, after resetState has run.
     */
    private val service by lazy { Robolectric.buildService(Ha2MessagingService::class.java).create().get() }

    /** A message as FCM delivers it: its own google.*, gcm.* and from keys among the data. */
    private fun deliver(vararg data: Pair<String, String>): RemoteMessage {
        val bundle = Bundle()
        bundle.putString("google.message_id", "0:1")
        bundle.putString("gcm.n.analytics_data", "x")
        bundle.putString("from", "1234")
        bundle.putString("collapse_key", "com.veltario.app")
        val fields = mapOf("v" to "1", "origin" to "https://app.example", "userKey" to "u1", "kind" to "single",
            "eventIds" to "e1", "href" to "/e/1", "title" to "Hello", "body" to "World") + data
        fields.forEach { (key, value) -> bundle.putString(key, value) }
        return RemoteMessage(bundle).also(service::onMessageReceived)
    }

    /**
     * A null path is written as JSON null, not as a quoted string.
     */
    private fun setContext(path: String?) =
        PushPlugin(launch().get()).setContext(Invoke("""{"userKey":"u1","path":${path?.let { "\"$it\"" }}}"""))

    @Test
    fun singleMessagePostsAChildAndTheSummaryAndSummaryMessageAddsItsCount() {
        setContext(null)

        val message = deliver()
        // Only the app's eight fields show in data; RemoteMessage leaves out the google.*, gcm.*,
        // from and collapse_key entries.
        assertEquals(setOf("v", "origin", "userKey", "kind", "eventIds", "href", "title", "body"), message.data.keys)
        assertEquals(listOf("e1"), childTags())
        assertEquals("HA² · 새 항목 1건", summaryTitle())
        assertEquals("Hello · World", summary()!!.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)!![0].toString())
        // A summary message adds its count of 3 to the one item already shown, giving 4.
        deliver("kind" to "summary", "count" to "3")
        assertEquals("HA² · 새 항목 4건", summaryTitle())
    }

    @Test
    fun messagesThatMustNotShowAreRefused() {
        // Before any setContext no userKey is stored, so even a valid message is dropped.
        deliver()
        assertTrue("no stored userKey", manager.activeNotifications.isEmpty())
        setContext("/e/1")
        deliver("v" to "2")
        deliver("origin" to "https://evil.example")
        deliver("userKey" to "u2")
        deliver("kind" to "other")
        deliver("href" to "//evil.example/e/1")
        // With /e/1 as the viewed path, an href to that entry is refused even with a fragment
        // added; e2 on another path is posted.
        deliver("href" to "/e/1#top")
        assertTrue(manager.activeNotifications.isEmpty())
        deliver("href" to "/e/2", "eventIds" to "e2")
        assertEquals(listOf("e2"), childTags())
    }

    @Test
    fun newTokenSetsTokenChanged() {
        service.onNewToken("token")

        assertTrue(app.getSharedPreferences(PushState.PREFS, 0).getBoolean("tokenChanged", false))
    }
}
