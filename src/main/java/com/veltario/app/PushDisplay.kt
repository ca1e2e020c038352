/*
 * Turns push payloads into a grouped set of Android notifications. Each event becomes a child
 * notification, tagged by its event id under one fixed id. A single group summary shows the count
 * of children still active plus a stored overflow counter. show checks a payload map and passes
 * items to showItems, which posts up to ten children, adds the rest to the "overflow" preference,
 * and calls refreshSummary at once and again 500 ms later on the main looper. clear and
 * clearViewed cancel children and recompute the summary; state is shared through the "ha2.push"
 * SharedPreferences and PushState.INSTANCE.
 */
package com.veltario.app

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

object PushDisplay {
    /**
     * Every child shares CHILD_NOTIFICATION_ID and is told apart only by its tag, so reposting the
     * same event id replaces the earlier child.
     */
    const val PUSH_NOTIFICATION_ID = 1186
    const val SUMMARY_NOTIFICATION_ID = 1185
    const val CHILD_NOTIFICATION_ID = 1187
    /**
     * CHANNEL_ID is also the group key passed to setGroup, and entries filters on it.
     */
    const val CHANNEL_ID = "ha2-inbox"
    const val SUMMARY_TITLE = "HA² · 새 항목 %d건"
    const val SUMMARY_BODY = "인박스에서 확인하세요"

