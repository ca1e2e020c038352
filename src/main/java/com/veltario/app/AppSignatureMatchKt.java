package com.veltario.app;

import kotlin.jvm.internal.Intrinsics;

import java.util.Set;

public final class AppSignatureMatchKt {
    public static final boolean sameNonEmptySigningHashes(Set<String> set, Set<String> set2) {
        Intrinsics.checkNotNullParameter(set, "archive");
        Intrinsics.checkNotNullParameter(set2, "installed");
        return !set.isEmpty() && !set2.isEmpty() && set.equals(set2);
    }
}
