package com.veltario.app;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.veltario.app";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "universal";
    public static final int VERSION_CODE = 4001;
    public static final String VERSION_NAME = "0.4.1";
    public static final String HA2_CHANNEL = "direct";
}
