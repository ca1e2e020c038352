package com.veltario.app

import android.app.Notification
import org.junit.Test

/**
 * Starts the app under Robolectric as the launcher does, with extras from -Dextras="K=V;K=V"
 * (true/false become booleans), and prints the HA2_* environment and the notifications posted.
 * Run: mvn -B test -Dtest=StartExample -Dextras="HA2_PUSH_HREF=/e/1;HA2_PUSH_ORIGIN=https://app.example"
 */
class StartExample : AppTest() {
    @Test
    fun start() {
        val extras = System.getProperty("extras").orEmpty().split(';').filter { '=' in it }.map {
            val (key, value) = it.split('=', limit = 2)
            key to (value.toBooleanStrictOrNull() ?: if (key == "HA2_SMOKE_EXIT_AFTER_S") value.toInt() else value)
        }
        launch(*extras.toTypedArray())
        ShadowEnvironment.ENV.filterKeys { it.startsWith("HA2_") }.toSortedMap().forEach { (key, value) -> println("$key=$value") }
        manager.activeNotifications.forEach {
            println("notification ${it.id} tag=${it.tag} title=${it.notification.extras.getCharSequence(Notification.EXTRA_TITLE)}")
        }
    }
}
