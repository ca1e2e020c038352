/*
 * Exposes four commands to the web app: each parses its JSON arguments where it has any, hands the
 * work to PushDisplay or the shared PushState, and resolves the call. setContext stores both the
 * user key, in the push preferences, and the viewed path, in PushState.
 */
package com.veltario.app

import android.app.Activity
import android.content.Context
import app.tauri.annotation.Command
import app.tauri.annotation.TauriPlugin
import app.tauri.plugin.Invoke
import app.tauri.plugin.JSObject
import app.tauri.plugin.Plugin

/** The web app's push commands: batches to show, the viewed screen, clearing and the pending tap. */
@TauriPlugin
class PushPlugin(private val activity: Activity) : Plugin(activity) {
    @Command
    fun show(invoke: Invoke) {
        val args = invoke.parseArgs(PushShowArgs::class.java)
        PushDisplay.showItems(activity, args.items, args.overflow, args.origin)
        invoke.resolve()
    }

    @Command
    fun setContext(invoke: Invoke) {
        val args = invoke.parseArgs(PushContextArgs::class.java)
        activity.getSharedPreferences(PushState.PREFS, Context.MODE_PRIVATE).edit().putString("userKey", args.userKey).apply()
        PushState.INSTANCE.currentPath = args.path
        // With no path nothing is cleared, though currentPath above is still set to null.
        args.path?.let { PushDisplay.clearViewed(activity, it) }
        invoke.resolve()
    }

    @Command
    fun clear(invoke: Invoke) {
        PushDisplay.clear(activity)
        invoke.resolve()
    }

    /** The pending notification tap, given once. */
    @Command
    fun takeTap(invoke: Invoke) {
        // getAndSet(null) returns the tap and empties it in one step, so a second takeTap resolves
        // href as null.
        invoke.resolve(JSObject().apply { put("href", PushState.INSTANCE.pendingTap.getAndSet(null)) })
    }
}
