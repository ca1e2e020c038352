package com.veltario.app

import android.app.NotificationManager
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.system.Os
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun launchSetsChannelEnvironmentEdgeToEdgeAndPadding() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()

        assertEquals("direct", Os.getenv("HA2_APP_CHANNEL"))
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNotNull(manager.getNotificationChannel(PushDisplay.CHANNEL_ID))
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
        val content = activity.findViewById<View>(android.R.id.content)
        assertEquals(0xFFF5F7FB.toInt(), (content.background as ColorDrawable).color)
        assertTrue(content is android.view.ViewGroup && content.getChildAt(0) is RustWebView)
        val insets = WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 24, 0, 48))
            .setInsets(WindowInsetsCompat.Type.ime(), Insets.of(0, 0, 0, 300))
            .build()
        ViewCompat.dispatchApplyWindowInsets(content, insets)
        assertEquals(listOf(0, 24, 0, 300), listOf(content.paddingLeft, content.paddingTop, content.paddingRight, content.paddingBottom))
    }
}
