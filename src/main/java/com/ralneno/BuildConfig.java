package com.ralneno;

import runtime.StringTable;

public final class BuildConfig {

    public static final String BUILD_TYPE = null;

    public static final boolean DEBUG = false;

    public static final String LIBRARY_PACKAGE_NAME = null;

    public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;

    static {
        StringTable.a(BuildConfig.class, 1307);
    }
}
