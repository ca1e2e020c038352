/*
 * Base for the Robolectric tests. PushState and ShadowEnvironment.ENV are process-wide singletons,
 * so each test starts with the environment map, the pending tap, the current path and the resumed
 * flag reset. launch builds MainActivity from the package's launch intent with the given extras
 * and runs it through setup. The helpers read posted notifications back from NotificationManager,
 * telling children from the summary by notification id.
 */
package com.veltario.app

import android.app.Notification
import android.app.NotificationManager
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/** Starts the app as the launcher does and reads back what it posted; app state is reset each test. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app = RuntimeEnvironment.getApplication()!!
    val manager: NotificationManager get() = app.getSystemService(NotificationManager::class.java)

    @Before
    fun resetState() {
        ShadowEnvironment.ENV.clear()
        PushState.INSTANCE.pendingTap.set(null)
        PushState.INSTANCE.currentPath = null
        PushState.INSTANCE.resumed = false
    }

    fun launch(vararg extras: Pair<String, Any>): ActivityController<MainActivity> {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Booleans and Ints keep their type as extras; every other value is put as its toString(),
        // so the activity reads it as a String.
        extras.forEach { (key, value) ->
            when (value) {
                is Boolean -> intent.putExtra(key, value)
                is Int -> intent.putExtra(key, value)
                else -> intent.putExtra(key, value.toString())
            }
        }
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    fun item(eventId: String, href: String) =
        PushShowItem().apply { this.eventId = eventId; this.href = href; title = "title $eventId"; body = "body" }

    /**
     * All children share one id and differ only by tag, so the sorted tags name the posted items.
     */
    fun childTags() = manager.activeNotifications.filter { it.id == PushDisplay.CHILD_NOTIFICATION_ID }.map { it.tag }.sorted()

    fun summary(): Notification? = manager.activeNotifications.firstOrNull { it.id == PushDisplay.SUMMARY_NOTIFICATION_ID }?.notification

    fun summaryTitle() = summary()?.extras?.getCharSequence(Notification.EXTRA_TITLE)?.toString()
}
