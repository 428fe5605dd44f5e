/*
 * Holds layout identifiers as named int constants. Names are in alphabetical order and values rise
 * with them, with no two alike. Every value has the upper half 0x7F0B, unlike the 0x7F08 values in
 * ViewIds, so no ID here equals one there. All constants except act_touch are compile-time
 * constants, which the compiler copies into each reading class, so changing one means recompiling
 * those readers.
 */
package app.resource.ids;

/**
 * Layout IDs
 */
public final class LayoutIds {

  public static final int act_audio_picker = 0x7F0B001C;

  public static final int act_dlg = 0x7F0B0026;

  public static final int act_media_picker = 0x7F0B0032;

  /**
   * Declared blank and set in the static block, so it is not a compile-time constant. It cannot be
   * used as a switch case label, and readers load it from this class at run time.
   */
  public static final int act_touch;

  public static final int color_picker_custom = 0x7F0B005B;

  public static final int color_picker_preset = 0x7F0B005C;

  public static final int cpv_color_item_circle = 0x7F0B005E;

  public static final int cpv_color_item_circle2 = 0x7F0B005F;

  public static final int cpv_color_item_square = 0x7F0B0060;

  public static final int cpv_dialog_color_picker = 0x7F0B0061;

  public static final int cpv_dialog_presets = 0x7F0B0062;

  public static final int float_dlg = 0x7F0B007B;

  public static final int frag_local_audio = 0x7F0B007D;

  public static final int item_audio_picker_album = 0x7F0B0084;

  public static final int item_icon_label = 0x7F0B0094;

  public static final int item_icon_label3 = 0x7F0B0095;

  public static final int item_md_dlg_singchoice = 0x7F0B009D;

  public static final int item_music_picker = 0x7F0B00A5;

  public static final int item_picker_album = 0x7F0B00AC;

  public static final int item_picker_media = 0x7F0B00AD;

  public static final int item_summery_singlechoice = 0x7F0B00B3;

  public static final int md_dlg = 0x7F0B00C4;

  public static final int md_dlg_msg = 0x7F0B00C5;

  public static final int msg_dlg = 0x7F0B00CB;

  public static final int notification_action = 0x7F0B00D1;

  public static final int notification_action_tombstone = 0x7F0B00D2;

  public static final int notification_template_custom_big = 0x7F0B00D9;

  public static final int notification_template_icon_group = 0x7F0B00DA;

  public static final int notification_template_part_chronometer = 0x7F0B00DE;

  public static final int notification_template_part_time = 0x7F0B00DF;

  public static final int share_dlg = 0x7F0B00EC;

  static {
    // Runs during class initialization; a blank final must be assigned exactly once here or
    // compilation fails.
    act_touch = 0x7F0B0042;
  }

}
