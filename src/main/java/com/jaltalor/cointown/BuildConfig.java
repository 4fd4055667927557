package com.jaltalor.cointown;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jaltalor.cointown";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gp";
  public static final int VERSION_CODE = 25;
  public static final String VERSION_NAME = "1.6.9";
  public static final String BASE_URL = "https://api.service.example/";
  public static final boolean DEV_MODE = Boolean.parseBoolean("false");
}
