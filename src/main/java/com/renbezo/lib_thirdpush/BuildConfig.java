package com.renbezo.lib_thirdpush;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  // Field from build type: release
  public static final String BUILD_TYPE = "release";
  // Field from the library's package name, from the library's AndroidManifest.xml.
  public static final String LIBRARY_PACKAGE_NAME = "com.renbezo.lib_thirdpush";
}
