/*
 * Groups named int constants; every field is static final and the class has no behavior.
 */
package unnamed;

public final class DrawableIds {
    public static final int black_background = 2131165690;
    public static final int circle_gray;
    public static final int circle_white;
    public static final int no_banner;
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

    static {
        circle_gray = 2131165739;
        circle_white = 2131165740;
        no_banner = 2131166411;
    }
}
