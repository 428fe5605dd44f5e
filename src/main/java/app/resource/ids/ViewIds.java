/*
 * Holds view identifiers as named int constants for lookups in code. Names are sorted in character
 * order, with capitalized names first, and values rise in the same order; no two constants share a
 * value. Every value has the upper half 0x7F08, while LayoutIds uses 0x7F0B, so no ID here can
 * equal a layout ID. All constants except shimmer are compile-time constants, which the compiler
 * copies into each class that reads them, so changing a value needs those classes to be
 * recompiled.
 */
package app.resource.ids;

/**
 * View IDs
 */
public final class ViewIds {

  /**
   * Names from here through Wave start with a capital, so character order puts them before every
   * lowercase name. Their values still continue the single ascending sequence.
   */
  public static final int ChasingDots = 0x7F080002;

  public static final int Circle = 0x7F080003;

  public static final int CubeGrid = 0x7F080005;

  public static final int DoubleBounce = 0x7F080006;

  public static final int FadingCircle = 0x7F080008;

  public static final int FoldingCube = 0x7F08000B;

  public static final int MultiplePulse = 0x7F08000F;

  public static final int MultiplePulseRing = 0x7F080010;

  public static final int Pulse = 0x7F080012;

  public static final int PulseRing = 0x7F080013;

  public static final int RotatingCircle = 0x7F080014;

  public static final int RotatingPlane = 0x7F080015;

  public static final int ThreeBounce = 0x7F08001C;

  public static final int WanderingCubes = 0x7F08001E;

  public static final int Wave = 0x7F08001F;

  public static final int action_container = 0x7F08004A;

  public static final int action_divider = 0x7F08004C;

  public static final int action_image = 0x7F08004D;

  public static final int action_text = 0x7F080053;

  public static final int actions = 0x7F080054;

  public static final int album_name = 0x7F080060;

  public static final int album_name_layout = 0x7F080061;

  public static final int async = 0x7F080078;

  public static final int auto = 0x7F080081;

  public static final int bg_root = 0x7F080094;

  public static final int blocking = 0x7F080096;

  public static final int bottom = 0x7F08009B;

  public static final int bottom_bar = 0x7F08009C;

  public static final int bottom_text = 0x7F0800A2;

  public static final int bottom_to_top = 0x7F0800A3;

  public static final int btnNegative = 0x7F0800B0;

  public static final int btnNeutral = 0x7F0800B1;

  public static final int btnPositive = 0x7F0800B2;

  public static final int btn_layout = 0x7F0800B6;

  public static final int btn_radio = 0x7F0800B7;

  public static final int chronometer = 0x7F0800D1;

  /**
   * circle and Circle are different identifiers because Java names are case-sensitive, and they
   * hold different values. A slip in case picks the other ID without any compile error.
   */
  public static final int circle = 0x7F0800D2;

  public static final int close = 0x7F0800D9;

  /**
   * The names ending in 1 and 2 are separate constants with separate values, so the suffix decides
   * which ID is used.
   */
  public static final int color_picker_cancel1 = 0x7F0800DE;

  public static final int color_picker_cancel2 = 0x7F0800DF;

  /**
   * Shares its name with LayoutIds.color_picker_custom but not its value, so the two constants
   * cannot stand in for each other.
   */
  public static final int color_picker_custom = 0x7F0800E0;

  public static final int color_picker_ok1 = 0x7F0800E1;

  public static final int color_picker_ok2 = 0x7F0800E2;

  /**
   * Also shares its name with a LayoutIds constant that has a different value.
   */
  public static final int color_picker_preset = 0x7F0800E3;

  public static final int cpv_arrow_right = 0x7F0800EE;

  public static final int cpv_color_image_view = 0x7F0800EF;

  public static final int cpv_color_panel_new = 0x7F0800F0;

  public static final int cpv_color_panel_old = 0x7F0800F1;

  public static final int cpv_color_panel_view = 0x7F0800F2;

  public static final int cpv_color_picker_view = 0x7F0800F3;

