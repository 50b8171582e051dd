package com.x5.x5webview;

public final class R {
  private R() {}
  public static final class string {
    private string() {}
    public static final int app_name=0x7f0d001d;
    public static final int init_X5SDK=0x7f0d001e;
  }
}
