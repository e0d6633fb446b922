package com.meldano;

public final class R {
  private R() {}

  public static final class drawable {
    public static int app_assets_gif_ic_logo = 0x7f070077;

    public static int app_assets_gif_ic_product_white = 0x7f070078;

    public static int app_assets_gif_ic_radar = 0x7f070079;

    public static int app_assets_img_backcamera = 0x7f07007a;

    public static int app_assets_img_ic_back_dash = 0x7f07007b;

    public static int app_assets_img_ic_backgrond = 0x7f07007c;

    public static int app_assets_img_ic_logo = 0x7f07007d;

    public static int app_assets_img_ic_person = 0x7f07007e;

    public static int app_assets_img_ic_radar = 0x7f07007f;

    public static int node_modules_reactnavigation_elements_lib_module_assets_backicon =
        0x7f0700e3;

    public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask =
        0x7f0700e4;

    public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon =
        0x7f0700e5;

    public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon =
        0x7f0700e6;

    public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon =
        0x7f0700e7;

    public static int rn_edit_text_material = 0x7f0700f9;

    private drawable() {}
  }

  public static final class integer {
    public static int react_native_dev_server_port = 0x7f090047;

    private integer() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0d0000;

    private mipmap() {}
  }

  public static final class raw {
    public static int assets_beep1 = 0x7f0f0000;

    public static int assets_beep2 = 0x7f0f0001;

    public static int beep1 = 0x7f0f0002;

    public static int beep2 = 0x7f0f0003;

    public static int keep = 0x7f0f0004;

    private raw() {}
  }

  public static final class string {
    public static int app_name = 0x7f10001d;

    public static int react_native_dev_server_ip = 0x7f1000d6;

    private string() {}
  }

  public static final class style {
    public static int AppTheme = 0x7f11000d;

    private style() {}
  }
}
