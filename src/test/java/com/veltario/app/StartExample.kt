package com.veltario.app

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app under Robolectric as the launcher does, with extras from -Dextras="K=V;K=V"
 * (true/false become booleans), and prints the HA2_* environment and the notifications posted.
 * Run: mvn -B test -Dtest=StartExample -Dextras="HA2_PUSH_HREF=/e/1;HA2_PUSH_ORIGIN=https://app.example"
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        System.getProperty("extras").orEmpty().split(';').filter { '=' in it }.forEach {
            val (key, value) = it.split('=', limit = 2)
            when {
                value == "true" || value == "false" -> launch.putExtra(key, value.toBoolean())
                key == "HA2_SMOKE_EXIT_AFTER_S" -> launch.putExtra(key, value.toInt())
                else -> launch.putExtra(key, value)
            }
        }
        Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        ShadowEnvironment.ENV.filterKeys { it.startsWith("HA2_") }.toSortedMap().forEach { (key, value) -> println("$key=$value") }
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        shadowOf(manager).activeNotifications.forEach {
            println("notification ${it.id} tag=${it.tag} title=${it.notification.extras.getCharSequence(Notification.EXTRA_TITLE)}")
        }
    }
}
