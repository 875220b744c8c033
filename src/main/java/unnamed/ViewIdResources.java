/*
 * Lists view id resource values as int constants. They are declared in order of their names
 * compared as text, and the values ascend in that same order, so accessibility_custom_action_10
 * sits after _1 and before _2. Every field except glide_custom_view_target_tag is a compile-time
 * constant that other classes copy in when they are compiled, so a changed value here takes effect
 * there only after they are recompiled.
 */
package unnamed;

public final class ViewIdResources {
    /**
     * The 32 accessibility_custom_action ids from here hold the unbroken run 2131296299 through
     * 2131296330, one value per name.
     */
    public static final int accessibility_action_clickable_span = 2131296298;

    public static final int accessibility_custom_action_0 = 2131296299;

    public static final int accessibility_custom_action_1 = 2131296300;

    public static final int accessibility_custom_action_10 = 2131296301;

    public static final int accessibility_custom_action_11 = 2131296302;

    public static final int accessibility_custom_action_12 = 2131296303;

    public static final int accessibility_custom_action_13 = 2131296304;

    public static final int accessibility_custom_action_14 = 2131296305;

    public static final int accessibility_custom_action_15 = 2131296306;

    public static final int accessibility_custom_action_16 = 2131296307;

    public static final int accessibility_custom_action_17 = 2131296308;

    public static final int accessibility_custom_action_18 = 2131296309;

    public static final int accessibility_custom_action_19 = 2131296310;

    public static final int accessibility_custom_action_2 = 2131296311;

    public static final int accessibility_custom_action_20 = 2131296312;

    public static final int accessibility_custom_action_21 = 2131296313;

    public static final int accessibility_custom_action_22 = 2131296314;

    public static final int accessibility_custom_action_23 = 2131296315;

    public static final int accessibility_custom_action_24 = 2131296316;

    public static final int accessibility_custom_action_25 = 2131296317;

    public static final int accessibility_custom_action_26 = 2131296318;

    public static final int accessibility_custom_action_27 = 2131296319;

    public static final int accessibility_custom_action_28 = 2131296320;

    public static final int accessibility_custom_action_29 = 2131296321;

    public static final int accessibility_custom_action_3 = 2131296322;

    public static final int accessibility_custom_action_30 = 2131296323;

    public static final int accessibility_custom_action_31 = 2131296324;

    public static final int accessibility_custom_action_4 = 2131296325;

    public static final int accessibility_custom_action_5 = 2131296326;

    public static final int accessibility_custom_action_6 = 2131296327;

    public static final int accessibility_custom_action_7 = 2131296328;

    public static final int accessibility_custom_action_8 = 2131296329;

    public static final int accessibility_custom_action_9 = 2131296330;

    /**
     * action_bar through actions take the consecutive values 2131296340 to 2131296357, ordered as
     * their names sort.
     */
    public static final int action_bar = 2131296340;

    public static final int action_bar_activity_content = 2131296341;

    public static final int action_bar_container = 2131296342;

    public static final int action_bar_root = 2131296343;

    public static final int action_bar_spinner = 2131296344;

    public static final int action_bar_subtitle = 2131296345;

    public static final int action_bar_title = 2131296346;

    public static final int action_container = 2131296347;

    public static final int action_context_bar = 2131296348;

    public static final int action_divider = 2131296349;

    public static final int action_image = 2131296350;

    public static final int action_menu_divider = 2131296351;

    public static final int action_menu_presenter = 2131296352;

    public static final int action_mode_bar = 2131296353;

    public static final int action_mode_bar_stub = 2131296354;

    public static final int action_mode_close_button = 2131296355;

    public static final int action_text = 2131296356;

    public static final int actions = 2131296357;

    public static final int activity_chooser_view_content = 2131296361;

    public static final int add = 2131296362;

    public static final int alertTitle = 2131296376;

    public static final int async = 2131296402;

    public static final int blocking = 2131296481;

    public static final int buttonPanel = 2131296522;

    public static final int checkbox = 2131296572;

    public static final int checked = 2131296573;

    public static final int chronometer = 2131296575;

    public static final int content = 2131296633;

    public static final int contentPanel = 2131296636;

    public static final int custom = 2131296777;

    public static final int customPanel = 2131296778;

    public static final int decor_content_parent = 2131296792;

    public static final int default_activity_button = 2131296795;

    public static final int dialog_button = 2131296821;

    public static final int edit_query = 2131296881;

    public static final int expand_activities_button = 2131296936;

    public static final int expanded_menu = 2131296938;

    public static final int forever = 2131297035;

    public static final int fragment_container_view_tag = 2131297036;

