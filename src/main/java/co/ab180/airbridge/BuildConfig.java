package co.ab180.airbridge;

import strings.StringTable;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean IS_DEV = false;
  public static final String LIBRARY_PACKAGE_NAME = null;
  public static final String BUILD_TYPE = null;
  public static final String AIRBRIDGE_VERSION_NAME = null;
  public static final String AIRBRIDGE_SERVER_URL = null;
  public static final Boolean RESTRICTED;

  static {
    // Loads this class's entries from the string table
    StringTable.init(BuildConfig.class, 28);
    RESTRICTED = Boolean.FALSE;
  }
}
