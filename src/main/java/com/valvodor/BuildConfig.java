package com.valvodor;

/** The build's constants, as the Android build writes them. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.valvodor";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 203;
    public static final String VERSION_NAME = "2.0.3";
}
