// Build constants that the Android build would generate for the production flavor.
package com.ixvadex;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixvadex";
  public static final String FLAVOR = "production";
  public static final String VERSION_NAME = "2.20.1";
}
