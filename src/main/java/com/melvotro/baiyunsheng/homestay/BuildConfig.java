package com.melvotro.baiyunsheng.homestay;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.unovo.baiyunsheng.hailian.alone";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "apt_bigkey";
  public static final int VERSION_CODE = 608;
  public static final String VERSION_NAME = "1.5.4";
  public static final String hereLinkV2AppType = "AptHailian";
  public static final String AppID_ShanYan = "YOUR_SHANYAN_APP_ID";
  public static final String jsbundle = "index.bundle";
}