    /**
     * Called before each showItems batch; the channel is only created on API 26 and higher, where
     * re-creating an existing id needs no guard here.
     */
    fun channel(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager(context).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "HA2 수신함", NotificationManager.IMPORTANCE_DEFAULT),
            )
        }
    }

    /** 요약 알림의 요청 코드(1185)와 겹치지 않게 한다. */
    fun stableRequestCode(tag: String) =
        tag.hashCode().let { if (it == SUMMARY_NOTIFICATION_ID) it + 1 else it }

    /** 자식 알림 태그 = eventId 자체(비었거나 128자 초과/제어문자 포함이면 null). */
    fun childTag(eventId: String?): String? =
        eventId?.takeIf { it.isNotBlank() && it.length <= 128 && it.none(Char::isISOControl) }

    /** 현재 게시된 자식 알림의 (태그, href, 제목, 본문, 게시 시각) 스냅샷. */
    private fun entries(context: Context): List<ChildEntry> {
        // Reads what the system is still showing, so children the user swiped away no longer
        // count; only tagged children of this group are kept.
        val manager = manager(context)
        return manager.activeNotifications
            .filter { it.id == CHILD_NOTIFICATION_ID && it.tag != null && it.notification.group == CHANNEL_ID }
            .map {
                ChildEntry(
                    tag = it.tag,
                    href = it.notification.extras.getString("HA2_HREF"),
                    title = it.notification.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString(),
                    body = it.notification.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString(),
                    postedAt = it.postTime,
                )
            }
    }

    /**
     * Both inputs are floored at zero and summed as Long, so two large ints cannot wrap before the
     * 9999 cap; e.g. (3, -5) gives 3 and (Int.MAX_VALUE, 1) gives 9999.
     */
    fun summaryCount(childCount: Int, extraOverflow: Int): Int =
        (childCount.coerceAtLeast(0).toLong() + extraOverflow.coerceAtLeast(0).toLong())
            .coerceAtMost(9999L).toInt()

    /**
     * 실제 활성 상태에서 overflow 누적을 다음 값으로 계산. 남아있는 자식이 없으면 저장값과 무관하게
     * 항상 0.
     */
    fun nextOverflow(stored: Int, extra: Int, foundChildren: Boolean): Int =
        if (foundChildren) summaryCount(stored, extra) else 0

    /** 확인한 화면 경로와 일치하는 자식의 태그. */
    fun pathsToClear(entries: List<ChildEntry>, path: String): List<String> =
        entries.filter { PushState.INSTANCE.samePath(it.href, path) }.map { it.tag }

    /**
     * Newest first by postedAt, at most limit lines; an entry with title "A" and a blank body
     * gives "A", and one with both blank gives an empty line.
     */
    fun summaryLines(entries: List<ChildEntry>, limit: Int = 5): List<String> =
        entries
            .sortedByDescending { it.postedAt }
            .take(limit)
            .map {
                val header = listOfNotNull(
                    it.title?.takeIf(String::isNotBlank),
                    it.body?.takeIf(String::isNotBlank),
                ).joinToString(" · ")
                header.take(200)
            }

    /** 유효한 항목 중 마지막 10개를 자식 알림으로 게시하고, 나머지는 overflow로 세어 요약을 갱신한다. */
    @Synchronized
    fun showItems(
        context: Context,
        items: List<PushShowItem>,
        extraOverflow: Int,
        origin: String,
    ) {
        // A rejected origin returns before the channel, preferences or notifications are touched.
        if (!PushState.INSTANCE.validOrigin(origin)) return
        channel(context)
        val prefs = context.getSharedPreferences("ha2.push", Context.MODE_PRIVATE)
        // Keeps items with a usable tag and a valid href; postChild checks again and may still
        // skip an item.
        val posted = items
            .filter { childTag(it.eventId) != null && PushState.INSTANCE.validHref(it.href) }
        try {
            // Removes anything posted under PUSH_NOTIFICATION_ID before the group is rebuilt;
            // refreshSummary does the same.
            NotificationManagerCompat.from(context).cancel(PUSH_NOTIFICATION_ID)
            // 저장된 잔여 overflow를 줄 실제 자식 그룹이 없으면 빈 요약을 되살리지 않는다.
            if (entries(context).isEmpty() && prefs.getBoolean("hadChildren", false)) {
                // hadChildren is written by refreshSummary, so true with no active children means
                // earlier children were all dismissed.
                prefs.edit().remove("overflow").putBoolean("hadChildren", false).apply()
            }
            // current is updated locally with each posted child instead of being read back, so the
            // first summary already includes them.
            var current = entries(context)
            var childDisplayed = false
            // With 13 valid items, items 4 to 13 are posted and the first 3 count as overflow.
            posted.takeLast(10).forEach { item ->
                val entry = postChild(context, item, origin)
                if (entry != null) {
                    current = replaceChild(current, entry)
                    childDisplayed = true
                }
            }
            // E.g. extraOverflow 2 and 13 posted items give summaryCount(2, 3) = 5.
            val combinedOverflow = summaryCount(extraOverflow, (posted.size - 10).coerceAtLeast(0))
            // Adds to the stored overflow under the same 9999 cap and saves origin for the
            // summary's content intent.
            prefs.edit()
                .putInt("overflow", summaryCount(prefs.getInt("overflow", 0), combinedOverflow))
                .putString("origin", origin)
                .apply()
            // Alerts only when a child was actually posted or overflow grew.
            refreshSummary(
                context,
                shouldAlert = childDisplayed || combinedOverflow > 0,
                overflowAdded = combinedOverflow > 0,
                currentChildren = current,
            )
            // 500ms 뒤 실제 활성 자식 기준으로 요약을 한 번 더 맞춘다.
            Handler(Looper.getMainLooper()).postDelayed(
                { refreshSummary(context, overflowAdded = combinedOverflow > 0) },
                500,
            )
        } catch (e: SecurityException) {
        }
    }

    /**
     * Cancels every tagged child, the summary and PUSH_NOTIFICATION_ID, resets postedTarget, and
     * removes every preference key this object uses except userKey.
     */
    @Synchronized
    fun clear(context: Context) {
        val notifications = NotificationManagerCompat.from(context)
        entries(context).forEach { notifications.cancel(it.tag, CHILD_NOTIFICATION_ID) }
        notifications.cancel(SUMMARY_NOTIFICATION_ID)
        notifications.cancel(PUSH_NOTIFICATION_ID)
        PushState.INSTANCE.postedTarget.set(null)
        context.getSharedPreferences("ha2.push", Context.MODE_PRIVATE).edit()
            .remove("overflow")
            .remove("hadChildren")
            .remove("count")
            .remove("postedTarget")
            .remove("lastAlertAt")
            .remove("origin")
            .apply()
    }

    /** 확인한 경로와 같은 href의 자식 알림만 제거하고 요약을 다시 계산한다. */
    @Synchronized
    fun clearViewed(context: Context, path: String) {
        // When the screen is not resumed nothing is cleared, so opening a path in the background
        // keeps its children.
        if (!PushState.INSTANCE.resumed) return
        val notifications = NotificationManagerCompat.from(context)
        val activeEntries = entries(context)
        // A set, so a tag is cancelled once even if it repeats.
        val tagsToCancel = pathsToClear(activeEntries, path).toSet()
        tagsToCancel.forEach { notifications.cancel(it, CHILD_NOTIFICATION_ID) }
        val remainingEntries = activeEntries.filterNot { it.tag in tagsToCancel }
        // Passes the filtered list so the summary does not count the just-cancelled children
        // again.
        refreshSummary(context, currentChildren = remainingEntries)
    }

    /** 자식 알림 하나를 게시하고 요약에 반영할 항목을 돌려준다. 게시하지 않으면 null. */
    private fun postChild(
        context: Context,
        item: PushShowItem,
        allowedOrigin: String?,
    ): ChildEntry? {
        // Returns null without posting for a bad tag, a missing or invalid href, or an href
        // matching the screen currently open.
        val tag = childTag(item.eventId) ?: return null
        val href = item.href ?: return null
        if (!PushState.INSTANCE.validHref(href)) return null
        if (PushState.INSTANCE.resumed && PushState.INSTANCE.samePath(href, PushState.INSTANCE.currentPath)) return null
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_dialog_email)
            .setContentTitle((item.title ?: "").take(120))
            .setContentText((item.body ?: "").take(200))
            .setContentIntent(pending(context, href, allowedOrigin, tag))
            .setAutoCancel(true)
            .addExtras(Bundle().apply { putString("HA2_HREF", href) })
            .setGroup(CHANNEL_ID)
            .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .build()
        // notify with the same tag and id replaces an existing child for that event.
        NotificationManagerCompat.from(context).notify(tag, CHILD_NOTIFICATION_ID, notification)
        // The entry repeats the truncation used on screen and stamps the current time for
        // summaryLines ordering.
        return ChildEntry(tag, href, (item.title ?: "").take(120), (item.body ?: "").take(200), System.currentTimeMillis())
    }

    /** 같은 태그의 항목을 빼고 새 자식을 끝에 붙인 목록. */
    fun replaceChild(
        entries: List<ChildEntry>,
        child: ChildEntry,
    ): List<ChildEntry> =
        entries.filterNot { it.tag == child.tag } + child

    @Synchronized
    fun show(context: Context, data: Map<String, String>) {
        // Only payload version "1" is handled.
        if (data["v"] != "1") return
        if (!PushState.INSTANCE.validOrigin(data["origin"])) return
        val prefs = context.getSharedPreferences("ha2.push", Context.MODE_PRIVATE)
        // A mismatched user key, unknown kind, invalid href or single for the open screen stops
        // here.
        if (!shouldDisplay(prefs.getString("userKey", null), data["userKey"], PushState.INSTANCE.resumed, PushState.INSTANCE.currentPath, data["kind"], data["href"])) return
        // Only "single" builds a child item; "summary" contributes just a count.
        val items = if (data["kind"] == "single") {
            listOf(
                PushShowItem().apply {
                    eventId = data["eventIds"]
                    title = data["title"]
                    body = data["body"]
                    href = data["href"]
                },
            )
        } else {
            emptyList()
        }
        // summary는 count를 overflow로 더한다(없거나 숫자가 아니면 1).
        val alertCount = if (data["kind"] == "summary") data["count"]?.toIntOrNull() ?: 1 else 0
        showItems(
            context,
            items,
            alertCount,
            data["origin"]!!,
        )
    }

    /** 마지막 알림 이후 window(ms) 이내면 묵음으로 보낸다. */
    fun alertSilently(lastAlertAt: Long, now: Long, window: Long = 3_000): Boolean =
        lastAlertAt != 0L && now - lastAlertAt <= window

    /**
     * 표시 여부의 단일 판정식. 저장된 userKey와 페이로드 userKey가 같아야 하고,
     * 열린 화면과 같은 경로의 single은 숨긴다.
     */
    fun shouldDisplay(
        storedUserKey: String?,
        payloadUserKey: String?,
        resumed: Boolean,
        currentPath: String?,
        kind: String?,
        href: String?,
    ): Boolean {
        // An empty stored key rejects every payload, even one whose key is also empty.
        if (storedUserKey.isNullOrEmpty() || storedUserKey != payloadUserKey) return false
        if (kind != "single" && kind != "summary") return false
        // The href is checked for summary payloads too, though only single ones use it for a
        // child.
        if (!PushState.INSTANCE.validHref(href)) return false
        if (resumed && kind == "single" && PushState.INSTANCE.samePath(href, currentPath)) return false
        return true
    }

    private fun pending(context: Context, href: String, allowedOrigin: String?, tag: String?): PendingIntent {
        val intent = Intent(context, MainActivity::class.java).apply {
            // A distinct data URI per tag keeps intents from matching under Intent.filterEquals,
            // so each child keeps its own href; the summary uses "summary".
            data = Uri.parse("ha2-push://notification/${Uri.encode(tag ?: "summary")}")
            putExtra("HA2_PUSH_HREF", href)
            putExtra("HA2_PUSH_ORIGIN", allowedOrigin)
            if (tag != null) putExtra("HA2_PUSH_TAG", tag)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        // Children use the tag's hash, moved off 1185 by stableRequestCode, so no child shares the
        // summary's request code.
        val requestCode = tag?.let { stableRequestCode(it) } ?: SUMMARY_NOTIFICATION_ID
        // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent with this href and
        // origin.
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /** 남은 자식과 overflow로 그룹 요약 알림을 다시 게시한다. 합계가 0이면 요약을 지운다. */
    @Synchronized
    fun refreshSummary(
        context: Context,
        shouldAlert: Boolean = false,
        overflowAdded: Boolean = false,
        currentChildren: List<ChildEntry>? = null,
        ignoredTag: String? = null,
    ) {
        val prefs = context.getSharedPreferences("ha2.push", Context.MODE_PRIVATE)
        val notifications = NotificationManagerCompat.from(context)
        notifications.cancel(PUSH_NOTIFICATION_ID)
        // ignoredTag drops one child from the count even if it is still active.
        val entries = (currentChildren ?: entries(context)).filterNot { it.tag == ignoredTag }
        // With overflowAdded the stored value is kept; otherwise it is kept only while children
        // remain and reset to 0 when none do, and hadChildren records which case held.
        val overflow = (if (overflowAdded) prefs.getInt("overflow", 0) else nextOverflow(prefs.getInt("overflow", 0), 0, entries.isNotEmpty())).also { prefs.edit().putInt("overflow", it).putBoolean("hadChildren", entries.isNotEmpty()).apply() }
        // E.g. 4 children and overflow 3 give a summary of 7.
        val count = summaryCount(entries.size, overflow)
        if (count == 0) {
            notifications.cancel(SUMMARY_NOTIFICATION_ID)
            return
        }
        val now = System.currentTimeMillis()
        // With lastAlertAt 10000 and now 12500 the summary posts quietly, since 2500 ms is within
        // the 3000 ms window.
        val quiet = !shouldAlert || alertSilently(prefs.getLong("lastAlertAt", 0), now)
        val style = NotificationCompat.InboxStyle()
            .setBigContentTitle(SUMMARY_TITLE.format(count))
            .setSummaryText(SUMMARY_BODY)
        // At most five lines, newest first, from summaryLines' default limit.
        summaryLines(entries).forEach(style::addLine)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_dialog_email)
            .setContentTitle(SUMMARY_TITLE.format(count))
            .setContentText(SUMMARY_BODY)
            // 어떤 자식에도 묶이지 않는 요약 전용 경로
            .setContentIntent(pending(context, "/inbox", prefs.getString("origin", "https://app.example")!!, null))
            .setStyle(style).setNumber(count).setGroup(CHANNEL_ID).setGroupSummary(true)
            .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
            .setOnlyAlertOnce(quiet).setSilent(quiet)
            .setAutoCancel(true).setPriority(NotificationCompat.PRIORITY_HIGH)
            .build()
        try {
            notifications.notify(null, SUMMARY_NOTIFICATION_ID, notification)
            // 게시에 성공했을 때만 알림 쿨다운을 갱신한다.
            if (!quiet) prefs.edit().putLong("lastAlertAt", now).apply()
        } catch (e: SecurityException) {
        }
    }

    /**
     * Used where the framework NotificationManager is needed: channel creation and
     * activeNotifications.
     */
    private fun manager(context: Context) =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

}
