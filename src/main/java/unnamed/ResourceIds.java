/*
 * Maps each name to a fixed int identifier through public static final fields, with nothing else
 * in the class. Field order follows the character-code order of the names, so names starting with
 * a capital, such as NO_DEBUG, come before lowercase ones. The values rise strictly in that same
 * order, so no two fields share a value. The steps between neighbours vary, so no identifier can
 * be derived from another by arithmetic; each must be read by name.
 */
package unnamed;

/**
 * Each field has a literal initializer, which makes it a compile-time constant that javac copies
 * into every class that reads it. After a value changes here, those classes must be recompiled or
 * they keep the old number. Because they are constants, the fields can also serve as switch case
 * labels.
 */
public final class ResourceIds {
    /**
     * The four uppercase names sort ahead of every lowercase one because capital letters have
     * lower character codes. Steps are uneven even here: NO_DEBUG to SHOW_ALL rises by 3, and
     * SHOW_ALL to SHOW_PATH by 1.
     */
    public static final int NO_DEBUG = 2131296274;
    public static final int SHOW_ALL = 2131296277;
    public static final int SHOW_PATH = 2131296278;
    public static final int SHOW_PROGRESS = 2131296279;
    /**
     * accelerate follows SHOW_PROGRESS with a step of 18, from 2131296279 to 2131296297, so even
     * the first two groups are not contiguous.
     */
    public static final int accelerate = 2131296297;
    public static final int accessibility_action_clickable_span = 2131296298;
    /**
     * The numbered actions are ordered by their names as strings, not by the number in the suffix:
     * _0 is 2131296299, _1 is 2131296300, and _10 follows at 2131296301. An action's identifier is
     * therefore not the _0 value plus its number; _10 is _0 plus 2, not plus 10.
     */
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
    /**
     * _2 comes right after _19 in string order, so its value 2131296311 is _19 plus 1. In the same
     * way, _3 lands after _29 and _4 after _31.
     */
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
     * The run jumps here from 2131296330 to 2131296340, a step of 10, so no contiguous range can
     * be assumed across name prefixes.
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
    /**
     * actions sorts after action_text because the underscore's character code, 95, is lower than
     * that of 's', 115, which is why 2131296356 and 2131296357 sit side by side.
     */
    public static final int actions = 2131296357;
    public static final int activity_chooser_view_content = 2131296361;
    public static final int add = 2131296362;
    public static final int alertTitle = 2131296376;
    public static final int aligned = 2131296377;
    public static final int animateToEnd = 2131296382;
    public static final int animateToStart = 2131296383;
    public static final int asConfigured = 2131296397;
    public static final int async = 2131296402;
    public static final int autoComplete = 2131296434;
    public static final int autoCompleteToEnd = 2131296435;
    public static final int autoCompleteToStart = 2131296436;
    public static final int baseline = 2131296466;
    public static final int big_loading_pic = 2131296474;
    public static final int blocking = 2131296481;
    public static final int bottom = 2131296496;
    public static final int bounce = 2131296503;
    public static final int buttonPanel = 2131296522;
    public static final int center = 2131296553;
    public static final int chain = 2131296562;
    public static final int checkbox = 2131296572;
    public static final int checked = 2131296573;
    public static final int chronometer = 2131296575;
    public static final int circle = 2131296576;
    public static final int container_progress = 2131296628;
    public static final int content = 2131296633;
    public static final int contentPanel = 2131296636;
    public static final int cos = 2131296651;
    /**
     * cos at 2131296651 and custom at 2131296777 are 126 apart, the second-widest step in the
     * class.
     */
    public static final int custom = 2131296777;
    public static final int customPanel = 2131296778;
    public static final int decelerate = 2131296790;
    public static final int decelerateAndComplete = 2131296791;
    public static final int decor_content_parent = 2131296792;
    public static final int default_activity_button = 2131296795;
    public static final int deltaRelative = 2131296800;
    public static final int dialog_button = 2131296821;
    public static final int dragDown = 2131296860;
    public static final int dragEnd = 2131296861;
    public static final int dragLeft = 2131296862;
    public static final int dragRight = 2131296863;
    public static final int dragStart = 2131296864;
    public static final int dragUp = 2131296865;
    public static final int easeIn = 2131296868;
    public static final int easeInOut = 2131296869;
    public static final int easeOut = 2131296870;
    public static final int edit_query = 2131296881;
    public static final int end = 2131296897;
    /**
     * The same underscore rule puts expand_activities_button, 2131296936, before expanded_menu,
     * 2131296938, since '_' precedes 'e'.
     */
    public static final int expand_activities_button = 2131296936;
    public static final int expanded_menu = 2131296938;
    public static final int flip = 2131297003;
    public static final int forever = 2131297035;
    public static final int fsm_mgp_game_loading_progress = 2131297043;
    public static final int fsm_mgp_game_running_only_test = 2131297044;
    public static final int gone = 2131297064;
    public static final int group_divider = 2131297107;
    public static final int home = 2131297132;
    public static final int honorRequest = 2131297135;
    public static final int icon = 2131297145;
    public static final int icon_group = 2131297157;
    public static final int ignore = 2131297168;
    public static final int ignoreRequest = 2131297170;
    public static final int image = 2131297171;
    public static final int info = 2131297205;
    public static final int invisible = 2131297219;
    public static final int italic = 2131297221;
    public static final int jumpToEnd = 2131297282;
    public static final int jumpToStart = 2131297283;
    public static final int layout = 2131297299;
    public static final int left = 2131297302;
    /**
     * line1 and line3 hold adjacent values, 2131297316 and 2131297317, so the digit in a name says
     * nothing about how far its value is offset.
     */
    public static final int line1 = 2131297316;
    public static final int line3 = 2131297317;
    public static final int linear = 2131297318;
    /**
     * listMode comes before list_item because the capital 'M' has a lower character code than the
     * underscore; the ordering is case-sensitive throughout.
     */
    public static final int listMode = 2131297328;
    public static final int list_item = 2131297329;
    public static final int loading_panel = 2131297371;
    public static final int loading_pic = 2131297372;
    public static final int loading_progress = 2131297373;
    public static final int loading_tip = 2131297374;
    public static final int loading_tip_result = 2131297375;
    public static final int message = 2131297422;
    public static final int middle = 2131297429;
    public static final int motion_base = 2131297457;
    public static final int multiply = 2131297481;
    public static final int none = 2131297546;
    public static final int normal = 2131297547;
    public static final int notification_background = 2131297550;
    public static final int notification_main_column = 2131297551;
    public static final int notification_main_column_container = 2131297552;
    public static final int off = 2131297564;
    public static final int on = 2131297565;
    public static final int overlay = 2131297603;
    public static final int packed = 2131297605;
    public static final int padding = 2131297606;
    public static final int parent = 2131297618;
    public static final int parentPanel = 2131297619;
    public static final int parentRelative = 2131297620;
    public static final int path = 2131297626;
    public static final int pathRelative = 2131297627;
    public static final int percent = 2131297630;
    public static final int position = 2131297652;
    public static final int postLayout = 2131297668;
    public static final int progress_circular = 2131297755;
    public static final int progress_horizontal = 2131297756;
    public static final int radio = 2131297776;
    public static final int rectangles = 2131297787;
    public static final int reload_btn = 2131297798;
    public static final int reverseSawtooth = 2131297824;
    public static final int right = 2131297837;
    public static final int right_icon = 2131297841;
    public static final int right_side = 2131297842;
    public static final int sawtooth = 2131297874;
    public static final int screen = 2131297884;
    /**
     * The capitals 'I' and 'V' set the order of scrollIndicatorDown, scrollIndicatorUp and
     * scrollView, which take the consecutive values 2131297887 to 2131297889.
     */
    public static final int scrollIndicatorDown = 2131297887;
    public static final int scrollIndicatorUp = 2131297888;
    public static final int scrollView = 2131297889;
    public static final int search_badge = 2131297909;
    public static final int search_bar = 2131297910;
    /**
     * Values skip inside the search_ group as well: search_bar is 2131297910 but search_button is
     * 2131297913.
     */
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
    public static final int sin = 2131297984;
    public static final int spacer = 2131298014;
    public static final int spline = 2131298019;
    public static final int split_action_bar = 2131298020;
    public static final int spread = 2131298023;
    public static final int spread_inside = 2131298024;
    public static final int square = 2131298026;
    public static final int src_atop = 2131298027;
    public static final int src_in = 2131298028;
    public static final int src_over = 2131298029;
    public static final int standard = 2131298036;
    public static final int start = 2131298042;
    /**
     * start, startHorizontal and startVertical are 2131298042, 2131298044 and 2131298048:
     * neighbours by name, but not consecutive in value.
     */
    public static final int startHorizontal = 2131298044;
    public static final int startVertical = 2131298048;
    public static final int staticLayout = 2131298060;
    public static final int staticPostLayout = 2131298061;
    public static final int stop = 2131298065;
    public static final int submenuarrow = 2131298071;
    public static final int submit_area = 2131298074;
    public static final int tabMode = 2131298090;
    /**
     * The tag_ entries run from 2131298116 to 2131298119 and then resume at 2131298127, a step of
     * 8, so even a group with one prefix is not contiguous.
     */
    public static final int tag_accessibility_actions = 2131298116;
    public static final int tag_accessibility_clickable_spans = 2131298117;
    public static final int tag_accessibility_heading = 2131298118;
    public static final int tag_accessibility_pane_title = 2131298119;
    public static final int tag_screen_reader_focusable = 2131298127;
    public static final int tag_transition_group = 2131298129;
    public static final int tag_unhandled_key_event_manager = 2131298130;
    public static final int tag_unhandled_key_listeners = 2131298131;
    public static final int text = 2131298143;
    public static final int text2 = 2131298144;
    public static final int textSpacerNoButtons = 2131298151;
    public static final int textSpacerNoTitle = 2131298152;
    public static final int time = 2131298177;
    public static final int title = 2131298192;
    /**
     * Another case-sensitive tie-break: titleDividerNoCustom, 2131298193, comes before
     * title_template, 2131298197, since 'D' sorts before '_'.
     */
    public static final int titleDividerNoCustom = 2131298193;
    public static final int title_template = 2131298197;
    public static final int top = 2131298218;
    public static final int topPanel = 2131298232;
    public static final int triangle = 2131298263;
    public static final int unchecked = 2131298398;
    public static final int uniform = 2131298399;
    public static final int unitySurfaceView = 2131298400;
    public static final int up = 2131298403;
    /**
     * The widest step in the class is here: up is 2131298403 and visible is 2131298698, 295 apart.
     */
    public static final int visible = 2131298698;
    public static final int wrap = 2131298740;
    /**
     * wrap_content holds the largest value, 2131298741, which is 16,184,906 below
     * Integer.MAX_VALUE; adding more than that to it in int arithmetic wraps to a negative number.
     */
    public static final int wrap_content = 2131298741;
}
