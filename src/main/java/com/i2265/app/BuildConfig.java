package com.i2265.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
