package unnamed;

/**
 * String resource IDs, fixed when resources are compiled. Use the field names and do not store the
 * numbers, because they can change between builds.
 * Integer IDs for string resources. The abc_ entries are the AppCompat library's strings. Each
 * value must match the ID the resource compiler assigned, so editing a value without regenerating
 * resources breaks every getString lookup that uses it. The values are consecutive only within the
 * abc_ block.
 */
public final class StringResources {
    /**
     * The abc_ entries run in alphabetical order with consecutive values. The entries after them
     * skip many numbers, so none of these values can be worked out from another.
     */
    public static final int abc_action_bar_home_description = 2131886085;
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
    public static final int app_name = 2131886286;
    public static final int legal_channel_name_characters = 2131886660;
    public static final int private_app_id = 2131886907;
    /**
     * This value lies far from the abc_ block; the IDs between belong to other strings.
     */
    public static final int search_menu_title = 2131887018;
    public static final int status_bar_notification_info_overflow = 2131887134;
}