    public static final int group_divider = 2131297107;

    public static final int home = 2131297132;

    public static final int icon = 2131297145;

    public static final int icon_group = 2131297157;

    public static final int image = 2131297171;

    public static final int info = 2131297205;

    public static final int italic = 2131297221;

    public static final int line1 = 2131297316;

    public static final int line3 = 2131297317;

    public static final int listMode = 2131297328;

    public static final int list_item = 2131297329;

    public static final int message = 2131297422;

    public static final int multiply = 2131297481;

    public static final int none = 2131297546;

    public static final int normal = 2131297547;

    public static final int notification_background = 2131297550;

    public static final int notification_main_column = 2131297551;

    public static final int notification_main_column_container = 2131297552;

    /**
     * off and on take the adjacent values 2131297564 and 2131297565, with off first because it
     * sorts first.
     */
    public static final int off = 2131297564;

    public static final int on = 2131297565;

    public static final int parentPanel = 2131297619;

    public static final int progress_circular = 2131297755;

    public static final int progress_horizontal = 2131297756;

    public static final int radio = 2131297776;

    public static final int right_icon = 2131297841;

    public static final int right_side = 2131297842;

    public static final int screen = 2131297884;

    public static final int scrollIndicatorDown = 2131297887;

    public static final int scrollIndicatorUp = 2131297888;

    public static final int scrollView = 2131297889;

    public static final int search_badge = 2131297909;

    public static final int search_bar = 2131297910;

    public static final int search_button = 2131297913;

    public static final int search_close_btn = 2131297915;

    public static final int search_edit_frame = 2131297916;

    public static final int search_go_btn = 2131297917;

    public static final int search_mag_icon = 2131297920;

    public static final int search_plate = 2131297921;

    public static final int search_src_text = 2131297922;

    public static final int search_voice_btn = 2131297937;

    public static final int select_dialog_listview = 2131297943;

    public static final int shortcut = 2131297972;

    public static final int spacer = 2131298014;

    public static final int special_effects_controller_view_tag = 2131298018;

    public static final int split_action_bar = 2131298020;

    /**
     * src_atop, src_in and src_over take three consecutive values, 2131298027 to 2131298029.
     */
    public static final int src_atop = 2131298027;

    public static final int src_in = 2131298028;

    public static final int src_over = 2131298029;

    public static final int submenuarrow = 2131298071;

    public static final int submit_area = 2131298074;

    public static final int tabMode = 2131298090;

    /**
     * The tag_ ids continue the sorted order upward from 2131298116, so tag_accessibility_actions
     * precedes tag_accessibility_clickable_spans by one.
     */
    public static final int tag_accessibility_actions = 2131298116;

    public static final int tag_accessibility_clickable_spans = 2131298117;

    public static final int tag_accessibility_heading = 2131298118;

    public static final int tag_accessibility_pane_title = 2131298119;

    public static final int tag_on_apply_window_listener = 2131298123;

    public static final int tag_on_receive_content_listener = 2131298124;

    public static final int tag_on_receive_content_mime_types = 2131298125;

    public static final int tag_screen_reader_focusable = 2131298127;

    public static final int tag_state_description = 2131298128;

    public static final int tag_transition_group = 2131298129;

    public static final int tag_unhandled_key_event_manager = 2131298130;

    public static final int tag_unhandled_key_listeners = 2131298131;

    public static final int tag_window_insets_animation_callback = 2131298134;

    public static final int text = 2131298143;

    public static final int text2 = 2131298144;

    public static final int textSpacerNoButtons = 2131298151;

    public static final int textSpacerNoTitle = 2131298152;

    public static final int time = 2131298177;

    public static final int title = 2131298192;

    public static final int titleDividerNoCustom = 2131298193;

    public static final int title_template = 2131298197;

    public static final int topPanel = 2131298232;

    public static final int unchecked = 2131298398;

    public static final int uniform = 2131298399;

    public static final int up = 2131298403;

    public static final int view_tree_lifecycle_owner = 2131298694;

    public static final int view_tree_saved_state_registry_owner = 2131298696;

    public static final int view_tree_view_model_store_owner = 2131298697;

    public static final int visible_removing_fragment_view_tag = 2131298699;

    public static final int wrap_content = 2131298741;

    /**
     * Assigned in the static block, so it is not a compile-time constant: other classes read its
     * value at run time, and it cannot serve as a switch case label. Its value still fits the
     * sorted order, between fragment_container_view_tag and group_divider.
     */
    public static final int glide_custom_view_target_tag;

    static {
        glide_custom_view_target_tag = 2131297060;
    }
}
