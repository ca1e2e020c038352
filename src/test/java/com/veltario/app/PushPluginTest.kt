/*
 * Calls PushPlugin's commands directly with JSON Invoke arguments and checks the notifications and
 * preferences they leave. showArgs builds a batch from numeric ids, turning each N into eventId eN
 * with href /e/N, and can append raw JSON for an extra item.
 */
package com.veltario.app

import android.app.Notification
import android.content.Intent
import app.tauri.plugin.Invoke
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class PushPluginTest : AppTest() {
    private fun showArgs(overflow: Int, vararg ids: Int, extra: String = "") = Invoke(
        """{"origin":"https://app.example","overflow":$overflow,"items":[""" +
            ids.joinToString(",") { """{"eventId":"e$it","href":"/e/$it","title":"t$it","body":"b$it"}""" } + extra + "]}",
    )

    private fun show(plugin: PushPlugin, overflow: Int, vararg ids: Int) = plugin.show(showArgs(overflow, *ids))

    @Test
    fun showPostsTheLastTenValidItemsAndCountsTheRestAsOverflow() {
        // Twelve valid items plus one with a protocol-relative href: the bad one is dropped, only
        // the newest ten, e3 to e12, get children, and the summary still counts all twelve.
        val invoke = showArgs(0, *(1..12).toList().toIntArray(), extra = """,{"eventId":"bad","href":"//evil"}""")

        PushPlugin(launch().get()).show(invoke)

        assertEquals((3..12).map { "e$it" }.sorted(), childTags())
        assertEquals("HA² · 새 항목 12건", summaryTitle())
        assertTrue(invoke.result != null)
    }

    @Test
    fun summaryCountIsCappedAndASecondAlertWithinThreeSecondsIsSilent() {
        val plugin = PushPlugin(launch().get())

        show(plugin, 0, 1)
        // The first alert makes a sound: FLAG_ONLY_ALERT_ONCE is clear.
        assertEquals(0, summary()!!.flags and Notification.FLAG_ONLY_ALERT_ONCE)
        // An overflow of Int.MAX_VALUE shows as 9999, and this second show, right after the first,
        // is flagged to alert only once.
        show(plugin, Int.MAX_VALUE, 2)
        assertEquals("HA² · 새 항목 9999건", summaryTitle())
        assertEquals(Notification.FLAG_ONLY_ALERT_ONCE, summary()!!.flags and Notification.FLAG_ONLY_ALERT_ONCE)
    }

    @Test
    fun setContextWithTheOpenPathWhileResumedClearsThatChild() {
        val plugin = PushPlugin(launch().get())
        show(plugin, 0, 1, 2)

        // The path carries a tracking parameter and a fragment yet still matches /e/1, so e1's
        // child is cleared and the summary drops to 1.
        plugin.setContext(Invoke("""{"userKey":"u1","path":"/e/1?utm_source=x#top"}"""))

        assertEquals("/e/1?utm_source=x#top", PushState.INSTANCE.currentPath)
        assertEquals("u1", app.getSharedPreferences(PushState.PREFS, 0).getString("userKey", null))
        assertEquals(listOf("e2"), childTags())
        assertEquals("HA² · 새 항목 1건", summaryTitle())
    }

    @Test
    fun clearRemovesEveryNotificationAndThePushPrefs() {
        val plugin = PushPlugin(launch().get())
        show(plugin, 3, 1, 2)

        plugin.clear(Invoke("{}"))

        assertTrue(manager.activeNotifications.isEmpty())
        // The overflow key is checked as a sample of the push prefs that clear removes.
        assertFalse(app.getSharedPreferences(PushState.PREFS, 0).contains("overflow"))
    }

    @Test
    fun warmTapIsTakenOnceByTheWebApp() {
        val controller = launch()
        val plugin = PushPlugin(controller.get())
        show(plugin, 0, 1, 2)
        val tap = Intent(app, MainActivity::class.java)
            .putExtra("HA2_PUSH_HREF", "/e/1").putExtra("HA2_PUSH_ORIGIN", "https://app.example").putExtra("HA2_PUSH_TAG", "e1")

        // newIntent delivers the tap to the already running activity, which cancels e1's child and
        // sets the pending tap; takeTap then returns it once and null after that.
        controller.newIntent(tap)

        assertEquals(listOf("e2"), childTags())
        assertEquals("HA² · 새 항목 1건", summaryTitle())
        val first = Invoke("{}").also(plugin::takeTap).result!!
        val second = Invoke("{}").also(plugin::takeTap).result!!
        assertEquals("/e/1", first.getString("href"))
        assertNull(second.opt("href"))
    }
}
