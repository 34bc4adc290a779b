/*
 * Holds the app's custom permission name strings as constants, grouped under the nested permission
 * class.
 */
package com.melvotro.baiyunsheng.homestay;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.unovo.baiyunsheng.hailian.alone.permission.JPUSH_MESSAGE";
    public static final String bridge="com.unovo.baiyunsheng.hailian.alone.andpermission.bridge";
  }
}
