package com.zenlavex.marbelfishing;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenlavex.marbelfishing";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 529;
  public static final String VERSION_NAME = "5.1.0";
}
