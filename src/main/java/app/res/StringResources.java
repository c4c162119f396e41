/*
 * Holds int constants for string resources, split between inline-initialized fields and blank
 * finals that get their values in the static block. Inline ones are compile-time constants copied
 * into callers when the callers compile, while blank finals are read when this class initializes.
 * No two fields here share a value.
 */
package app.res;

// Resource ids of string values.
public final class StringResources {

    /**
     * Each blank final must be assigned exactly once in the static block or the class will not
     * compile, and none can serve as a switch case label.
     */
    public static final int mr_cast_button_connected;
    public static final int mr_cast_button_connecting;
    public static final int mr_cast_button_disconnected;
    public static final int mr_cast_dialog_title_view_placeholder;
    /**
     * Taken together, the inline and static-block mr_ fields use each value from 2131886383 to
     * 2131886407 once, with mr_button_content_description at the low end.
     */
    public static final int mr_chooser_searching = 2131886388;
    public static final int mr_chooser_title;
    public static final int mr_controller_album_art = 2131886390;
    public static final int mr_controller_casting_screen;
    public static final int mr_controller_close_description = 2131886392;
    public static final int mr_controller_collapse_group;
    public static final int mr_controller_disconnect;
    public static final int mr_controller_expand_group;
    public static final int mr_controller_no_info_available;
    public static final int mr_controller_no_media_selected;
    public static final int mr_controller_pause;
    public static final int mr_controller_play;
    public static final int mr_controller_stop;
    public static final int mr_controller_stop_casting;
    public static final int mr_controller_volume_slider = 2131886402;
    public static final int mr_dialog_default_group_name;
    public static final int mr_dialog_groupable_header;
    public static final int mr_dialog_transferable_header;
    public static final int mr_system_route_name;
    public static final int mr_user_route_category_name;
    public static final int mr_button_content_description = 2131886383;

    /**
     * These are compile-time constants, so changing one means recompiling every class that reads
     * it, since the value is copied there.
     */
    public static final int search_menu_title = 2131886477;
    public static final int status_bar_notification_info_overflow = 2131886483;
    public static final int abc_action_mode_done = 2131886086;
    public static final int abc_action_bar_home_description = 2131886083;
    public static final int abc_action_bar_up_description = 2131886084;
    public static final int abc_action_menu_overflow_description = 2131886085;
    public static final int abc_toolbar_collapse_description = 2131886109;

    /**
     * These abc_ fields and the ones above use each value from 2131886083 to 2131886109 once, in
     * no particular declaration order.
     */
    public static final int abc_menu_function_shortcut_label = 2131886095;
    public static final int abc_menu_meta_shortcut_label = 2131886096;
    public static final int abc_menu_shift_shortcut_label = 2131886097;
    public static final int abc_menu_space_shortcut_label = 2131886098;
    public static final int abc_menu_sym_shortcut_label = 2131886099;
    public static final int abc_menu_enter_shortcut_label = 2131886094;
    public static final int abc_menu_delete_shortcut_label = 2131886093;
    public static final int abc_searchview_description_search = 2131886104;
    public static final int abc_searchview_description_query = 2131886103;
    public static final int abc_searchview_description_clear = 2131886102;
    public static final int abc_searchview_description_submit = 2131886105;
    public static final int abc_searchview_description_voice = 2131886106;
    public static final int abc_activitychooserview_choose_application = 2131886088;

    /**
     * These fall inside the same abc_ run, whose top value 2131886109 belongs to
     * abc_toolbar_collapse_description.
     */
    public static final int abc_menu_alt_shortcut_label = 2131886091;
    public static final int abc_menu_ctrl_shortcut_label = 2131886092;
    public static final int abc_shareactionprovider_share_with_application = 2131886108;
    public static final int abc_activity_chooser_view_see_all = 2131886087;
    public static final int abc_search_hint = 2131886101;

    /**
     * abc_capital_off and abc_capital_on hold adjacent values, with off the lower.
     */
    public static final int abc_capital_on = 2131886090;
    public static final int abc_capital_off = 2131886089;
    public static final int abc_prepend_shortcut_label = 2131886100;
    public static final int abc_shareactionprovider_share_with = 2131886107;

    static {
        // These assignments run once, at class initialization; reading any of these fields from
        // elsewhere triggers that initialization first.
        mr_cast_button_connected = 2131886384;
        mr_cast_button_connecting = 2131886385;
        mr_cast_button_disconnected = 2131886386;
        mr_cast_dialog_title_view_placeholder = 2131886387;
        mr_chooser_title = 2131886389;
        mr_controller_casting_screen = 2131886391;
        mr_controller_collapse_group = 2131886393;
        mr_controller_disconnect = 2131886394;
        mr_controller_expand_group = 2131886395;
        mr_controller_no_info_available = 2131886396;
        mr_controller_no_media_selected = 2131886397;
        mr_controller_pause = 2131886398;
        mr_controller_play = 2131886399;
        mr_controller_stop = 2131886400;
        mr_controller_stop_casting = 2131886401;
        mr_dialog_default_group_name = 2131886403;
        mr_dialog_groupable_header = 2131886404;
        mr_dialog_transferable_header = 2131886405;
        mr_system_route_name = 2131886406;
        mr_user_route_category_name = 2131886407;
    }
}
