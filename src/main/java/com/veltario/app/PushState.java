/*
 * Process-wide push navigation state plus helpers for push target paths. Volatile fields hold the
 * current path and a resumed flag, and atomic references hold a pending tap href and a posted
 * target. takeTap validates an intent's href and origin, records the tap, cancels the tapped child
 * notification, clears a matching posted target in memory and in preferences, and resets a stored
 * count. validHref, itemPath and samePath check and normalise hrefs so links compare equal despite
 * fragments, tracking parameters or query order.
 */
package com.veltario.app;

import androidx.core.app.NotificationManagerCompat;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class PushState {
    public static final PushState INSTANCE = new PushState();
    /**
     * Preference file shared with Ha2MessagingService, which stores "tokenChanged" here.
     */
    public static final String PREFS = "ha2.push";
    /**
     * Volatile so a write on one thread is seen by readers on another without locking.
     */
    private static volatile String currentPath;
    private static volatile boolean resumed;
    /**
     * Overwritten by takeTap with each accepted tap href.
     */
    private static final AtomicReference<String> pendingTap = new AtomicReference<>(null);
    /**
     * takeTap clears this only while it still equals the tapped href, using compare-and-set.
     */
    private static final AtomicReference<String> postedTarget = new AtomicReference<>(null);

    private PushState() {
    }

    public final String getCurrentPath() {
        return currentPath;
    }

    public final AtomicReference<String> getPendingTap() {
        return pendingTap;
    }

    public final AtomicReference<String> getPostedTarget() {
        return postedTarget;
    }

    public final boolean getResumed() {
        return resumed;
    }

    // Normalizes an href: drops the fragment and rebuilds the filtered query sorted by key.
    public final String itemPath(String str) {
        try {
            // Anything validHref rejects, including null, gives null, so callers need only a null
            // check.
            if (!validHref(str)) return null;
            // The fragment goes first, so a '?' after '#' is never read as a query.
            int hashIndex = str.indexOf('#');
            if (hashIndex != -1) {
                str = str.substring(0, hashIndex);
            }
            // Splits at the first '?' only; with no query the path returns as is, e.g. "/feed#top"
            // gives "/feed".
            List parts = StringsKt.split(str, new char[]{'?'}, false, 2);
            if (parts.size() == 1) return (String) parts.get(0);
            try {
                List params = StringsKt.split((CharSequence) parts.get(1), new char[]{'&'}, false, 0);
                ArrayList arrayList = new ArrayList();
                for (Object obj : params) {
                    // Empty segments from "&&" or a trailing '&' are dropped.
                    if (((String) obj).length() > 0) arrayList.add(obj);
                }
                ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
                int size = arrayList.size();
                int index = 0;
                String str2 = "";
                while (index < size) {
                    // Splits at the first '=' only, so "a=b=c" gives key "a" and value "b=c"; a
                    // bare "flag" gets value "".
                    List pair = StringsKt.split((String) arrayList.get(index), new char[]{'='}, false, 2);
                    // URLDecoder turns '+' into a space and throws IllegalArgumentException on a
                    // malformed escape such as "%zz", caught below.
                    String decode = URLDecoder.decode((String) pair.get(0), "UTF-8");
                    if (1 < pair.size()) str2 = (String) pair.get(1);
                    String decode2 = URLDecoder.decode(str2, "UTF-8");
                    arrayList2.add(new Pair(decode, decode2));
                    index++;
                    // Reset so a parameter with no value never inherits the previous one's.
                    str2 = "";
                }
                ArrayList arrayList3 = new ArrayList();
                for (Object obj2 : arrayList2) {
                    String str3 = (String) ((Pair) obj2).getFirst();
                    // Drops "from", "gclid", "fbclid" and every "utm_" key, so only other
                    // parameters affect the compared path.
                    if (!Intrinsics.areEqual(str3, "from")) {
                        if (!str3.startsWith("utm_") && !str3.equals("gclid") && !str3.equals("fbclid")) {
                            arrayList3.add(obj2);
                        }
                    }
                }
                // Orders pairs by decoded key with nulls first; the sort is stable, so repeated
                // keys keep their original order.
                Comparator byKey = new Comparator() {
                    @Override
                    public int compare(Object first, Object second) {
                        String firstKey = (String) ((Pair) first).getFirst();
                        String secondKey = (String) ((Pair) second).getFirst();
                        if (firstKey == secondKey) {
                            return 0;
                        }
                        if (firstKey == null) {
                            return -1;
                        }
                        if (secondKey == null) {
                            return 1;
                        }
                        return firstKey.compareTo(secondKey);
                    }
                };
                // Re-encodes each pair; e.g. "/p?b=2&utm_source=x&a=1#top" becomes "/p?a=1&b=2".
                Function1 encodePair = new Function1() {
                    @Override
                    public Object invoke(Object entry) {
                        try {
                            String name = (String) ((Pair) entry).getFirst();
                            String value = (String) ((Pair) entry).getSecond();
                            return URLEncoder.encode(name, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8");
                        } catch (Throwable undeclared) {
                            throw rethrow$(undeclared);
                        }
                    }
                };
                // A limit of -1 means no truncation, so the "..." marker never appears.
                String query = CollectionsKt.joinToString(CollectionsKt.sortedWith(arrayList3, byKey), "&", "", "", -1, "...", encodePair);
                StringBuilder sb = new StringBuilder();
                sb.append((String) parts.get(0));
                // When every parameter was filtered out no '?' is kept, e.g. "/p?utm_source=x"
                // gives "/p".
                sb.append(query.length() != 0 ? "?".concat(query) : "");
                return sb.toString();
            } catch (IllegalArgumentException unused) {
                return null;
            }
        } catch (Throwable undeclared) {
            // Checked exceptions from the encoder pass through unchanged, without wrapping.
            throw rethrow$(undeclared);
        }
    }

    /**
     * An invalid first href never matches anything; an invalid second one gives equals(null),
     * which is false.
     */
    public final boolean samePath(String str, String str2) {
        String itemPath = itemPath(str);
        if (itemPath == null) {
            return false;
        }
        return itemPath.equals(itemPath(str2));
    }

    public final void setCurrentPath(String str) {
        currentPath = str;
    }

    public final void setResumed(boolean z) {
        resumed = z;
    }

    public final String takeTap(Intent intent, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A null intent or missing extras fail validation, so nothing changes and null is
        // returned.
        String href = intent != null ? intent.getStringExtra("HA2_PUSH_HREF") : null;
        String origin = intent != null ? intent.getStringExtra("HA2_PUSH_ORIGIN") : null;
        if (!validHref(href) || !validOrigin(origin)) {
            return null;
        }
        // Replaces any earlier pending tap.
        pendingTap.set(href);
        if (intent != null) {
            String tag = intent.getStringExtra("HA2_PUSH_TAG");
            // Cancels only when childTag accepts the tag; the notification is found by the tag
            // plus PushDisplay.CHILD_NOTIFICATION_ID.
            if (tag != null && PushDisplay.INSTANCE.childTag(tag) != null) {
                NotificationManagerCompat.from(context).cancel(tag, PushDisplay.CHILD_NOTIFICATION_ID);
            }
        }
        // A different posted target in memory is left in place.
        postedTarget.compareAndSet(href, null);
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Each accepted tap resets "count" to 0, and the stored "postedTarget" is removed only if
        // it equals the href, all in one apply.
        SharedPreferences.Editor editor = sharedPreferences.edit().putInt("count", 0);
        if (Intrinsics.areEqual(sharedPreferences.getString("postedTarget", null), href)) editor.remove("postedTarget");
        editor.apply();
        return href;
    }

    /**
     * Accepts only non-null paths of at most 512 characters starting with a single '/', with no
     * backslash, "://" or control character; "/inbox?id=3" passes, "//host/x" and "inbox" fail.
     */
    public final boolean validHref(String str) {
        boolean z = true;
        if (str != null) {
            // Length is checked first, so an overlong string is rejected before the character
            // scan.
            if (str.length() > 512) z = false;
            else if (str.startsWith("/")) {
                if (str.startsWith("//")) z = false;
                else if (str.indexOf('\\') >= 0) z = false;
                else if (str.contains("://")) z = false;
                else {
                    int i = 0;
                    while (true) {
                        if (i >= str.length()) break;
                        // isISOControl covers newline, tab and every other C0 and C1 control
                        // character.
                        if (Character.isISOControl(str.charAt(i))) {
                            z = false;
                            break;
                        }
                        i++;
                    }
                }
            } else z = false;
        } else z = false;
        return z;
    }

    public final boolean validOrigin(String str) {
        // Exact match against two fixed origins; a trailing slash or different case fails.
        return Intrinsics.areEqual(str, "https://app.example") || Intrinsics.areEqual(str, "https://staging.app.example");
    }

    /**
     * The unchecked cast lets any Throwable be thrown unchanged from methods that do not declare
     * it; the return type only lets callers write "throw".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