  public static final int cpv_hex = 0x7F0800F4;

  public static final int dim = 0x7F080111;

  public static final int empty = 0x7F080134;

  public static final int empty_view = 0x7F080136;

  public static final int end = 0x7F080138;

  public static final int forever = 0x7F080154;

  public static final int glide_custom_view_target_tag = 0x7F08015E;

  public static final int gridView = 0x7F080165;

  public static final int icon = 0x7F08016F;

  public static final int icon_group = 0x7F080170;

  public static final int indicator = 0x7F080182;

  public static final int info = 0x7F080183;

  public static final int italic = 0x7F080186;

  public static final int left = 0x7F0801CB;

  public static final int left_to_right = 0x7F0801CE;

  public static final int line1 = 0x7F0801D3;

  public static final int line3 = 0x7F0801D4;

  public static final int linear = 0x7F0801D5;

  public static final int location = 0x7F0801DD;

  public static final int msg = 0x7F0801FD;

  public static final int none = 0x7F08021A;

  public static final int normal = 0x7F08021B;

  public static final int notification_background = 0x7F08021D;

  public static final int notification_main_column = 0x7F08021E;

  public static final int notification_main_column_container = 0x7F08021F;

  public static final int ok = 0x7F080221;

  public static final int pager = 0x7F08022A;

  public static final int photo_grid = 0x7F080235;

  public static final int pick = 0x7F080236;

  public static final int play = 0x7F080237;

  public static final int positive_btn = 0x7F080241;

  public static final int radial = 0x7F080249;

  public static final int red_point = 0x7F080256;

  public static final int restart = 0x7F080260;

  public static final int reverse = 0x7F080263;

  public static final int right = 0x7F080265;

  public static final int right_icon = 0x7F080267;

  public static final int right_side = 0x7F080268;

  public static final int right_to_left = 0x7F080269;

  public static final int root = 0x7F08026C;

  public static final int roundRect = 0x7F080270;

  public static final int search = 0x7F080284;

  public static final int set = 0x7F080296;

  public static final int shades_divider = 0x7F080299;

  public static final int shades_layout = 0x7F08029A;

  /**
   * Declared blank and assigned in the static block, so it is not a compile-time constant. It
   * cannot serve as a switch case label or an annotation value, and readers fetch it from this
   * class when it is initialized. Its value fits between shades_layout and square, keeping the
   * ascending order.
   */
  public static final int shimmer;

  public static final int square = 0x7F0802B4;

  public static final int st_fake = 0x7F0802BD;

  public static final int start = 0x7F0802C1;

  public static final int statusbarutil_fake_status_bar_view = 0x7F0802CB;

  public static final int statusbarutil_translucent_view = 0x7F0802CC;

  public static final int tag_data = 0x7F0802F4;

  public static final int tag_pos = 0x7F0802F8;

  public static final int tag_transition_group = 0x7F0802FA;

  public static final int tag_unhandled_key_event_manager = 0x7F0802FB;

  public static final int tag_unhandled_key_listeners = 0x7F0802FC;

  public static final int tag_vh = 0x7F0802FD;

  public static final int text = 0x7F0802FF;

  public static final int text2 = 0x7F080300;

  public static final int time = 0x7F08030D;

  public static final int title = 0x7F080310;

  public static final int title_btn = 0x7F080313;

  public static final int title_divider = 0x7F080314;

  public static final int title_layout = 0x7F080315;

  public static final int to_top = 0x7F080317;

  public static final int top = 0x7F08031B;

  public static final int top_to_bottom = 0x7F080323;

  public static final int transparency_layout = 0x7F08032A;

  public static final int transparency_seekbar = 0x7F08032B;

  public static final int transparency_text = 0x7F08032C;

  public static final int transparency_title = 0x7F08032D;

  public static final int video_icon = 0x7F080341;

  static {
    // Runs when the class is initialized. The blank final must be assigned exactly once here, or
    // compilation fails.
    shimmer = 0x7F08029F;
  }

}
