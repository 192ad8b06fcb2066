package com.midavel.home.uniplugin_window;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {
    }

    public static final int fontProviderAuthority = 2130837638;

    public static final int fontProviderCerts = 2130837639;

    public static final int fontProviderFetchStrategy = 2130837640;

    public static final int fontProviderFetchTimeout = 2130837641;

    public static final int fontProviderPackage = 2130837642;

    public static final int fontProviderQuery = 2130837643;

    public static final int font = 2130837636;

    public static final int fontStyle = 2130837644;

    public static final int fontWeight = 2130837645;
  }

  public static final class bool {
    private bool() {
    }

    public static final int abc_action_bar_embed_tabs = 2130903040;
  }

  public static final class color {
    private color() {
    }

    public static final int ripple_material_light = 2130968672;

    public static final int secondary_text_default_material_light = 2130968674;

    public static final int colorAccent = 2130968625;

    public static final int colorPrimary = 2130968626;

    public static final int colorPrimaryDark = 2130968627;

    public static final int notification_action_color_filter = 2130968660;

    public static final int notification_icon_bg_color = 2130968661;
  }

  public static final class dimen {
    private dimen() {
    }

    public static final int compat_button_inset_horizontal_material = 2131034194;

    public static final int compat_button_inset_vertical_material = 2131034195;

    public static final int compat_button_padding_horizontal_material = 2131034196;

    public static final int compat_button_padding_vertical_material = 2131034197;

    public static final int compat_control_corner_material = 2131034198;

    public static final int notification_action_icon_size = 2131034222;

    public static final int notification_action_text_size = 2131034223;

    public static final int notification_big_circle_margin = 2131034224;

    public static final int notification_content_margin_start = 2131034225;

    public static final int notification_large_icon_height = 2131034226;

    public static final int notification_large_icon_width = 2131034227;

    public static final int notification_main_column_padding_top = 2131034228;

    public static final int notification_media_narrow_margin = 2131034229;

    public static final int notification_right_icon_size = 2131034230;

    public static final int notification_right_side_padding_top = 2131034231;

    public static final int notification_small_icon_background_padding = 2131034232;

    public static final int notification_small_icon_size_as_large = 2131034233;

    public static final int notification_subtext_size = 2131034234;

    public static final int notification_top_pad = 2131034235;

    public static final int notification_top_pad_large_text = 2131034236;
  }

  public static final class drawable {
    private drawable() {
    }

    public static final int notification_action_background = 2131099830;

    public static final int notification_bg = 2131099831;

    public static final int notification_bg_low = 2131099832;

    public static final int notification_bg_low_normal = 2131099833;

    public static final int notification_bg_low_pressed = 2131099834;

    public static final int notification_bg_normal = 2131099835;

    public static final int notification_bg_normal_pressed = 2131099836;

    public static final int notification_icon_background = 2131099837;

    public static final int notification_template_icon_bg = 2131099838;

    public static final int notification_template_icon_low_bg = 2131099839;

    public static final int notification_tile_bg = 2131099840;

    public static final int notify_panel_notification_icon_bg = 2131099841;

    public static final int uwindow_bg_open = 2131099898;

    public static final int uwindow_icon_close1 = 2131099899;
  }

  public static final class id {
    private id() {
    }

    public static final int blocking = 2131165252;

    public static final int forever = 2131165345;

    public static final int async = 2131165247;

    public static final int chronometer = 2131165276;

    public static final int glide_custom_view_target_tag = 2131165400;

    public static final int none = 2131165472;

    public static final int normal = 2131165473;

    public static final int italic = 2131165421;

    public static final int icon_group = 2131165411;

    public static final int info = 2131165420;

    public static final int line1 = 2131165447;

    public static final int line3 = 2131165448;

    public static final int right_icon = 2131165512;

    public static final int right_side = 2131165513;

    public static final int actions = 2131165209;

    public static final int btn_close = 2131165257;

    public static final int btn_open = 2131165261;

    public static final int img_good = 2131165418;

    public static final int notification_background = 2131165474;

    public static final int notification_main_column = 2131165475;

    public static final int notification_main_column_container = 2131165476;

    public static final int text = 2131165578;

    public static final int text2 = 2131165579;

    public static final int time = 2131165588;

    public static final int title = 2131165589;

    public static final int tv_title = 2131165608;

    public static final int bottom = 2131165253;

    public static final int end = 2131165333;

    public static final int icon = 2131165410;

    public static final int action_text = 2131165208;

    public static final int top = 2131165594;

    public static final int action_container = 2131165199;

    public static final int action_divider = 2131165201;

    public static final int action_image = 2131165202;
  }

  public static final class integer {
    private integer() {
    }

    public static final int status_bar_notification_info_maxnum = 2131230724;
  }

  public static final class layout {
    private layout() {
    }

    public static final int notification_action = 2131296346;

    public static final int notification_action_tombstone = 2131296347;

    public static final int notification_template_custom_big = 2131296354;

    public static final int notification_template_icon_group = 2131296355;

    public static final int notification_template_part_chronometer = 2131296359;

    public static final int notification_template_part_time = 2131296360;

    public static final int uwindow_dialog_good = 2131296373;
  }

  public static final class string {
    private string() {
    }

    public static final int status_bar_notification_info_overflow = 2131427533;
  }

  public static final class style {
    private style() {
    }

    public static final int TextAppearance_Compat_Notification = 2131493129;

    public static final int TextAppearance_Compat_Notification_Info = 2131493130;

    public static final int TextAppearance_Compat_Notification_Line2 = 2131493132;

    public static final int TextAppearance_Compat_Notification_Time = 2131493135;

    public static final int TextAppearance_Compat_Notification_Title = 2131493137;

    public static final int Widget_Compat_NotificationActionContainer = 2131493246;

    public static final int Widget_Compat_NotificationActionText = 2131493247;

    public static final int uWindowGoodDialogTheme = 2131493264;
  }

  public static final class styleable {
    private styleable() {
    }

    public static final int[] FontFamily = {2130837638, 2130837639, 2130837640, 2130837641, 2130837642, 2130837643};

    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 1;

    public static final int FontFamily_fontProviderFetchStrategy = 2;

    public static final int FontFamily_fontProviderFetchTimeout = 3;

    public static final int FontFamily_fontProviderPackage = 4;

    public static final int FontFamily_fontProviderQuery = 5;

    public static final int[] FontFamilyFont = {2130837636, 2130837644, 2130837645};

    public static final int FontFamilyFont_font = 0;

    public static final int FontFamilyFont_fontStyle = 1;

    public static final int FontFamilyFont_fontWeight = 2;
  }
}
