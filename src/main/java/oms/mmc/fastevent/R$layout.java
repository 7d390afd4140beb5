/*
 * Holds int identifiers for layout resources, one public static final constant per layout name, of
 * the kind Android's layout-inflating calls take to choose a layout. The class keeps no state and
 * needs no call order. The values rise strictly in declaration order, so no two names share an
 * identifier and a value maps back to exactly one name here.
 */
package oms.mmc.fastevent;

/**
 * Declared final and given only static members, so it cannot be extended and serves purely as a
 * namespace for the constants below.
 */
public final class R$layout {
    /**
     * Private and empty so the class cannot be instantiated; every member is static and is read
     * through the class name instead.
     */
    private R$layout() {
    }

    /**
     * Each field is a compile-time constant, so the Java compiler copies its value into any class
     * that reads it; changing a number here does not reach callers that were compiled earlier
     * until they are rebuilt too.
     */
    public static final int abc_action_bar_title_item = 2131492882;
    public static final int abc_action_bar_up_container = 2131492883;
    public static final int abc_action_menu_item_layout = 2131492884;
    public static final int abc_action_menu_layout = 2131492885;
    public static final int abc_action_mode_bar = 2131492886;
    public static final int abc_action_mode_close_item_material = 2131492887;
    public static final int abc_activity_chooser_view = 2131492888;
    public static final int abc_activity_chooser_view_list_item = 2131492889;
    public static final int abc_alert_dialog_button_bar_material = 2131492890;
    public static final int abc_alert_dialog_material = 2131492891;
    public static final int abc_alert_dialog_title_material = 2131492892;
    public static final int abc_cascading_menu_item_layout = 2131492893;
    public static final int abc_dialog_title_material = 2131492894;
    public static final int abc_expanded_menu_layout = 2131492895;
    public static final int abc_list_menu_item_checkbox = 2131492896;
    public static final int abc_list_menu_item_icon = 2131492897;
    public static final int abc_list_menu_item_layout = 2131492898;
    public static final int abc_list_menu_item_radio = 2131492899;
    public static final int abc_popup_menu_header_item_layout = 2131492900;
    public static final int abc_popup_menu_item_layout = 2131492901;
    public static final int abc_screen_content_include = 2131492902;
    public static final int abc_screen_simple = 2131492903;
    public static final int abc_screen_simple_overlay_action_mode = 2131492904;
    public static final int abc_screen_toolbar = 2131492905;
    public static final int abc_search_dropdown_item_icons_2line = 2131492906;
    public static final int abc_search_view = 2131492907;
    public static final int abc_select_dialog_material = 2131492908;
    public static final int abc_tooltip = 2131492909;
    /**
     * The values are not contiguous: abc_tooltip is 2131492909 and activity_endisable_service is
     * 2131492929, a gap of 20. Code must therefore never derive one identifier from another by
     * adding an offset.
     */
    public static final int activity_endisable_service = 2131492929;
    public static final int activity_push_tip = 2131492952;
    public static final int activity_push_tip_dialog = 2131492953;
    public static final int alc_web_popwindow = 2131492994;
    /**
     * Another gap: alc_web_popwindow is 2131492994 and com_velviria_frame_layout is 2131493230,
     * 236 apart. Declaration order follows the names alphabetically, not any grouping by number.
     */
    public static final int com_velviria_frame_layout = 2131493230;
    public static final int com_velviria_pay_activity_main = 2131493231;
    public static final int com_velviria_pay_fail_dialog = 2131493232;
    public static final int com_velviria_pay_line = 2131493233;
    public static final int com_velviria_pay_list_item = 2131493234;
    public static final int com_velviria_pay_loading = 2131493235;
    public static final int com_velviria_pay_success = 2131493236;
    public static final int custom_dialog = 2131493238;
    public static final int design_bottom_navigation_item = 2131493239;
    public static final int design_bottom_sheet_dialog = 2131493240;
    public static final int design_layout_snackbar = 2131493241;
    public static final int design_layout_snackbar_include = 2131493242;
    public static final int design_layout_tab_icon = 2131493243;
    public static final int design_layout_tab_text = 2131493244;
    public static final int design_menu_item_action_area = 2131493245;
    public static final int design_navigation_item = 2131493246;
    public static final int design_navigation_item_header = 2131493247;
    public static final int design_navigation_item_separator = 2131493248;
    public static final int design_navigation_item_subheader = 2131493249;
    public static final int design_navigation_menu = 2131493250;
    public static final int design_navigation_menu_item = 2131493251;
    /**
     * The gaps here are uneven too: design_navigation_menu_item is 2131493251 and
     * hms_download_progress is 2131493418, 167 apart. Neighbouring names therefore need not have
     * neighbouring numbers.
     */
    public static final int hms_download_progress = 2131493418;
    public static final int ime_base_split_test_activity = 2131493462;
    public static final int ime_secondary_split_test_activity = 2131493463;
    public static final int log_window_view = 2131494203;
    public static final int mtrl_layout_snackbar = 2131494258;
    public static final int mtrl_layout_snackbar_include = 2131494259;
    public static final int notification_action = 2131494273;
    public static final int notification_action_tombstone = 2131494274;
    public static final int notification_media_action = 2131494275;
    public static final int notification_media_cancel_action = 2131494276;
    public static final int notification_template_big_media = 2131494277;
    public static final int notification_template_big_media_custom = 2131494278;
    public static final int notification_template_big_media_narrow = 2131494279;
    public static final int notification_template_big_media_narrow_custom = 2131494280;
    public static final int notification_template_custom_big = 2131494281;
    public static final int notification_template_icon_group = 2131494282;
    public static final int notification_template_lines_media = 2131494283;
    public static final int notification_template_media = 2131494284;
    public static final int notification_template_media_custom = 2131494285;
    public static final int notification_template_part_chronometer = 2131494286;
    public static final int notification_template_part_time = 2131494287;
    public static final int notification_view = 2131494288;
    /**
     * From here the numbers run one apart for a stretch, from notification_template_big_media at
     * 2131494277 to oms_mmc_bottom_more_layout at 2131494297. That run is still no guarantee about
     * any unlisted value.
     */
    public static final int oms_mmc_back_dialog = 2131494289;
    public static final int oms_mmc_base_layout = 2131494290;
    public static final int oms_mmc_base_layout_float_top = 2131494291;
    public static final int oms_mmc_base_timepicker = 2131494292;
    public static final int oms_mmc_bottom_bar_view = 2131494293;
    public static final int oms_mmc_bottom_item_button = 2131494294;
    public static final int oms_mmc_bottom_item_layout = 2131494295;
    public static final int oms_mmc_bottom_item_more_button = 2131494296;
    public static final int oms_mmc_bottom_more_layout = 2131494297;
    /**
     * A gap of two starts here: oms_mmc_bottom_more_layout is 2131494297 and this one is
     * 2131494299. No name in this class holds 2131494298.
     */
    public static final int oms_mmc_date_time_layout = 2131494299;
    public static final int oms_mmc_date_time_layout_new = 2131494300;
    public static final int oms_mmc_date_wheel = 2131494304;
    public static final int oms_mmc_date_wheel_picker_dialog = 2131494305;
    public static final int oms_mmc_dialog_alert = 2131494306;
    public static final int oms_mmc_inland_dialog = 2131494307;
    public static final int oms_mmc_interstitiaad_layout = 2131494308;
    public static final int oms_mmc_load_more_default_footer = 2131494309;
    public static final int oms_mmc_lunar_date_layout = 2131494310;
    public static final int oms_mmc_lunar_date_layout_item = 2131494311;
    public static final int oms_mmc_lunar_date_picker_dialog = 2131494312;
    public static final int oms_mmc_multi_pay_layout = 2131494313;
    public static final int oms_mmc_multi_pay_layout_item = 2131494314;
    public static final int oms_mmc_network_dialog = 2131494315;
    public static final int oms_mmc_new_lingji_ad = 2131494316;
    public static final int oms_mmc_pay_prize = 2131494317;
    public static final int oms_mmc_prize_listview_item = 2131494318;
    public static final int oms_mmc_ptr_classic_default_header = 2131494319;
    public static final int oms_mmc_ptr_simple_loading = 2131494320;
    public static final int oms_mmc_pull_refresh_header = 2131494321;
    public static final int oms_mmc_push_download_notify_layout = 2131494322;
    public static final int oms_mmc_push_remind_info = 2131494323;
    public static final int oms_mmc_rotation_layout = 2131494324;
    public static final int oms_mmc_simple_top_popup_item = 2131494325;
    public static final int oms_mmc_single_pay_layout = 2131494326;
    /**
     * oms_mmc_single_pay_layout is 2131494326 and this one is 2131494328, so 2131494327 is
     * likewise held by no constant here.
     */
    public static final int oms_mmc_top_popup_layout = 2131494328;
    public static final int oms_mmc_top_view = 2131494329;
    public static final int oms_mmc_webbrowser = 2131494330;
    public static final int oms_mmc_webbrowser_no_webview = 2131494331;
    public static final int oms_mmc_webbrowser_reload_layout = 2131494332;
    public static final int pay_coupon_fragment = 2131494333;
    public static final int pay_coupon_list_item = 2131494334;
    public static final int pay_dialog_loading = 2131494335;
    public static final int pay_dialog_sure_false = 2131494336;
    public static final int pay_footer_view = 2131494337;
    /**
     * pay_footer_view is 2131494337 and pay_list_item is 2131494341. That leaves three values
     * between them that this class does not name.
     */
    public static final int pay_list_item = 2131494341;
    public static final int pay_list_item_header = 2131494342;
    public static final int pay_loadstatus_view = 2131494343;
    public static final int pay_loadstatus_view2 = 2131494344;
    public static final int pay_main_activity = 2131494345;
    public static final int pay_main_fragment = 2131494346;
    public static final int permission_dialog_layout = 2131494348;
    public static final int select_dialog_item_material = 2131494423;
    public static final int select_dialog_multichoice_material = 2131494424;
    public static final int select_dialog_singlechoice_material = 2131494425;
    public static final int support_simple_spinner_dropdown_item = 2131494429;
    public static final int toast_layout = 2131494432;
    /**
     * Spelled exactly as tv; like every other field, it is only an int constant and carries no
     * behaviour of its own.
     */
    public static final int tv = 2131494435;
    public static final int upsdk_app_dl_progress_dialog = 2131494448;
    public static final int upsdk_ota_update_view = 2131494449;
    /**
     * The last and largest value in the class. Any new constant placed after it in name order
     * would need a larger number to keep the values rising.
     */
    public static final int view_permission_tip = 2131494479;

}
