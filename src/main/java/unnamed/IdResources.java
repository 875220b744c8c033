/*
 * Holds int constants named after UI elements, accessibility actions and view tags, for code that
 * compares or looks up int identifiers. Each is a static final primitive set from a literal, so
 * the compiler copies its value into every class that reads it, and code built against an older
 * value keeps it until recompiled. The values are all distinct and rise through the file in
 * declaration order.
 */
package unnamed;

/**
 * Final, so it can't be extended, and it has no instance members.
 */
public final class IdResources {

    public static final int accessibility_action_clickable_span = 2131296298;
    /**
     * Custom action ids follow the names in text order, not numeric order: _0 is 2131296299 and _1
     * is 2131296300, then _10 through _19 come before _2 at 2131296311. A suffix therefore can't
     * be turned into an id by adding it to _0.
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
    /**
     * _3 at 2131296322 follows _29, and _30 and _31 sit between _3 and _4, so _9 at 2131296330 is
     * the last of the 32 action ids.
     */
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
     * From here the values leave gaps, e.g. 2131296347 then 2131296349, so neighbouring names
     * don't have neighbouring values.
     */
    public static final int action_container = 2131296347;
    public static final int action_divider = 2131296349;
    public static final int action_image = 2131296350;
    public static final int action_text = 2131296356;
    public static final int actions = 2131296357;
    public static final int async = 2131296402;
    public static final int blocking = 2131296481;
    public static final int chronometer = 2131296575;
    public static final int dialog_button = 2131296821;
    public static final int forever = 2131297035;
    public static final int icon = 2131297145;
    public static final int icon_group = 2131297157;
    public static final int info = 2131297205;
    public static final int italic = 2131297221;
    public static final int item_touch_helper_previous_elevation = 2131297257;
    /**
     * line1 and line3 hold adjacent values, 2131297316 and 2131297317, and no line2 constant lies
     * between them.
     */
    public static final int line1 = 2131297316;
    public static final int line3 = 2131297317;
    public static final int normal = 2131297547;
    public static final int notification_background = 2131297550;

    public static final int notification_main_column = 2131297551;
    public static final int notification_main_column_container = 2131297552;
    public static final int right_icon = 2131297841;
    public static final int right_side = 2131297842;
    /**
     * The tag_ constants share one value space with every other constant here, so each is unique
     * against all of them, not just among the tags.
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
    public static final int time = 2131298177;
    public static final int title = 2131298192;
}
