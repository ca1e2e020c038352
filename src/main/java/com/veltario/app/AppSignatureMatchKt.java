package com.veltario.app;

import X2.h_2;

import java.util.Set;

public final class AppSignatureMatchKt {
    public static final boolean sameNonEmptySigningHashes(Set<String> set, Set<String> set2) {
        h_2.e("archive", set);
        h_2.e("installed", set2);
        return !set.isEmpty() && !set2.isEmpty() && set.equals(set2);
    }
}
