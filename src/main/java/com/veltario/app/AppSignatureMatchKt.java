/*
 * Compares two sets of signing hashes and is true only when both are non-empty and equal.
 */
package com.veltario.app;

import kotlin.jvm.internal.Intrinsics;

import java.util.Set;

public final class AppSignatureMatchKt {
    public static final boolean sameNonEmptySigningHashes(Set<String> archive, Set<String> installed) {
        Intrinsics.checkNotNullParameter(archive, "archive");
        Intrinsics.checkNotNullParameter(installed, "installed");
        // Two empty sets are not a match; equality ignores order, so {"a","b"} and {"b","a"}
        // match.
        return !archive.isEmpty() && !installed.isEmpty() && archive.equals(installed);
    }
}
