/*
 * Fixed build flags: debug off, internal build off, exopackage flags zero.
 */
package com.facebook.react.common.builds;

public class ReactBuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean IS_INTERNAL_BUILD = false;
  public static final int EXOPACKAGE_FLAGS = 0;
}
