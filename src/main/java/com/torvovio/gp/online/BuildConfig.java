package com.torvovio.gp.online;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torvovio.gp.vn";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 64;
  public static final String VERSION_NAME = "2.5.2";
  public static final String BUILD_ID = "20536801";
}
