/*
 * Lists int identifiers for drawable resources as compile-time constants, grouped by name prefix,
 * with each value larger than the one before it. Being static final ints with constant
 * initializers, the values are inlined into every class that reads them, so a changed value
 * reaches callers only when they are recompiled. The numbers are not contiguous: many values
 * between the first and last entries have no field, so only the resources listed can be named
 * through this class.
 */
package unnamed;

public final class DrawableResources
{
    /**
     * The abc_ block is contiguous, with 79 fields from 2131165279 to 2131165357 (2131165357 −
     * 2131165279 + 1 = 79), so every value in that range already belongs to a field here.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165279;
    public static final int abc_action_bar_item_background_material = 2131165280;
    public static final int abc_btn_borderless_material = 2131165281;
    public static final int abc_btn_check_material = 2131165282;
    public static final int abc_btn_check_material_anim = 2131165283;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165284;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165285;
    public static final int abc_btn_colored_material = 2131165286;
    public static final int abc_btn_default_mtrl_shape = 2131165287;
    public static final int abc_btn_radio_material = 2131165288;
    public static final int abc_btn_radio_material_anim = 2131165289;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165290;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165291;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165292;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165293;
    public static final int abc_cab_background_internal_bg = 2131165294;
    public static final int abc_cab_background_top_material = 2131165295;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165296;
    public static final int abc_control_background_material = 2131165297;
    public static final int abc_dialog_material_background = 2131165298;
    public static final int abc_edit_text_material = 2131165299;
    public static final int abc_ic_ab_back_material = 2131165300;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165301;
    public static final int abc_ic_clear_material = 2131165302;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165303;
    public static final int abc_ic_go_search_api_material = 2131165304;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165305;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165306;
    public static final int abc_ic_menu_overflow_material = 2131165307;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165308;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165309;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165310;
    public static final int abc_ic_search_api_material = 2131165311;
    public static final int abc_ic_voice_search_api_material = 2131165312;
    public static final int abc_item_background_holo_dark = 2131165313;
    public static final int abc_item_background_holo_light = 2131165314;
    public static final int abc_list_divider_material = 2131165315;
    public static final int abc_list_divider_mtrl_alpha = 2131165316;
    public static final int abc_list_focused_holo = 2131165317;
    public static final int abc_list_longpressed_holo = 2131165318;
    public static final int abc_list_pressed_holo_dark = 2131165319;
    public static final int abc_list_pressed_holo_light = 2131165320;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165321;
    public static final int abc_list_selector_background_transition_holo_light = 2131165322;
    public static final int abc_list_selector_disabled_holo_dark = 2131165323;
    public static final int abc_list_selector_disabled_holo_light = 2131165324;
    public static final int abc_list_selector_holo_dark = 2131165325;
    public static final int abc_list_selector_holo_light = 2131165326;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165327;
    public static final int abc_popup_background_mtrl_mult = 2131165328;
    public static final int abc_ratingbar_indicator_material = 2131165329;
    public static final int abc_ratingbar_material = 2131165330;
    public static final int abc_ratingbar_small_material = 2131165331;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165332;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165333;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165334;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165335;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165336;
    public static final int abc_seekbar_thumb_material = 2131165337;
    public static final int abc_seekbar_tick_mark_material = 2131165338;
    public static final int abc_seekbar_track_material = 2131165339;
    public static final int abc_spinner_mtrl_am_alpha = 2131165340;
    public static final int abc_spinner_textfield_background_material = 2131165341;
    public static final int abc_star_black_48dp = 2131165342;
    public static final int abc_star_half_black_48dp = 2131165343;
    public static final int abc_switch_thumb_material = 2131165344;
    public static final int abc_switch_track_mtrl_alpha = 2131165345;
    public static final int abc_tab_indicator_material = 2131165346;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165347;
    public static final int abc_text_cursor_material = 2131165348;
    public static final int abc_text_select_handle_left_mtrl = 2131165349;
    public static final int abc_text_select_handle_middle_mtrl = 2131165350;
    public static final int abc_text_select_handle_right_mtrl = 2131165351;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165352;
    public static final int abc_textfield_default_mtrl_alpha = 2131165353;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165354;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165355;
    public static final int abc_textfield_search_material = 2131165356;
    /**
     * abc_vector_test ends the abc_ run at 2131165357, and the next field jumps to 2131165391, so
     * the 33 values in between have no name in this class.
     */
    public static final int abc_vector_test = 2131165357;
    public static final int avd_hide_password = 2131165391;
    public static final int avd_show_password = 2131165392;
    /**
     * The values skip ahead by 307, from avd_show_password at 2131165392 to 2131165699. Each btn_
     * group is contiguous on its own: 2131165699 to 2131165702, then 2131165717 to 2131165720,
     * with 14 unnamed values between them.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165699;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165700;
    public static final int btn_checkbox_unchecked_mtrl = 2131165701;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165702;
    public static final int btn_radio_off_mtrl = 2131165717;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165718;
    public static final int btn_radio_on_mtrl = 2131165719;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165720;
    /**
     * The design_ group takes five consecutive ids from 2131165761 to 2131165765, 41 above the
     * last btn_radio value.
     */
    public static final int design_fab_background = 2131165761;
    public static final int design_ic_visibility = 2131165762;
    public static final int design_ic_visibility_off = 2131165763;
    public static final int design_password_eye = 2131165764;
    public static final int design_snackbar_background = 2131165765;
    /**
     * The ic_ entries are the most scattered. Gaps follow ic_arrow_back_black_24 (2131165848 to
     * 2131165882), ic_clock_black_24dp (2131165883 to 2131165989), ic_keyboard_black_24dp (to
     * 2131166000), ic_m3_chip_close (2131166002 to 2131166017) and ic_mtrl_chip_close_circle
     * (2131166020 to 2131166140).
     */
    public static final int ic_arrow_back_black_24 = 2131165848;
    public static final int ic_clear_black_24 = 2131165882;
    public static final int ic_clock_black_24dp = 2131165883;
    public static final int ic_keyboard_black_24dp = 2131165989;
    public static final int ic_m3_chip_check = 2131166000;
    public static final int ic_m3_chip_checked_circle = 2131166001;
    public static final int ic_m3_chip_close = 2131166002;
    public static final int ic_mtrl_checked_circle = 2131166017;
    public static final int ic_mtrl_chip_checked_black = 2131166018;
    public static final int ic_mtrl_chip_checked_circle = 2131166019;
    public static final int ic_mtrl_chip_close_circle = 2131166020;
    public static final int ic_search_black_24 = 2131166140;
    /**
     * The m3_ group fills 2131166330 to 2131166340 with no gaps, 11 fields for 11 values, starting
     * 190 above ic_search_black_24.
     */
    public static final int m3_appbar_background = 2131166330;
    public static final int m3_avd_hide_password = 2131166331;
    public static final int m3_avd_show_password = 2131166332;
    public static final int m3_password_eye = 2131166333;
    public static final int m3_popupmenu_background_overlay = 2131166334;
    public static final int m3_radiobutton_ripple = 2131166335;
    public static final int m3_selection_control_ripple = 2131166336;
    public static final int m3_tabs_background = 2131166337;
    public static final int m3_tabs_line_indicator = 2131166338;
    public static final int m3_tabs_rounded_line_indicator = 2131166339;
    public static final int m3_tabs_transparent_background = 2131166340;
    /**
     * One value, 2131166341, between m3_tabs_transparent_background and material_cursor_drawable
     * has no field. The material_ group then fills 2131166342 to 2131166351.
     */
    public static final int material_cursor_drawable = 2131166342;
    public static final int material_ic_calendar_black_24dp = 2131166343;
    public static final int material_ic_clear_black_24dp = 2131166344;
    public static final int material_ic_edit_black_24dp = 2131166345;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131166346;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131166347;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131166348;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131166349;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131166350;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131166351;
    /**
     * The mtrl_ group starts 3 above the last material_ value. Together with navigation_empty_icon
     * it fills 2131166354 to 2131166391 without gaps, 38 fields in all.
     */
    public static final int mtrl_bottomsheet_drag_handle = 2131166354;
    /**
     * The checkbox and switch entries name each state and each transition separately. For example,
     * mtrl_switch_thumb_checked is 2131166379 and mtrl_switch_thumb_checked_unchecked is
     * 2131166381, so a transition has a different id from either of its end states.
     */
    public static final int mtrl_checkbox_button = 2131166355;
    public static final int mtrl_checkbox_button_checked_unchecked = 2131166356;
    public static final int mtrl_checkbox_button_icon = 2131166357;
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131166358;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131166359;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131166360;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131166361;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131166362;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131166363;
    public static final int mtrl_checkbox_button_unchecked_checked = 2131166364;
    public static final int mtrl_dialog_background = 2131166365;
    public static final int mtrl_dropdown_arrow = 2131166366;
    public static final int mtrl_ic_arrow_drop_down = 2131166367;
    public static final int mtrl_ic_arrow_drop_up = 2131166368;
    public static final int mtrl_ic_cancel = 2131166369;
    public static final int mtrl_ic_check_mark = 2131166370;
    public static final int mtrl_ic_checkbox_checked = 2131166371;
    public static final int mtrl_ic_checkbox_unchecked = 2131166372;
    public static final int mtrl_ic_error = 2131166373;
    public static final int mtrl_ic_indeterminate = 2131166374;
    public static final int mtrl_navigation_bar_item_background = 2131166375;
    public static final int mtrl_popupmenu_background = 2131166376;
    public static final int mtrl_popupmenu_background_overlay = 2131166377;
    public static final int mtrl_switch_thumb = 2131166378;
    public static final int mtrl_switch_thumb_checked = 2131166379;
    public static final int mtrl_switch_thumb_checked_pressed = 2131166380;
    public static final int mtrl_switch_thumb_checked_unchecked = 2131166381;
    public static final int mtrl_switch_thumb_pressed = 2131166382;
    public static final int mtrl_switch_thumb_pressed_checked = 2131166383;
    public static final int mtrl_switch_thumb_pressed_unchecked = 2131166384;
    public static final int mtrl_switch_thumb_unchecked = 2131166385;
    public static final int mtrl_switch_thumb_unchecked_checked = 2131166386;
    public static final int mtrl_switch_thumb_unchecked_pressed = 2131166387;
    public static final int mtrl_switch_track = 2131166388;
    public static final int mtrl_switch_track_decoration = 2131166389;
    public static final int mtrl_tabs_default_indicator = 2131166390;
    public static final int navigation_empty_icon = 2131166391;
    /**
     * The notification_ and notify_ entries fill 12 consecutive values, 2131166412 to 2131166423,
     * after 20 unnamed values above navigation_empty_icon.
     */
    public static final int notification_action_background = 2131166412;
    public static final int notification_bg = 2131166413;
    public static final int notification_bg_low = 2131166414;
    public static final int notification_bg_low_normal = 2131166415;
    public static final int notification_bg_low_pressed = 2131166416;
    public static final int notification_bg_normal = 2131166417;
    public static final int notification_bg_normal_pressed = 2131166418;
    public static final int notification_icon_background = 2131166419;
    public static final int notification_template_icon_bg = 2131166420;
    public static final int notification_template_icon_low_bg = 2131166421;
    public static final int notification_tile_bg = 2131166422;
    public static final int notify_panel_notification_icon_bg = 2131166423;
    /**
     * The last three fields sit apart: test_level_drawable at 2131166503 is 80 above
     * notify_panel_notification_icon_bg. tooltip_frame_dark and tooltip_frame_light follow at
     * 2131166505 and 2131166506, skipping 2131166504.
     */
    public static final int test_level_drawable = 2131166503;
    public static final int tooltip_frame_dark = 2131166505;
    public static final int tooltip_frame_light = 2131166506;
}
