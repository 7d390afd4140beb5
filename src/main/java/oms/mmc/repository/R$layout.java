/*
 * Holds the integer IDs that Android assigns to layout resources, one public static final int per
 * layout, so code can refer to a layout by constant rather than by file name. Each value follows
 * the standard resource ID form 0xPPTTEEEE: package byte 0x7f, type byte 0x0c, and a 16-bit entry
 * index. The class holds nothing but these constants and cannot be instantiated, so every use is a
 * static field read. Because the fields are compile-time constants, Java copies their values into
 * each class that reads them.
 */
package oms.mmc.repository;

/**
 * Final, with a private constructor, so it serves only as a namespace. The constants are listed in
 * name order, their values also rise in that order, and every entry shares the type byte 0x0c.
 */
public final class R$layout {
    /**
     * Worked example of the ID form: 0x7f0c0012 splits into package 0x7f, type 0x0c and entry
     * 0x0012, which is index 18 in the layout type table. An ID of this kind is what Android's
     * LayoutInflater.inflate and Activity.setContentView accept.
     */
    public static final int abc_action_bar_title_item=0x7f0c0012;
    public static final int abc_action_bar_up_container=0x7f0c0013;
    public static final int abc_action_menu_item_layout=0x7f0c0014;
    public static final int abc_action_menu_layout=0x7f0c0015;
    public static final int abc_action_mode_bar=0x7f0c0016;
    public static final int abc_action_mode_close_item_material=0x7f0c0017;
    public static final int abc_activity_chooser_view=0x7f0c0018;
    public static final int abc_activity_chooser_view_list_item=0x7f0c0019;
    public static final int abc_alert_dialog_button_bar_material=0x7f0c001a;
    public static final int abc_alert_dialog_material=0x7f0c001b;
    public static final int abc_alert_dialog_title_material=0x7f0c001c;
    public static final int abc_cascading_menu_item_layout=0x7f0c001d;
    public static final int abc_dialog_title_material=0x7f0c001e;
    public static final int abc_expanded_menu_layout=0x7f0c001f;
    public static final int abc_list_menu_item_checkbox=0x7f0c0020;
    public static final int abc_list_menu_item_icon=0x7f0c0021;
    public static final int abc_list_menu_item_layout=0x7f0c0022;
    public static final int abc_list_menu_item_radio=0x7f0c0023;
    public static final int abc_popup_menu_header_item_layout=0x7f0c0024;
    public static final int abc_popup_menu_item_layout=0x7f0c0025;
    public static final int abc_screen_content_include=0x7f0c0026;
    public static final int abc_screen_simple=0x7f0c0027;
    public static final int abc_screen_simple_overlay_action_mode=0x7f0c0028;
    public static final int abc_screen_toolbar=0x7f0c0029;
    public static final int abc_search_dropdown_item_icons_2line=0x7f0c002a;
    public static final int abc_search_view=0x7f0c002b;
    public static final int abc_select_dialog_material=0x7f0c002c;
    public static final int abc_tooltip=0x7f0c002d;
    /**
     * Entry indices are not consecutive: this one jumps from 0x002d to 0x0041, so never compute an
     * ID by adding an offset to a neighbouring constant; read each value by its name.
     */
    public static final int activity_endisable_service=0x7f0c0041;
    public static final int activity_push_tip=0x7f0c0058;
    public static final int activity_push_tip_dialog=0x7f0c0059;
    public static final int alc_web_popwindow=0x7f0c0082;
    /**
     * Another jump, from 0x0082 to 0x016e; entry order follows the names, not a dense numbering.
     */
    public static final int com_velviria_frame_layout=0x7f0c016e;
    public static final int com_velviria_pay_activity_main=0x7f0c016f;
    public static final int com_velviria_pay_fail_dialog=0x7f0c0170;
    public static final int com_velviria_pay_line=0x7f0c0171;
    public static final int com_velviria_pay_list_item=0x7f0c0172;
    public static final int com_velviria_pay_loading=0x7f0c0173;
    public static final int com_velviria_pay_success=0x7f0c0174;
    public static final int custom_dialog=0x7f0c0176;
    public static final int design_bottom_navigation_item=0x7f0c0177;
    public static final int design_bottom_sheet_dialog=0x7f0c0178;
    public static final int design_layout_snackbar=0x7f0c0179;
    public static final int design_layout_snackbar_include=0x7f0c017a;
    public static final int design_layout_tab_icon=0x7f0c017b;
    public static final int design_layout_tab_text=0x7f0c017c;
    public static final int design_menu_item_action_area=0x7f0c017d;
    public static final int design_navigation_item=0x7f0c017e;
    public static final int design_navigation_item_header=0x7f0c017f;
    public static final int design_navigation_item_separator=0x7f0c0180;
    public static final int design_navigation_item_subheader=0x7f0c0181;
    public static final int design_navigation_menu=0x7f0c0182;
    public static final int design_navigation_menu_item=0x7f0c0183;
    /**
     * Values stay within the 16-bit entry field; the largest here, 0x064f, is 1615, well below the
     * 0xffff limit, so the type and package bytes are never disturbed.
     */
    public static final int hms_download_progress=0x7f0c022a;
    public static final int ime_base_split_test_activity=0x7f0c0256;
    public static final int ime_secondary_split_test_activity=0x7f0c0257;
    public static final int log_window_view=0x7f0c053b;
    public static final int notification_action=0x7f0c0581;
    public static final int notification_action_tombstone=0x7f0c0582;
    public static final int notification_media_action=0x7f0c0583;
    public static final int notification_media_cancel_action=0x7f0c0584;
    public static final int notification_template_big_media=0x7f0c0585;
    public static final int notification_template_big_media_custom=0x7f0c0586;
    public static final int notification_template_big_media_narrow=0x7f0c0587;
    public static final int notification_template_big_media_narrow_custom=0x7f0c0588;
    public static final int notification_template_custom_big=0x7f0c0589;
    public static final int notification_template_icon_group=0x7f0c058a;
    public static final int notification_template_lines_media=0x7f0c058b;
    public static final int notification_template_media=0x7f0c058c;
    public static final int notification_template_media_custom=0x7f0c058d;
    public static final int notification_template_part_chronometer=0x7f0c058e;
    public static final int notification_template_part_time=0x7f0c058f;
    public static final int notification_view=0x7f0c0590;
    /**
     * The oms_mmc_ group runs from 0x0591 to 0x05bb but skips 0x059a, 0x059d to 0x059f and 0x05b7,
     * another sign that neighbouring names need not have neighbouring IDs.
     */
    public static final int oms_mmc_back_dialog=0x7f0c0591;
    public static final int oms_mmc_base_layout=0x7f0c0592;
    public static final int oms_mmc_base_layout_float_top=0x7f0c0593;
    public static final int oms_mmc_base_timepicker=0x7f0c0594;
    public static final int oms_mmc_bottom_bar_view=0x7f0c0595;
    public static final int oms_mmc_bottom_item_button=0x7f0c0596;
    public static final int oms_mmc_bottom_item_layout=0x7f0c0597;
    public static final int oms_mmc_bottom_item_more_button=0x7f0c0598;
    public static final int oms_mmc_bottom_more_layout=0x7f0c0599;
    public static final int oms_mmc_date_time_layout=0x7f0c059b;
    public static final int oms_mmc_date_time_layout_new=0x7f0c059c;
    public static final int oms_mmc_date_wheel=0x7f0c05a0;
    public static final int oms_mmc_date_wheel_picker_dialog=0x7f0c05a1;
    public static final int oms_mmc_dialog_alert=0x7f0c05a2;
    public static final int oms_mmc_inland_dialog=0x7f0c05a3;
    public static final int oms_mmc_interstitiaad_layout=0x7f0c05a4;
    public static final int oms_mmc_load_more_default_footer=0x7f0c05a5;
    public static final int oms_mmc_lunar_date_layout=0x7f0c05a6;
    public static final int oms_mmc_lunar_date_layout_item=0x7f0c05a7;
    public static final int oms_mmc_lunar_date_picker_dialog=0x7f0c05a8;
    public static final int oms_mmc_multi_pay_layout=0x7f0c05a9;
    public static final int oms_mmc_multi_pay_layout_item=0x7f0c05aa;
    public static final int oms_mmc_network_dialog=0x7f0c05ab;
    public static final int oms_mmc_new_lingji_ad=0x7f0c05ac;
    public static final int oms_mmc_pay_prize=0x7f0c05ad;
    public static final int oms_mmc_prize_listview_item=0x7f0c05ae;
    public static final int oms_mmc_ptr_classic_default_header=0x7f0c05af;
    public static final int oms_mmc_ptr_simple_loading=0x7f0c05b0;
    public static final int oms_mmc_pull_refresh_header=0x7f0c05b1;
    public static final int oms_mmc_push_download_notify_layout=0x7f0c05b2;
    public static final int oms_mmc_push_remind_info=0x7f0c05b3;
    public static final int oms_mmc_rotation_layout=0x7f0c05b4;
    public static final int oms_mmc_simple_top_popup_item=0x7f0c05b5;
    public static final int oms_mmc_single_pay_layout=0x7f0c05b6;
    public static final int oms_mmc_top_popup_layout=0x7f0c05b8;
    public static final int oms_mmc_top_view=0x7f0c05b9;
    public static final int oms_mmc_webbrowser=0x7f0c05ba;
    public static final int oms_mmc_webbrowser_no_webview=0x7f0c05bb;
    public static final int oms_mmc_webbrowser_reload_layout=0x7f0c05bc;
    /**
     * Changing any value here does not update classes already compiled against the old number,
     * since javac inlines static final int constants; every dependent class must be rebuilt
     * together with this one.
     */
    public static final int pay_coupon_fragment=0x7f0c05bd;
    public static final int pay_coupon_list_item=0x7f0c05be;
    public static final int pay_dialog_loading=0x7f0c05bf;
    public static final int pay_dialog_sure_false=0x7f0c05c0;
    public static final int pay_footer_view=0x7f0c05c1;
    public static final int pay_list_item=0x7f0c05c5;
    public static final int pay_list_item_header=0x7f0c05c6;
    public static final int pay_loadstatus_view=0x7f0c05c7;
    public static final int pay_loadstatus_view2=0x7f0c05c8;
    public static final int pay_main_activity=0x7f0c05c9;
    public static final int pay_main_fragment=0x7f0c05ca;
    public static final int permission_dialog_layout=0x7f0c05cc;
    /**
     * After 0x05cc the values resume at 0x0617. Each value must stay unique across the whole
     * class, because Android looks up a resource by its full ID alone.
     */
    public static final int select_dialog_item_material=0x7f0c0617;
    public static final int select_dialog_multichoice_material=0x7f0c0618;
    public static final int select_dialog_singlechoice_material=0x7f0c0619;
    public static final int support_simple_spinner_dropdown_item=0x7f0c061d;
    /**
     * The last values, up to 0x064f, carry the package byte 0x7f like the rest, which marks them
     * as application resources; framework resources use package byte 0x01.
     */
    public static final int toast_layout=0x7f0c0620;
    public static final int tv=0x7f0c0623;
    public static final int upsdk_app_dl_progress_dialog=0x7f0c0630;
    public static final int upsdk_ota_update_view=0x7f0c0631;
    public static final int view_permission_tip=0x7f0c064f;
    
    /**
     * Private and empty so that no instance can be made; nothing here needs object state, and all
     * access goes through the static fields.
     */
    private R$layout() {}
}
