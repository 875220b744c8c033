/*
 * Holds named int constants, all static and final, read directly by other code; the class has no
 * methods and no instance state. Most are constant variables set in their declarations, while the
 * last three are blank finals assigned in a static initializer. Values rise strictly from each
 * constant to the next down the file, so no two constants share a value and each value maps back
 * to one name.
 */
package unnamed;

/**
 * <p>内置字符串 ID 值</p >
 */
public final class StringIds {
  /**
   * The 27 abc_ constants form an unbroken run from 2131886085 here to 2131886111 at
   * abc_toolbar_collapse_description, each exactly one above the one before.
   */
  public static final int abc_action_bar_home_description = 2131886085;
  /**
   * Each field with a literal initializer is a constant variable, so code compiled against it
   * copies the number into itself. A value changed here reaches that code only after it is
   * recompiled.
   */
  public static final int abc_action_bar_up_description = 2131886086;
  public static final int abc_action_menu_overflow_description = 2131886087;
  public static final int abc_action_mode_done = 2131886088;
  public static final int abc_activity_chooser_view_see_all = 2131886089;
  public static final int abc_activitychooserview_choose_application = 2131886090;
  public static final int abc_capital_off = 2131886091;
  public static final int abc_capital_on = 2131886092;
  public static final int abc_menu_alt_shortcut_label = 2131886093;
  public static final int abc_menu_ctrl_shortcut_label = 2131886094;
  public static final int abc_menu_delete_shortcut_label = 2131886095;
  public static final int abc_menu_enter_shortcut_label = 2131886096;
  public static final int abc_menu_function_shortcut_label = 2131886097;
  public static final int abc_menu_meta_shortcut_label = 2131886098;
  public static final int abc_menu_shift_shortcut_label = 2131886099;
  public static final int abc_menu_space_shortcut_label = 2131886100;
  public static final int abc_menu_sym_shortcut_label = 2131886101;
  public static final int abc_prepend_shortcut_label = 2131886102;
  public static final int abc_search_hint = 2131886103;
  public static final int abc_searchview_description_clear = 2131886104;
  public static final int abc_searchview_description_query = 2131886105;
  public static final int abc_searchview_description_search = 2131886106;
  public static final int abc_searchview_description_submit = 2131886107;
  public static final int abc_searchview_description_voice = 2131886108;
  public static final int abc_shareactionprovider_share_with = 2131886109;
  public static final int abc_shareactionprovider_share_with_application = 2131886110;
  public static final int abc_toolbar_collapse_description = 2131886111;
  /**
   * The sequence breaks here: 2131886258 is 147 above the last abc_ value, 2131886111, so values
   * rise strictly but are not contiguous across groups.
   */
  public static final int androidx_startup = 2131886258;
  /**
   * Stands alone, 45 above androidx_startup and 10 below the bottom sheet run.
   */
  public static final int appbar_scrolling_view_behavior = 2131886303;
  /**
   * Six consecutive values, 2131886313 to 2131886318, cover bottom_sheet_behavior and the five
   * bottomsheet_ entries; the underscore in bottom_sheet sorts before the s in bottomsheet, so
   * name order and value order agree here.
   */
  public static final int bottom_sheet_behavior = 2131886313;
  public static final int bottomsheet_action_collapse = 2131886314;
  public static final int bottomsheet_action_expand = 2131886315;
  public static final int bottomsheet_action_expand_halfway = 2131886316;
  public static final int bottomsheet_drag_handle_clicked = 2131886317;
  public static final int bottomsheet_drag_handle_content_description = 2131886318;
  /**
   * The three character_counter_ constants and clear_text_end_icon_content_description form a run
   * of four, 2131886335 through 2131886338.
   */
  public static final int character_counter_content_description = 2131886335;
  public static final int character_counter_overflowed_content_description = 2131886336;
  public static final int character_counter_pattern = 2131886337;
  public static final int clear_text_end_icon_content_description = 2131886338;
  /**
   * error_a11y_label and error_icon_content_description are 16 apart, at 2131886435 and
   * 2131886451, so neighbouring names need not have neighbouring values.
   */
  public static final int error_a11y_label = 2131886435;
  public static final int error_icon_content_description = 2131886451;
  /**
   * After exposed_dropdown_menu_content_description at 2131886466, the two fab_transformation_
   * constants follow at 2131886467 and 2131886468.
   */
  public static final int exposed_dropdown_menu_content_description = 2131886466;
  public static final int fab_transformation_scrim_behavior = 2131886467;
  public static final int fab_transformation_sheet_behavior = 2131886468;
  /**
   * This constant, icon_content_description and item_view_role_description are isolated values at
   * 2131886615, 2131886626 and 2131886657.
   */
  public static final int hide_bottom_view_on_scroll_behavior = 2131886615;
  public static final int icon_content_description = 2131886626;
  public static final int item_view_role_description = 2131886657;
  /**
   * The 11 m3_sys_motion_easing_ constants take 2131886683 to 2131886693. The material_ constants
   * continue directly from 2131886694, giving one unbroken run of 33 that ends at
   * material_timepicker_text_input_mode_description.
   */
  public static final int m3_sys_motion_easing_emphasized = 2131886683;
  public static final int m3_sys_motion_easing_emphasized_accelerate = 2131886684;
  public static final int m3_sys_motion_easing_emphasized_decelerate = 2131886685;
  public static final int m3_sys_motion_easing_emphasized_path_data = 2131886686;
  public static final int m3_sys_motion_easing_legacy = 2131886687;
  public static final int m3_sys_motion_easing_legacy_accelerate = 2131886688;
  public static final int m3_sys_motion_easing_legacy_decelerate = 2131886689;
  public static final int m3_sys_motion_easing_linear = 2131886690;
  public static final int m3_sys_motion_easing_standard = 2131886691;
  public static final int m3_sys_motion_easing_standard_accelerate = 2131886692;
  public static final int m3_sys_motion_easing_standard_decelerate = 2131886693;
  /**
   * The material_clock_, material_hour_ and material_minute_ entries fill 2131886694 to
   * 2131886700, which is why material_motion_easing_ starts only at 2131886701.
   */
  public static final int material_clock_display_divider = 2131886694;
  public static final int material_clock_toggle_content_description = 2131886695;
  public static final int material_hour_24h_suffix = 2131886696;
  public static final int material_hour_selection = 2131886697;
  public static final int material_hour_suffix = 2131886698;
  public static final int material_minute_selection = 2131886699;
  public static final int material_minute_suffix = 2131886700;
  public static final int material_motion_easing_accelerated = 2131886701;
  public static final int material_motion_easing_decelerated = 2131886702;
  public static final int material_motion_easing_emphasized = 2131886703;
  public static final int material_motion_easing_linear = 2131886704;
  public static final int material_motion_easing_standard = 2131886705;
  /**
   * The three material_slider_ constants, 2131886706 to 2131886708, lie between the motion easing
   * and timepicker groups.
   */
  public static final int material_slider_range_end = 2131886706;
  public static final int material_slider_range_start = 2131886707;
  public static final int material_slider_value = 2131886708;
  /**
   * The seven material_timepicker_ constants end the run at 2131886715; the next value, at
   * mtrl_badge_numberless_content_description, is 14 higher.
   */
  public static final int material_timepicker_am = 2131886709;
  public static final int material_timepicker_clock_mode_description = 2131886710;
  public static final int material_timepicker_hour = 2131886711;
  public static final int material_timepicker_minute = 2131886712;
  public static final int material_timepicker_pm = 2131886713;
  public static final int material_timepicker_select_time = 2131886714;
  public static final int material_timepicker_text_input_mode_description = 2131886715;
  /**
   * All 62 mtrl_ constants, from 2131886729 here to mtrl_timepicker_confirm at 2131886790, form
   * one unbroken run.
   */
  public static final int mtrl_badge_numberless_content_description = 2131886729;
  /**
   * The eight mtrl_checkbox_button_ constants take 2131886730 to 2131886737, and the three
   * mtrl_checkbox_state_description_ ones follow at 2131886738 to 2131886740.
   */
  public static final int mtrl_checkbox_button_icon_path_checked = 2131886730;
  public static final int mtrl_checkbox_button_icon_path_group_name = 2131886731;
  public static final int mtrl_checkbox_button_icon_path_indeterminate = 2131886732;
  public static final int mtrl_checkbox_button_icon_path_name = 2131886733;
  public static final int mtrl_checkbox_button_path_checked = 2131886734;
  public static final int mtrl_checkbox_button_path_group_name = 2131886735;
  public static final int mtrl_checkbox_button_path_name = 2131886736;
  public static final int mtrl_checkbox_button_path_unchecked = 2131886737;
  public static final int mtrl_checkbox_state_description_checked = 2131886738;
  public static final int mtrl_checkbox_state_description_indeterminate = 2131886739;
  public static final int mtrl_checkbox_state_description_unchecked = 2131886740;
  public static final int mtrl_chip_close_icon_content_description = 2131886741;
  public static final int mtrl_exceed_max_badge_number_content_description = 2131886742;
  public static final int mtrl_exceed_max_badge_number_suffix = 2131886743;
  /**
   * The 37 mtrl_picker_ constants span 2131886744 to 2131886780, one value per name in name order.
   */
  public static final int mtrl_picker_a11y_next_month = 2131886744;
  public static final int mtrl_picker_a11y_prev_month = 2131886745;
  public static final int mtrl_picker_announce_current_range_selection = 2131886746;
  public static final int mtrl_picker_announce_current_selection = 2131886747;
  public static final int mtrl_picker_announce_current_selection_none = 2131886748;
  public static final int mtrl_picker_cancel = 2131886749;
  public static final int mtrl_picker_confirm = 2131886750;
  public static final int mtrl_picker_date_header_selected = 2131886751;
  public static final int mtrl_picker_date_header_title = 2131886752;
  public static final int mtrl_picker_date_header_unselected = 2131886753;
  public static final int mtrl_picker_day_of_week_column_header = 2131886754;
  public static final int mtrl_picker_end_date_description = 2131886755;
  public static final int mtrl_picker_invalid_format = 2131886756;
  public static final int mtrl_picker_invalid_format_example = 2131886757;
  public static final int mtrl_picker_invalid_format_use = 2131886758;
  public static final int mtrl_picker_invalid_range = 2131886759;
  public static final int mtrl_picker_navigate_to_current_year_description = 2131886760;
  public static final int mtrl_picker_navigate_to_year_description = 2131886761;
  public static final int mtrl_picker_out_of_range = 2131886762;
  public static final int mtrl_picker_range_header_only_end_selected = 2131886763;
  public static final int mtrl_picker_range_header_only_start_selected = 2131886764;
  public static final int mtrl_picker_range_header_selected = 2131886765;
  public static final int mtrl_picker_range_header_title = 2131886766;
  public static final int mtrl_picker_range_header_unselected = 2131886767;
  public static final int mtrl_picker_save = 2131886768;
  public static final int mtrl_picker_start_date_description = 2131886769;
  public static final int mtrl_picker_text_input_date_hint = 2131886770;
  public static final int mtrl_picker_text_input_date_range_end_hint = 2131886771;
  public static final int mtrl_picker_text_input_date_range_start_hint = 2131886772;
  public static final int mtrl_picker_text_input_day_abbr = 2131886773;
  public static final int mtrl_picker_text_input_month_abbr = 2131886774;
  public static final int mtrl_picker_text_input_year_abbr = 2131886775;
  public static final int mtrl_picker_today_description = 2131886776;
  public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131886777;
  public static final int mtrl_picker_toggle_to_day_selection = 2131886778;
  public static final int mtrl_picker_toggle_to_text_input_mode = 2131886779;
  public static final int mtrl_picker_toggle_to_year_selection = 2131886780;
  /**
   * The eight mtrl_switch_ constants, 2131886781 to 2131886788, are followed by the two
   * mtrl_timepicker_ ones that close the mtrl_ run.
   */
  public static final int mtrl_switch_thumb_group_name = 2131886781;
  public static final int mtrl_switch_thumb_path_checked = 2131886782;
  public static final int mtrl_switch_thumb_path_morphing = 2131886783;
  public static final int mtrl_switch_thumb_path_name = 2131886784;
  public static final int mtrl_switch_thumb_path_pressed = 2131886785;
  public static final int mtrl_switch_thumb_path_unchecked = 2131886786;
  public static final int mtrl_switch_track_decoration_path = 2131886787;
  public static final int mtrl_switch_track_path = 2131886788;
  public static final int mtrl_timepicker_cancel = 2131886789;
  public static final int mtrl_timepicker_confirm = 2131886790;
  /**
   * password_toggle_content_description and the four path_password_ constants form a run of five,
   * 2131886846 to 2131886850.
   */
  public static final int password_toggle_content_description = 2131886846;
  public static final int path_password_eye = 2131886847;
  public static final int path_password_eye_mask_strike_through = 2131886848;
  public static final int path_password_eye_mask_visible = 2131886849;
  public static final int path_password_strike_through = 2131886850;
  /**
   * At 2131887018 this value is 168 above path_password_strike_through, the widest gap between
   * neighbouring constants in the class.
   */
  public static final int search_menu_title = 2131887018;
  /**
   * searchbar_scrolling_view_behavior and the two searchview_ constants run from 2131887029 to
   * 2131887031, 11 above search_menu_title.
   */
  public static final int searchbar_scrolling_view_behavior = 2131887029;
  public static final int searchview_clear_text_content_description = 2131887030;
  public static final int searchview_navigation_content_description = 2131887031;
  /**
   * The side_sheet_ pair takes 2131887115 and 2131887116, and
   * status_bar_notification_info_overflow follows at 2131887134.
   */
  public static final int side_sheet_accessibility_pane_title = 2131887115;
  public static final int side_sheet_behavior = 2131887116;
  public static final int status_bar_notification_info_overflow = 2131887134;
  /**
   * These three are blank finals with no initializer, so they get their values only in the static
   * block below. Because they are not constant variables, readers fetch them at run time instead
   * of copying the number in. They also cannot serve as switch case labels or annotation values.
   */
  public static final int ucrop_error_input_data_is_absent;
  public static final int ucrop_label_edit_photo;
  public static final int ucrop_label_original;

  static {
    // Java requires each blank static final to be assigned exactly once in a static initializer,
    // so dropping any of these assignments stops the class compiling. The ucrop_ values continue
    // the rise at 2131887210, 76 above status_bar_notification_info_overflow.
    ucrop_error_input_data_is_absent = 2131887210;
    ucrop_label_edit_photo = 2131887211;
    ucrop_label_original = 2131887212;
  }
}
