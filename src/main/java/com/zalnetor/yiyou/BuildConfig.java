package com.zalnetor.yiyou;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  /** Whether the build type is debug or not */
  public static final boolean DEBUG = false;
  public static final boolean LOG_DEBUG = false;
  /** The application id */
  public static final String APPLICATION_ID = "com.ggsg.ceshi";
  /** The build type */
  public static final String BUILD_TYPE = "release";
  /** The version code */
  public static final int VERSION_CODE = 3;
  /** The version name */
  public static final String VERSION_NAME = "2.0";
}
