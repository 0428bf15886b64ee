/*
 * Holds a fixed table of named int constants for drawable entries, each public, static and final,
 * so other code reads them by name without creating an instance. Most values are literals in the
 * declaration, which makes them compile-time constants that javac copies into every class that
 * uses them. The four shadow fields instead get their values from the static initializer when the
 * class is initialized. The values in this table are all distinct and rise in declaration order,
 * but they are not contiguous, so no code should compute one entry from another by adding an
 * offset.
 */
package com.qmuiteam.qmui.arch;

/**
 * The class is final and has only a private constructor, so it can be neither subclassed nor
 * instantiated from outside. It serves purely as a namespace for its static fields.
 */
public final class R$drawable {

  /**
   * This field, like every other literal-initialized field here, is a constant expression. A
   * caller compiled against it stores the number itself rather than a field reference, so changing
   * a value here has no effect on that caller until it is recompiled. Such fields are also allowed
   * as case labels in a switch.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;

  public static final int abc_action_bar_item_background_material = 2131165191;

  public static final int abc_btn_borderless_material = 2131165192;

  public static final int abc_btn_check_material = 2131165193;

  public static final int abc_btn_check_material_anim = 2131165194;

  public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;

  public static final int abc_btn_colored_material = 2131165197;

  public static final int abc_btn_default_mtrl_shape = 2131165198;

  public static final int abc_btn_radio_material = 2131165199;

  public static final int abc_btn_radio_material_anim = 2131165200;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;

  public static final int abc_cab_background_internal_bg = 2131165205;

  public static final int abc_cab_background_top_material = 2131165206;

  public static final int abc_cab_background_top_mtrl_alpha = 2131165207;

  public static final int abc_control_background_material = 2131165208;

  public static final int abc_dialog_material_background = 2131165209;

  public static final int abc_edit_text_material = 2131165210;

  public static final int abc_ic_ab_back_material = 2131165211;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;

  public static final int abc_ic_clear_material = 2131165213;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;

  public static final int abc_ic_go_search_api_material = 2131165215;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;

  public static final int abc_ic_menu_overflow_material = 2131165218;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;

  public static final int abc_ic_search_api_material = 2131165222;

  public static final int abc_ic_voice_search_api_material = 2131165223;

  public static final int abc_item_background_holo_dark = 2131165224;

  public static final int abc_item_background_holo_light = 2131165225;

  public static final int abc_list_divider_material = 2131165226;

  public static final int abc_list_divider_mtrl_alpha = 2131165227;

  public static final int abc_list_focused_holo = 2131165228;

  public static final int abc_list_longpressed_holo = 2131165229;

  public static final int abc_list_pressed_holo_dark = 2131165230;

  public static final int abc_list_pressed_holo_light = 2131165231;

  public static final int abc_list_selector_background_transition_holo_dark = 2131165232;

  public static final int abc_list_selector_background_transition_holo_light = 2131165233;

  public static final int abc_list_selector_disabled_holo_dark = 2131165234;

  public static final int abc_list_selector_disabled_holo_light = 2131165235;

  public static final int abc_list_selector_holo_dark = 2131165236;

  public static final int abc_list_selector_holo_light = 2131165237;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165238;

  public static final int abc_popup_background_mtrl_mult = 2131165239;

  public static final int abc_ratingbar_indicator_material = 2131165240;

  public static final int abc_ratingbar_material = 2131165241;

  public static final int abc_ratingbar_small_material = 2131165242;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131165243;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165244;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165245;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131165246;

  public static final int abc_scrubber_track_mtrl_alpha = 2131165247;

  public static final int abc_seekbar_thumb_material = 2131165248;

  public static final int abc_seekbar_tick_mark_material = 2131165249;

  public static final int abc_seekbar_track_material = 2131165250;

  public static final int abc_spinner_mtrl_am_alpha = 2131165251;

  public static final int abc_spinner_textfield_background_material = 2131165252;

  /**
   * The sequence skips here: the previous entry is 2131165252 and this one is 2131165255, a step
   * of 3 rather than 1. Positions in this table therefore cannot be turned into values by
   * arithmetic.
   */
  public static final int abc_switch_thumb_material = 2131165255;

  public static final int abc_switch_track_mtrl_alpha = 2131165256;

  public static final int abc_tab_indicator_material = 2131165257;

  public static final int abc_tab_indicator_mtrl_alpha = 2131165258;

  public static final int abc_text_cursor_material = 2131165259;

  public static final int abc_textfield_activated_mtrl_alpha = 2131165263;

  public static final int abc_textfield_default_mtrl_alpha = 2131165264;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131165265;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131165266;

  public static final int abc_textfield_search_material = 2131165267;

  public static final int abc_vector_test = 2131165268;

  public static final int avd_hide_password = 2131165269;

  public static final int avd_show_password = 2131165270;

  /**
   * A larger jump occurs here, from 2131165270 on avd_show_password to 2131165279. The rising
   * order still holds; only the spacing varies.
   */
  public static final int btn_checkbox_checked_mtrl = 2131165279;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165280;

  public static final int btn_checkbox_unchecked_mtrl = 2131165281;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165282;

  public static final int btn_radio_off_mtrl = 2131165283;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131165284;

  public static final int btn_radio_on_mtrl = 2131165285;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131165286;

  public static final int design_fab_background = 2131165303;

  public static final int design_ic_visibility = 2131165304;

  public static final int design_ic_visibility_off = 2131165305;

  public static final int design_password_eye = 2131165306;

  public static final int design_snackbar_background = 2131165307;

