/*
 * Holds 98 named int ids as public static final fields and assigns them all in one static
 * initializer when the class is first initialized. No method reads or changes them. Because the
 * values come from the static block rather than from constant initializers, they are not
 * compile-time constants. Code that uses them therefore reads each field at run time instead of
 * having the number copied into its own class, and they cannot serve as switch case labels.
 */
package unnamed;

/**
 * The class has no methods and no explicit constructor, so it only carries the fields below.
 */
public final class DimenResources {
  /**
   * Fields are declared in alphabetical order of their names, and the static block assigns them in
   * the same order.
   */
  public static final int abc_action_bar_content_inset_material;

  public static final int abc_action_bar_content_inset_with_nav;

  public static final int abc_action_bar_default_height_material;

  public static final int abc_action_bar_default_padding_end_material;

  public static final int abc_action_bar_default_padding_start_material;

  public static final int abc_action_bar_elevation_material;

  public static final int abc_action_bar_icon_vertical_padding_material;

  public static final int abc_action_bar_overflow_padding_end_material;

  public static final int abc_action_bar_overflow_padding_start_material;

  public static final int abc_action_bar_stacked_max_height;

  public static final int abc_action_bar_stacked_tab_max_width;

  public static final int abc_action_bar_subtitle_bottom_margin_material;

  public static final int abc_action_bar_subtitle_top_margin_material;

  public static final int abc_action_button_min_height_material;

  public static final int abc_action_button_min_width_material;

  public static final int abc_action_button_min_width_overflow_material;

  public static final int abc_alert_dialog_button_bar_height;

  public static final int abc_alert_dialog_button_dimen;

  public static final int abc_button_inset_horizontal_material;

  public static final int abc_button_inset_vertical_material;

  public static final int abc_button_padding_horizontal_material;

  public static final int abc_button_padding_vertical_material;

  public static final int abc_cascading_menus_min_smallest_width;

  public static final int abc_config_prefDialogWidth;

  public static final int abc_control_corner_material;

  public static final int abc_control_inset_material;

  public static final int abc_control_padding_material;

  public static final int abc_dialog_corner_radius_material;

  public static final int abc_dialog_fixed_height_major;

  public static final int abc_dialog_fixed_height_minor;

  public static final int abc_dialog_fixed_width_major;

  public static final int abc_dialog_fixed_width_minor;

  public static final int abc_dialog_list_padding_bottom_no_buttons;

  public static final int abc_dialog_list_padding_top_no_title;

  public static final int abc_dialog_min_width_major;

  public static final int abc_dialog_min_width_minor;

  public static final int abc_dialog_padding_material;

  public static final int abc_dialog_padding_top_material;

  public static final int abc_dialog_title_divider_material;

  /**
   * The abc_ fields from content_inset through title_material_toolbar take 81 consecutive values
   * in the static block.
   */
  public static final int abc_disabled_alpha_material_dark;

  public static final int abc_disabled_alpha_material_light;

  public static final int abc_dropdownitem_icon_width;

  public static final int abc_dropdownitem_text_padding_left;

  public static final int abc_dropdownitem_text_padding_right;

  public static final int abc_edit_text_inset_bottom_material;

  public static final int abc_edit_text_inset_horizontal_material;

  public static final int abc_edit_text_inset_top_material;

  public static final int abc_floating_window_z;

  public static final int abc_list_item_height_large_material;

  public static final int abc_list_item_height_material;

  public static final int abc_list_item_height_small_material;

  public static final int abc_list_item_padding_horizontal_material;

  public static final int abc_panel_menu_list_width;

  public static final int abc_progress_bar_height_material;

  public static final int abc_search_view_preferred_height;

  public static final int abc_search_view_preferred_width;

  public static final int abc_seekbar_track_background_height_material;

  public static final int abc_seekbar_track_progress_height_material;

  public static final int abc_select_dialog_padding_start_material;

  public static final int abc_star_big;

  public static final int abc_star_medium;

  public static final int abc_star_small;

