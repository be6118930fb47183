package com.zensatra.ppyz.rus;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