  /**
   * The value rises from 2131165307 on design_snackbar_background to 2131165408, a step of 101, so
   * even large gaps keep the ascending order.
   */
  public static final int ic_mtrl_checked_circle = 2131165408;

  public static final int ic_mtrl_chip_checked_black = 2131165409;

  public static final int ic_mtrl_chip_checked_circle = 2131165410;

  public static final int ic_mtrl_chip_close_circle = 2131165411;

  /**
   * Another jump, from 2131165411 to 2131165551, a step of 140; neighbouring names are no guide to
   * how far apart their values are.
   */
  public static final int mtrl_dialog_background = 2131165551;

  public static final int mtrl_dropdown_arrow = 2131165552;

  public static final int mtrl_ic_arrow_drop_down = 2131165553;

  public static final int mtrl_ic_arrow_drop_up = 2131165554;

  public static final int mtrl_ic_cancel = 2131165555;

  public static final int mtrl_ic_error = 2131165556;

  public static final int mtrl_popupmenu_background = 2131165558;

  public static final int mtrl_popupmenu_background_dark = 2131165559;

  public static final int mtrl_tabs_default_indicator = 2131165560;

  public static final int navigation_empty_icon = 2131165561;

  public static final int notification_action_background = 2131165562;

  public static final int notification_bg = 2131165563;

  public static final int notification_bg_low = 2131165564;

  public static final int notification_bg_low_normal = 2131165565;

  public static final int notification_bg_low_pressed = 2131165566;

  public static final int notification_bg_normal = 2131165567;

  public static final int notification_bg_normal_pressed = 2131165568;

  public static final int notification_icon_background = 2131165569;

  public static final int notification_template_icon_bg = 2131165570;

  public static final int notification_template_icon_low_bg = 2131165571;

  public static final int notification_tile_bg = 2131165572;

  public static final int notify_panel_notification_icon_bg = 2131165573;

  public static final int qmui_divider = 2131165577;

  public static final int qmui_divider_bottom_bitmap = 2131165578;

  public static final int qmui_divider_top_bitmap = 2131165579;

  public static final int qmui_icon_checkbox_checked = 2131165580;

  public static final int qmui_icon_checkbox_normal = 2131165581;

  public static final int qmui_icon_checkmark = 2131165582;

  public static final int qmui_icon_chevron = 2131165583;

  public static final int qmui_icon_notify_done = 2131165584;

  public static final int qmui_icon_notify_error = 2131165585;

  public static final int qmui_icon_notify_info = 2131165586;

  public static final int qmui_icon_popup_close = 2131165587;

  public static final int qmui_icon_popup_close_with_bg = 2131165588;

  public static final int qmui_icon_pull_down = 2131165589;

  public static final int qmui_icon_quick_action_more_arrow_left = 2131165590;

  public static final int qmui_icon_quick_action_more_arrow_right = 2131165591;

  public static final int qmui_icon_scroll_bar = 2131165592;

  public static final int qmui_icon_switch_checked = 2131165593;

  public static final int qmui_icon_switch_normal = 2131165594;

  public static final int qmui_icon_tip_new = 2131165595;

  public static final int qmui_icon_topbar_back = 2131165596;

  public static final int qmui_popup_arrow_down = 2131165597;

  public static final int qmui_popup_bg = 2131165598;

  public static final int qmui_s_checkbox = 2131165599;

  public static final int qmui_s_icon_switch = 2131165600;

  public static final int qmui_s_list_item_bg_1 = 2131165601;

  public static final int qmui_s_list_item_bg_2 = 2131165602;

  public static final int qmui_s_switch_thumb = 2131165603;

  public static final int qmui_s_switch_track = 2131165604;

  public static final int qmui_switch_thumb = 2131165605;

  public static final int qmui_switch_thumb_checked = 2131165606;

  public static final int qmui_switch_track = 2131165607;

  public static final int qmui_switch_track_checked = 2131165608;

  public static final int qmui_tips_point = 2131165609;

  /**
   * This is a blank final with no initializer, so Java requires it to be assigned exactly once in
   * the static block below; otherwise compilation fails. Because its value is not a constant
   * expression, callers read the field at run time, which triggers initialization of this class,
   * and it cannot serve as a switch case label.
   */
  public static final int shadow_bottom;

  /**
   * The same blank-final rule applies here; the static block gives this field 2131165616, one more
   * than shadow_bottom.
   */
  public static final int shadow_left;

  /**
   * This field is also blank final; the static block assigns it 2131165617, between shadow_left
   * and shadow_top.
   */
  public static final int shadow_right;

  /**
   * This is the last blank final; the static block assigns it 2131165618, the highest of the four
   * shadow values.
   */
  public static final int shadow_top;

  public static final int test_custom_background = 2131165628;

  /**
   * The literal makes this a compile-time constant again. Its value 2131165630 follows
   * test_custom_background at 2131165628, a skip of 2.
   */
  public static final int tooltip_frame_dark = 2131165630;

  public static final int tooltip_frame_light = 2131165631;

  static {
    // The assignments run once, when the class is first initialized. Their order here (top, then
    // bottom, left, right) differs from declaration order without effect, because none of them
    // reads another. The assigned values 2131165615 to 2131165618 fall between qmui_tips_point
    // (2131165609) and test_custom_background (2131165628), so the rising order across the whole
    // table still holds.
    shadow_top = 2131165618;
    shadow_bottom = 2131165615;
    shadow_left = 2131165616;
    shadow_right = 2131165617;
  }

  /**
   * This private, empty constructor stops other classes from creating instances. Nothing inside
   * the class calls it either, so no instance of this holder is ever made.
   */
  private R$drawable() {}
}
