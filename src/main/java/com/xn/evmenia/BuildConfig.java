package com.xn.evmenia;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.xx.evmenia";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xxy";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "1.2.0";
}
