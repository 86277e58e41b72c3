package com.albevia.clipo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.albevia.clipo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "lite";
  public static final int VERSION_CODE = 135;
  public static final String VERSION_NAME = "13.5.0";
}
