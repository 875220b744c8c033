/*
 * Holds int resource IDs as named constants for the Google sign-in button and icon resources.
 */
package unnamed;

public final class GoogleSignInResourceIds {
    /**
     * Each field is a compile-time constant, so javac copies the value into every class that reads
     * it; a changed value takes effect only once those classes are recompiled.
     */
    public static final int common_full_open_on_phone = 2131165742;
    public static final int common_google_signin_btn_icon_dark = 2131165743;
    public static final int common_google_signin_btn_icon_dark_focused = 2131165744;
    public static final int common_google_signin_btn_icon_dark_normal = 2131165745;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131165746;
    public static final int common_google_signin_btn_icon_disabled = 2131165747;
    public static final int common_google_signin_btn_icon_light = 2131165748;
    public static final int common_google_signin_btn_icon_light_focused = 2131165749;
    public static final int common_google_signin_btn_icon_light_normal = 2131165750;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131165751;
    public static final int common_google_signin_btn_text_dark = 2131165752;
    public static final int common_google_signin_btn_text_dark_focused = 2131165753;
    public static final int common_google_signin_btn_text_dark_normal = 2131165754;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131165755;
    public static final int common_google_signin_btn_text_disabled = 2131165756;
    public static final int common_google_signin_btn_text_light = 2131165757;
    public static final int common_google_signin_btn_text_light_focused = 2131165758;
    public static final int common_google_signin_btn_text_light_normal = 2131165759;
    public static final int common_google_signin_btn_text_light_normal_background = 2131165760;
    /**
     * The values rise in steps of one through the button entries and then jump to these two
     * googleg entries, so the set cannot be treated as one contiguous range.
     */
    public static final int googleg_disabled_color_18 = 2131165792;
    public static final int googleg_standard_color_18 = 2131165793;
}