  public static final int abc_switch_padding;

  /**
   * The text_size fields continue the consecutive run of the abc_ group without a gap.
   */
  public static final int abc_text_size_body_1_material;

  public static final int abc_text_size_body_2_material;

  public static final int abc_text_size_button_material;

  public static final int abc_text_size_caption_material;

  public static final int abc_text_size_display_1_material;

  public static final int abc_text_size_display_2_material;

  public static final int abc_text_size_display_3_material;

  public static final int abc_text_size_display_4_material;

  public static final int abc_text_size_headline_material;

  public static final int abc_text_size_large_material;

  public static final int abc_text_size_medium_material;

  public static final int abc_text_size_menu_header_material;

  public static final int abc_text_size_menu_material;

  public static final int abc_text_size_small_material;

  public static final int abc_text_size_subhead_material;

  public static final int abc_text_size_subtitle_material_toolbar;

  public static final int abc_text_size_title_material;

  public static final int abc_text_size_title_material_toolbar;

  /**
   * From here on, the fields belong to three later groups whose values do not continue from the
   * abc_ run.
   */
  public static final int disabled_alpha_material_dark;

  public static final int disabled_alpha_material_light;

  public static final int highlight_alpha_material_colored;

  public static final int highlight_alpha_material_dark;

  public static final int highlight_alpha_material_light;

  public static final int hint_alpha_material_dark;

  public static final int hint_alpha_material_light;

  public static final int hint_pressed_alpha_material_dark;

  public static final int hint_pressed_alpha_material_light;

  /**
   * The tooltip fields form the last group, with eight consecutive values.
   */
  public static final int tooltip_corner_radius;

  public static final int tooltip_horizontal_padding;

  public static final int tooltip_margin;

  public static final int tooltip_precise_anchor_extra_offset;

  public static final int tooltip_precise_anchor_threshold;

  public static final int tooltip_vertical_padding;

  public static final int tooltip_y_offset_non_touch;

  public static final int tooltip_y_offset_touch;

