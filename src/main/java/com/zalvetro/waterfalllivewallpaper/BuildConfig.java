package com.zalvetro.waterfalllivewallpaper;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
