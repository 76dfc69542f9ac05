package com.oblatia.sdk.common.download;

public final class R {
  private R() {
  }

  public static final class string {
    public static final int app_name = 2131755138;
    public static final int default_filedownloader_notification_content = 2131755603;
    public static final int default_filedownloader_notification_title = 2131755604;
    public static final int kernel_AESUtils_string_1 = 2131755882;
    public static final int kernel_FileUtils_string_1 = 2131755883;
    public static final int kernel_NetWorkStatusUtils_string_1 = 2131755884;
    public static final int kernel_NetWorkStatusUtils_string_2 = 2131755885;
    public static final int kernel_NetWorkStatusUtils_string_3 = 2131755886;
    public static final int kernel_RSAUtils_string_1 = 2131755887;
    public static final int kernel_RSAUtils_string_2 = 2131755888;
    public static final int kernel_RSAUtils_string_3 = 2131755889;
    public static final int kernel_RSAUtils_string_4 = 2131755890;
    public static final int web_user_agent = 2131756883;

    private string() {
    }
  }

  public static final class layout {
    public static final int view_layout = 2131494225;
    private layout(){}
  }

  public static final class id {
    public static final int scrollView = 2131299132;
    public static final int tvClose = 2131299577;
    public static final int tvLog = 2131299640;

    private id() {
    }
  }

  public static final class color {
    public static final int colour_d = 2131099843;
    public static final int colour_e = 2131099844;
    public static final int colour_f = 2131099845;
    public static final int colour_g = 2131099846;
    public static final int red_b = 2131100146;
    public static final int view_bg_color = 2131100308;
    public static final int view_bg_color_beta = 2131100309;

    private color() {
    }
  }
}
