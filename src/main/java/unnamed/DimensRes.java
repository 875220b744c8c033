/*
 * Integer constants that name dimension resources for compat buttons and notification layouts, so
 * code can refer to each dimension by name. Most values are compile-time constants. The two
 * large-icon limits are set in the static initializer instead.
 */
package unnamed;

public final class DimensRes {
    /**
     * Each value is a resource id that Resources methods such as getDimensionPixelSize accept in
     * order to look up the dimension.
     */
    public static final int compat_button_inset_horizontal_material = 2131099803;
    public static final int compat_button_inset_vertical_material = 2131099804;
    public static final int compat_button_padding_horizontal_material = 2131099805;
    public static final int compat_button_padding_vertical_material = 2131099806;
    public static final int compat_control_corner_material = 2131099807;
    /**
     * These two are blank finals assigned in the static block, so they are not compile-time
     * constants; code that uses them reads the field at run time instead of having the value
     * inlined.
     */
    public static final int compat_notification_large_icon_max_height;
    public static final int compat_notification_large_icon_max_width;
    public static final int notification_action_icon_size = 2131100423;
    public static final int notification_action_text_size = 2131100424;
    public static final int notification_big_circle_margin = 2131100425;
    public static final int notification_content_margin_start = 2131100426;
    public static final int notification_large_icon_height = 2131100427;
    public static final int notification_large_icon_width = 2131100428;
    public static final int notification_main_column_padding_top = 2131100429;
    public static final int notification_media_narrow_margin = 2131100430;
    public static final int notification_right_icon_size = 2131100431;
    public static final int notification_right_side_padding_top = 2131100432;
    public static final int notification_small_icon_background_padding = 2131100433;
    public static final int notification_small_icon_size_as_large = 2131100434;
    public static final int notification_subtext_size = 2131100435;
    public static final int notification_top_pad = 2131100436;
    public static final int notification_top_pad_large_text = 2131100437;

    static {
        compat_notification_large_icon_max_height = 2131099808;
        compat_notification_large_icon_max_width = 2131099809;
    }
}
