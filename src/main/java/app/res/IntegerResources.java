/*
 * Holds int constants for integer resources, which callers read as static fields.
 */
package app.res;

// Resource ids of integer values.
public final class IntegerResources {

    /**
     * These are assigned in the static block, so they are not compile-time constants: callers read
     * them when this class initializes and cannot use them as switch labels.
     */
    public static final int mr_controller_volume_group_list_animation_duration_ms;
    public static final int mr_controller_volume_group_list_fade_in_duration_ms;
    public static final int mr_controller_volume_group_list_fade_out_duration_ms;
    public static final int mr_cast_volume_slider_layout_animation_duration_ms;
    public static final int mr_update_routes_delay_ms;

    /**
     * Inline-initialized constants are copied into calling classes when those classes compile.
     */
    public static final int cancel_button_image_alpha = 2131427336;
    public static final int status_bar_notification_info_maxnum = 2131427396;
    public static final int abc_config_activityShortDur = 2131427329;
    public static final int abc_config_activityDefaultDur = 2131427328;

    static {

        mr_controller_volume_group_list_animation_duration_ms = 2131427379;
        mr_controller_volume_group_list_fade_in_duration_ms = 2131427380;
        mr_controller_volume_group_list_fade_out_duration_ms = 2131427381;
        mr_cast_volume_slider_layout_animation_duration_ms = 2131427378;
        mr_update_routes_delay_ms = 2131427382;
    }
}
