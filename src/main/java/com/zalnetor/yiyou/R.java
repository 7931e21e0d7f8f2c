package com.zalnetor.yiyou;

/* AUTO-GENERATED FILE.  DO NOT MODIFY.
 *
 * This class was automatically generated from the
 * resource data. It should not be modified by hand.
 */

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static final int colorAccent=0x7f010000;

    public static final int colorPrimary=0x7f010001;

    public static final int colorPrimaryDark=0x7f010002;

    public static final int colorYellow=0x7f010003;
  }

  public static final class drawable {
    private drawable() {}

    public static final int btn_selector=0x7f020000;

    public static final int qk_game_load01=0x7f020001;

    public static final int qk_game_load02=0x7f020002;

    public static final int qk_game_load03=0x7f020003;

    public static final int qk_game_load04=0x7f020004;

    public static final int qk_game_load05=0x7f020005;

    public static final int qk_game_load06=0x7f020006;

    public static final int qk_game_load07=0x7f020007;

    public static final int qk_game_load08=0x7f020008;

    public static final int qk_game_loadbg=0x7f020009;

    public static final int qk_game_loading=0x7f02000a;

    public static final int qlbs_icon=0x7f02000b;
  }

  public static final class id {
    private id() {}

    public static final int gameBg=0x7f030000;

    public static final int gameLoginBtn=0x7f030001;

    public static final int mainActivity=0x7f030002;

    public static final int qk_img_loading=0x7f030003;

    public static final int root_web_view=0x7f030004;
  }

  public static final class layout {
    private layout() {}

    public static final int my_activity_main=0x7f040000;

    public static final int qk_game_view_loading=0x7f040001;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int zy_bg=0x7f050000;
  }

  public static final class string {
    private string() {}

    public static final int MT_FULL_SCREEN=0x7f060000;

    public static final int app_name=0x7f060001;

    public static final int hasCreateTime=0x7f060002;

    public static final int hasServename=0x7f060003;

    public static final int isAutoLogin=0x7f060004;

    public static final int isExisBg=0x7f060005;

    public static final int product_code=0x7f060006;

    public static final int product_key=0x7f060007;

    public static final int zy_app_name=0x7f060008;

    public static final int zy_app_orientation=0x7f060009;

    public static final int zy_app_url=0x7f06000a;
  }

  public static final class style {
    private style() {}

    public static final int AppTheme=0x7f070000;

    public static final int FullScreen=0x7f070001;

    public static final int qk_game_style_loading=0x7f070002;
  }
}
