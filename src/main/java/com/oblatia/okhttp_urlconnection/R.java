package com.oblatia.okhttp_urlconnection;

public final class R {
  private R() {
  }

  public static final class string {
    public static final int app_name=0x7f100082;

    private string() {
    }
  }

}
