/*
 * Holds named int identifiers for drawable resources as public static final fields, so code can
 * refer to each resource by name rather than by number. Most fields get their value from a literal
 * initializer. Eight are blank finals filled in by a static initializer block at the end. All
 * values share one numeric sequence, and the two groups interleave within it by name. The class
 * has no state beyond these constants and cannot be instantiated.
 */
package com.google.android.material;

/**
 * Final with only static members, so it is never subclassed and works purely as a namespace. Each
 * field's value is the int form that Android resource APIs take for a drawable.
 */
public final class R$drawable {

    /**
     * A literal initializer makes this a compile-time constant, so javac copies the number into
     * every class that reads it. Changing a value here has no effect on callers already compiled
     * until they are rebuilt.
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
     * Values are not contiguous: abc_spinner_textfield_background_material is 2131165252 and this
     * one is 2131165255, a step of three. Never derive one identifier from another by adding an
     * offset; always use the field itself.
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

    /**
     * Along the literal fields the values strictly ascend as the names ascend alphabetically, from
     * 2131165190 here back to the first field. Comparing two identifiers still tells nothing about
     * the drawables themselves.
     */
    public static final int abc_vector_test = 2131165268;

    public static final int avd_hide_password = 2131165269;

    public static final int avd_show_password = 2131165270;

    /**
     * The step from avd_show_password at 2131165270 to 2131165279 shows again that the numbering
     * leaves holes between neighbouring names.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165279;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165280;

    public static final int btn_checkbox_unchecked_mtrl = 2131165281;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165282;

    public static final int btn_radio_off_mtrl = 2131165283;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131165284;

    public static final int btn_radio_on_mtrl = 2131165285;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131165286;

    /**
     * Tracing the sequence through the design_ prefix: design_fab_background is 2131165303, the
     * visibility icons 304 and 305, design_password_eye (set in the static block) 306, and
     * design_snackbar_background 307. Both groups of fields draw from one ordering.
     */
    public static final int design_fab_background = 2131165303;

    public static final int design_ic_visibility = 2131165304;

    public static final int design_ic_visibility_off = 2131165305;

    public static final int design_snackbar_background = 2131165307;

    public static final int ic_clock_black_24dp = 2131165406;

    public static final int ic_keyboard_black_24dp = 2131165407;

    public static final int ic_mtrl_checked_circle = 2131165408;

    public static final int ic_mtrl_chip_checked_black = 2131165409;

    public static final int ic_mtrl_chip_checked_circle = 2131165410;

    public static final int ic_mtrl_chip_close_circle = 2131165411;

    /**
     * Here the groups interleave the same way: material_cursor_drawable 2131165478, calendar
     * (static block) 479, clear 480, edit (static block) 481, then the arrow icons 482 to 487.
     */
    public static final int material_cursor_drawable = 2131165478;

    public static final int material_ic_clear_black_24dp = 2131165480;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131165482;

    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131165483;

    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131165484;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131165485;

    public static final int material_ic_menu_arrow_down_black_24dp = 2131165486;

    public static final int material_ic_menu_arrow_up_black_24dp = 2131165487;

    /**
     * The mtrl_ names run 551 to 560 across both groups. mtrl_dropdown_arrow 552,
     * mtrl_ic_arrow_drop_down 553, mtrl_ic_cancel 555 and mtrl_navigation_bar_item_background 557
     * are filled in by the static block between these literal ones.
     */
    public static final int mtrl_dialog_background = 2131165551;

    public static final int mtrl_ic_arrow_drop_up = 2131165554;

    public static final int mtrl_ic_error = 2131165556;

    public static final int mtrl_popupmenu_background = 2131165558;

    public static final int mtrl_popupmenu_background_dark = 2131165559;

    public static final int mtrl_tabs_default_indicator = 2131165560;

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

    /**
     * The last literal identifiers jump from 2131165573 to 2131165628 and then to 2131165630, so
     * the highest value here is tooltip_frame_light.
     */
    public static final int test_custom_background = 2131165628;

    public static final int tooltip_frame_dark = 2131165630;

    public static final int tooltip_frame_light = 2131165631;

    /**
     * A blank final, so it is not a compile-time constant. Readers load it from this class at run
     * time instead of inlining the number. It also cannot appear as a switch case label or an
     * annotation value, where a constant expression is required.
     */
    public static final int design_password_eye;

    public static final int material_ic_calendar_black_24dp;

    public static final int material_ic_edit_black_24dp;

    public static final int mtrl_dropdown_arrow;

    public static final int mtrl_ic_arrow_drop_down;

    public static final int mtrl_ic_cancel;

    public static final int mtrl_navigation_bar_item_background;

    /**
     * The static block must assign each of these eight blank finals exactly once, or the class
     * does not compile. Reading one before the class is initialized is not possible from outside
     * it.
     */
    public static final int navigation_empty_icon;

    static {
        // Runs once, when the class is first initialized. Every assigned value fits into the same
        // ascending sequence as the literal fields; for example, 2131165306 sits between
        // design_ic_visibility_off and design_snackbar_background.
        design_password_eye = 2131165306;
        material_ic_calendar_black_24dp = 2131165479;
        material_ic_edit_black_24dp = 2131165481;
        mtrl_dropdown_arrow = 2131165552;
        mtrl_ic_arrow_drop_down = 2131165553;
        mtrl_ic_cancel = 2131165555;
        mtrl_navigation_bar_item_background = 2131165557;
        // Value 2131165561 places navigation_empty_icon just before notification_action_background
        // at 2131165562. The static-block values therefore never collide with a literal one.
        navigation_empty_icon = 2131165561;
    }

    /**
     * Private and empty, so no instance can be created and the class is only ever used through its
     * static fields.
     */
    private R$drawable() {}
}