  static {
    // Each value is one greater than the line before it through
    // abc_text_size_title_material_toolbar, so the first 81 fields span 2131099687 to 2131099767.
    abc_action_bar_content_inset_material =2131099687;
    abc_action_bar_content_inset_with_nav =2131099688;
    abc_action_bar_default_height_material =2131099689;
    abc_action_bar_default_padding_end_material =2131099690;
    abc_action_bar_default_padding_start_material =2131099691;
    abc_action_bar_elevation_material =2131099692;
    abc_action_bar_icon_vertical_padding_material =2131099693;
    abc_action_bar_overflow_padding_end_material =2131099694;
    abc_action_bar_overflow_padding_start_material =2131099695;
    abc_action_bar_stacked_max_height =2131099696;
    abc_action_bar_stacked_tab_max_width =2131099697;
    abc_action_bar_subtitle_bottom_margin_material =2131099698;
    abc_action_bar_subtitle_top_margin_material =2131099699;
    abc_action_button_min_height_material =2131099700;
    abc_action_button_min_width_material =2131099701;
    abc_action_button_min_width_overflow_material =2131099702;
    abc_alert_dialog_button_bar_height =2131099703;
    abc_alert_dialog_button_dimen =2131099704;
    abc_button_inset_horizontal_material =2131099705;
    abc_button_inset_vertical_material =2131099706;
    abc_button_padding_horizontal_material =2131099707;
    abc_button_padding_vertical_material =2131099708;
    abc_cascading_menus_min_smallest_width =2131099709;
    abc_config_prefDialogWidth =2131099710;
    abc_control_corner_material =2131099711;
    abc_control_inset_material =2131099712;
    abc_control_padding_material =2131099713;
    abc_dialog_corner_radius_material =2131099714;
    abc_dialog_fixed_height_major =2131099715;
    abc_dialog_fixed_height_minor =2131099716;
    abc_dialog_fixed_width_major =2131099717;
    abc_dialog_fixed_width_minor =2131099718;
    abc_dialog_list_padding_bottom_no_buttons =2131099719;
    abc_dialog_list_padding_top_no_title =2131099720;
    abc_dialog_min_width_major =2131099721;
    abc_dialog_min_width_minor =2131099722;
    abc_dialog_padding_material =2131099723;
    abc_dialog_padding_top_material =2131099724;
    abc_dialog_title_divider_material =2131099725;
    abc_disabled_alpha_material_dark =2131099726;
    abc_disabled_alpha_material_light =2131099727;
    abc_dropdownitem_icon_width =2131099728;
    abc_dropdownitem_text_padding_left =2131099729;
    abc_dropdownitem_text_padding_right =2131099730;
    abc_edit_text_inset_bottom_material =2131099731;
    abc_edit_text_inset_horizontal_material =2131099732;
    abc_edit_text_inset_top_material =2131099733;
    // Still inside the consecutive run, so abc_floating_window_z sits exactly one above
    // abc_edit_text_inset_top_material.
    abc_floating_window_z =2131099734;
    abc_list_item_height_large_material =2131099735;
    abc_list_item_height_material =2131099736;
    abc_list_item_height_small_material =2131099737;
    abc_list_item_padding_horizontal_material =2131099738;
    abc_panel_menu_list_width =2131099739;
    abc_progress_bar_height_material =2131099740;
    abc_search_view_preferred_height =2131099741;
    abc_search_view_preferred_width =2131099742;
    abc_seekbar_track_background_height_material =2131099743;
    abc_seekbar_track_progress_height_material =2131099744;
    abc_select_dialog_padding_start_material =2131099745;
    abc_star_big =2131099746;
    abc_star_medium =2131099747;
    abc_star_small =2131099748;
    abc_switch_padding =2131099749;
    abc_text_size_body_1_material =2131099750;
    abc_text_size_body_2_material =2131099751;
    abc_text_size_button_material =2131099752;
    abc_text_size_caption_material =2131099753;
    abc_text_size_display_1_material =2131099754;
    abc_text_size_display_2_material =2131099755;
    abc_text_size_display_3_material =2131099756;
    abc_text_size_display_4_material =2131099757;
    abc_text_size_headline_material =2131099758;
    abc_text_size_large_material =2131099759;
    abc_text_size_medium_material =2131099760;
    abc_text_size_menu_header_material =2131099761;
    abc_text_size_menu_material =2131099762;
    abc_text_size_small_material =2131099763;
    abc_text_size_subhead_material =2131099764;
    abc_text_size_subtitle_material_toolbar =2131099765;
    abc_text_size_title_material =2131099766;
    abc_text_size_title_material_toolbar =2131099767;
    // The two disabled_alpha values are adjacent and jump ahead of 2131099767, leaving the numbers
    // in between unused by this class.
    disabled_alpha_material_dark =2131099870;
    disabled_alpha_material_light =2131099871;
    // The seven highlight and hint values run from 2131099875 to 2131099881. The numbers
    // 2131099872 to 2131099874 are skipped.
    highlight_alpha_material_colored =2131099875;
    highlight_alpha_material_dark =2131099876;
    highlight_alpha_material_light =2131099877;
    hint_alpha_material_dark =2131099878;
    hint_alpha_material_light =2131099879;
    hint_pressed_alpha_material_dark =2131099880;
    hint_pressed_alpha_material_light =2131099881;
    // The tooltip values start a separate run far above the earlier groups and stay consecutive to
    // the end of the block.
    tooltip_corner_radius =2131100440;
    tooltip_horizontal_padding =2131100441;
    tooltip_margin =2131100442;
    tooltip_precise_anchor_extra_offset =2131100443;
    tooltip_precise_anchor_threshold =2131100444;
    tooltip_vertical_padding =2131100445;
    tooltip_y_offset_non_touch =2131100446;
    // 2131100447 is the largest value assigned here, so every field now holds a distinct number.
    tooltip_y_offset_touch =2131100447;
  }
}
