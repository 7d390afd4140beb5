/*
 * Holds a fixed table of named integer constants, one per drawable entry, and has no logic or
 * mutable state. Code elsewhere reads a field by name and passes the number on wherever a drawable
 * ID is expected. Because every field is a static final int with a literal initializer, javac
 * treats each one as a compile-time constant and copies the value into any class that reads it.
 * Changing a number here therefore does not affect already-compiled callers until they are
 * rebuilt. The fields are declared in ascending numeric order, which also matches alphabetical
 * order by name.
 */
package com.velviria.core.action;

/**
 * The class is final and its only constructor is private, so it can be neither subclassed nor
 * instantiated. The fields are the whole interface, and no caller needs an instance to read them.
 */
public final class R$drawable {
	/**
	 * Being private, this constructor is the only one, so the compiler adds no public default
	 * constructor. Any attempt to call new from outside the class fails to compile.
	 */
	private R$drawable() {}
	/**
	 * The (int) cast on an int literal changes nothing: 2131230781 is already an int and fits
	 * under Integer.MAX_VALUE (2147483647), so the field holds exactly that value. Each field
	 * works the same way.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha=(int)2131230781;
	public static final int abc_action_bar_item_background_material=(int)2131230782;
	public static final int abc_btn_borderless_material=(int)2131230783;
	public static final int abc_btn_check_material=(int)2131230784;
	/**
	 * Values are not contiguous. abc_btn_check_material is 2131230784 and this field is
	 * 2131230786, so 2131230785 has no name in this class. Code that loops through IDs by adding
	 * one each step would land on numbers declared nowhere here.
	 */
	public static final int abc_btn_check_to_on_mtrl_000=(int)2131230786;
	public static final int abc_btn_check_to_on_mtrl_015=(int)2131230787;
	public static final int abc_btn_colored_material=(int)2131230788;
	public static final int abc_btn_default_mtrl_shape=(int)2131230789;
	public static final int abc_btn_radio_material=(int)2131230790;
	public static final int abc_btn_radio_to_on_mtrl_000=(int)2131230792;
	public static final int abc_btn_radio_to_on_mtrl_015=(int)2131230793;
	/**
	 * The numeric suffixes 00001 and 00012 are simply part of the field names. The two values are
	 * consecutive, 2131230794 and 2131230795, even though the suffixes differ by eleven.
	 */
	public static final int abc_btn_switch_to_on_mtrl_00001=(int)2131230794;
	public static final int abc_btn_switch_to_on_mtrl_00012=(int)2131230795;
	public static final int abc_cab_background_internal_bg=(int)2131230796;
	public static final int abc_cab_background_top_material=(int)2131230797;
	public static final int abc_cab_background_top_mtrl_alpha=(int)2131230798;
	public static final int abc_control_background_material=(int)2131230799;
	public static final int abc_dialog_material_background=(int)2131230800;
	public static final int abc_edit_text_material=(int)2131230801;
	public static final int abc_ic_ab_back_material=(int)2131230802;
	public static final int abc_ic_arrow_drop_right_black_24dp=(int)2131230803;
	public static final int abc_ic_clear_material=(int)2131230804;
	public static final int abc_ic_commit_search_api_mtrl_alpha=(int)2131230805;
	public static final int abc_ic_go_search_api_material=(int)2131230806;
	public static final int abc_ic_menu_copy_mtrl_am_alpha=(int)2131230807;
	public static final int abc_ic_menu_cut_mtrl_alpha=(int)2131230808;
	public static final int abc_ic_menu_overflow_material=(int)2131230809;
	public static final int abc_ic_menu_paste_mtrl_am_alpha=(int)2131230810;
	public static final int abc_ic_menu_selectall_mtrl_alpha=(int)2131230811;
	public static final int abc_ic_menu_share_mtrl_alpha=(int)2131230812;
	public static final int abc_ic_search_api_material=(int)2131230813;
	public static final int abc_ic_voice_search_api_material=(int)2131230814;
	public static final int abc_item_background_holo_dark=(int)2131230815;
	public static final int abc_item_background_holo_light=(int)2131230816;
	public static final int abc_list_divider_material=(int)2131230817;
	public static final int abc_list_divider_mtrl_alpha=(int)2131230818;
	public static final int abc_list_focused_holo=(int)2131230819;
	public static final int abc_list_longpressed_holo=(int)2131230820;
	public static final int abc_list_pressed_holo_dark=(int)2131230821;
	public static final int abc_list_pressed_holo_light=(int)2131230822;
	public static final int abc_list_selector_background_transition_holo_dark=(int)2131230823;
	public static final int abc_list_selector_background_transition_holo_light=(int)2131230824;
	public static final int abc_list_selector_disabled_holo_dark=(int)2131230825;
	public static final int abc_list_selector_disabled_holo_light=(int)2131230826;
	public static final int abc_list_selector_holo_dark=(int)2131230827;
	public static final int abc_list_selector_holo_light=(int)2131230828;
	public static final int abc_menu_hardkey_panel_mtrl_mult=(int)2131230829;
	public static final int abc_popup_background_mtrl_mult=(int)2131230830;
	public static final int abc_ratingbar_indicator_material=(int)2131230831;
	public static final int abc_ratingbar_material=(int)2131230832;
	public static final int abc_ratingbar_small_material=(int)2131230833;
	public static final int abc_scrubber_control_off_mtrl_alpha=(int)2131230834;
	public static final int abc_scrubber_control_to_pressed_mtrl_000=(int)2131230835;
	public static final int abc_scrubber_control_to_pressed_mtrl_005=(int)2131230836;
	public static final int abc_scrubber_primary_mtrl_alpha=(int)2131230837;
	public static final int abc_scrubber_track_mtrl_alpha=(int)2131230838;
	public static final int abc_seekbar_thumb_material=(int)2131230839;
	public static final int abc_seekbar_tick_mark_material=(int)2131230840;
	public static final int abc_seekbar_track_material=(int)2131230841;
	public static final int abc_spinner_mtrl_am_alpha=(int)2131230842;
	public static final int abc_spinner_textfield_background_material=(int)2131230843;
	/**
	 * Another gap appears here. abc_spinner_textfield_background_material is 2131230843 and this
	 * field is 2131230846, so 2131230844 and 2131230845 are absent from this class.
	 */
	public static final int abc_switch_thumb_material=(int)2131230846;
	public static final int abc_switch_track_mtrl_alpha=(int)2131230847;
	public static final int abc_tab_indicator_material=(int)2131230848;
	public static final int abc_tab_indicator_mtrl_alpha=(int)2131230849;
	public static final int abc_text_cursor_material=(int)2131230850;
	/**
	 * abc_text_cursor_material is 2131230850 and this field is 2131230854, so three values in
	 * between have no field here.
	 */
	public static final int abc_textfield_activated_mtrl_alpha=(int)2131230854;
	public static final int abc_textfield_default_mtrl_alpha=(int)2131230855;
	public static final int abc_textfield_search_activated_mtrl_alpha=(int)2131230856;
	public static final int abc_textfield_search_default_mtrl_alpha=(int)2131230857;
	public static final int abc_textfield_search_material=(int)2131230858;
	/**
	 * This is the last field with the abc_ prefix. The next field, checked_bg, jumps from
	 * 2131230859 to 2131231528, a gap of 669.
	 */
	public static final int abc_vector_test=(int)2131230859;
	/**
	 * Because these values are compile-time constants, they can serve as case labels in a switch
	 * on an int. That works only while every label in one switch is distinct, and the values shown
	 * here are all different.
	 */
	public static final int checked_bg=(int)2131231528;
	public static final int com_velviria_pay_ali_img=(int)2131231535;
	public static final int com_velviria_pay_btn_bg=(int)2131231536;
	public static final int com_velviria_pay_circle_btn_bg=(int)2131231537;
	public static final int com_velviria_pay_gm_img=(int)2131231538;
	public static final int com_velviria_pay_load_img=(int)2131231539;
	public static final int com_velviria_pay_mm_img=(int)2131231540;
	public static final int com_velviria_pay_pay_fail_img=(int)2131231541;
	public static final int com_velviria_pay_pay_suc_img=(int)2131231542;
	public static final int com_velviria_pay_radio_select=(int)2131231543;
	public static final int com_velviria_pay_recommend_text_bg=(int)2131231544;
	public static final int com_velviria_pay_select_btn_bg_img=(int)2131231545;
	public static final int com_velviria_pay_select_btn_img=(int)2131231546;
	public static final int com_velviria_pay_union_img=(int)2131231547;
	public static final int com_velviria_pay_wx_img=(int)2131231548;
	/**
	 * The jump from com_velviria_pay_wx_img (2131231548) to ic_launcher (2131232466) is 918.
	 * Sorting fields by name keeps them sorted by value as well.
	 */
	public static final int ic_launcher=(int)2131232466;
	public static final int normal_bg=(int)2131232887;
	public static final int notification=(int)2131232888;
	public static final int notification_action_background=(int)2131232889;
	public static final int notification_bg=(int)2131232890;
	public static final int notification_bg_low=(int)2131232891;
	public static final int notification_bg_low_normal=(int)2131232892;
	public static final int notification_bg_low_pressed=(int)2131232893;
	public static final int notification_bg_normal=(int)2131232894;
	public static final int notification_bg_normal_pressed=(int)2131232895;
	public static final int notification_icon_background=(int)2131232896;
	/**
	 * notification_icon_background is 2131232896 and this field is 2131232901, so four values in
	 * between are not named here.
	 */
	public static final int notification_template_icon_bg=(int)2131232901;
	public static final int notification_template_icon_low_bg=(int)2131232902;
	public static final int notification_tile_bg=(int)2131232903;
	public static final int notify_panel_notification_icon_bg=(int)2131232904;
	/**
	 * The oms_mmc_ fields run from 2131232905 to 2131232973. Their order by name and by value
	 * matches, for example alipay_icon at 2131232905 before close_img at 2131232908.
	 */
	public static final int oms_mmc_alipay_icon=(int)2131232905;
	public static final int oms_mmc_close_img=(int)2131232908;
	public static final int oms_mmc_inland_item_bg=(int)2131232916;
	public static final int oms_mmc_inland_item_bg_info=(int)2131232917;
	public static final int oms_mmc_inland_item_bg_pre=(int)2131232918;
	public static final int oms_mmc_inland_pay_bg=(int)2131232919;
	public static final int oms_mmc_inland_right_icon=(int)2131232920;
	public static final int oms_mmc_layoug_bg=(int)2131232921;
	public static final int oms_mmc_layout_bg2=(int)2131232922;
	public static final int oms_mmc_lingji_btn_cancel=(int)2131232923;
	public static final int oms_mmc_lingji_button_hua=(int)2131232924;
	public static final int oms_mmc_lingji_button_hua_nor=(int)2131232925;
	public static final int oms_mmc_lingji_button_hua_sel=(int)2131232926;
	public static final int oms_mmc_lingji_checkbox=(int)2131232927;
	public static final int oms_mmc_lingji_checkbox_nor=(int)2131232928;
	public static final int oms_mmc_lingji_checkbox_sel=(int)2131232929;
	public static final int oms_mmc_mmpay_icon=(int)2131232930;
	public static final int oms_mmc_money_icon=(int)2131232931;
	/**
	 * The animation field and the numbered icon fields beside it are separate, independent
	 * constants. Nothing in this class connects the value of oms_mmc_network_gprs_anim
	 * (2131232932) to icon1 through icon6 (2131232934 to 2131232939).
	 */
	public static final int oms_mmc_network_gprs_anim=(int)2131232932;
	public static final int oms_mmc_network_gprs_icon=(int)2131232933;
	public static final int oms_mmc_network_gprs_icon1=(int)2131232934;
	public static final int oms_mmc_network_gprs_icon2=(int)2131232935;
	public static final int oms_mmc_network_gprs_icon3=(int)2131232936;
	public static final int oms_mmc_network_gprs_icon4=(int)2131232937;
	public static final int oms_mmc_network_gprs_icon5=(int)2131232938;
	public static final int oms_mmc_network_gprs_icon6=(int)2131232939;
	public static final int oms_mmc_network_toggle=(int)2131232940;
	public static final int oms_mmc_network_toggle_pre=(int)2131232941;
	public static final int oms_mmc_network_wifi_anim=(int)2131232942;
	public static final int oms_mmc_network_wifi_icon=(int)2131232943;
	public static final int oms_mmc_network_wifi_icon1=(int)2131232944;
	public static final int oms_mmc_network_wifi_icon2=(int)2131232945;
	public static final int oms_mmc_network_wifi_icon3=(int)2131232946;
	public static final int oms_mmc_network_wifi_icon4=(int)2131232947;
	public static final int oms_mmc_no_net_btn_bg=(int)2131232948;
	public static final int oms_mmc_pay_bg=(int)2131232949;
	public static final int oms_mmc_pay_bg_top=(int)2131232950;
	public static final int oms_mmc_pay_bottom=(int)2131232951;
	public static final int oms_mmc_pay_lock=(int)2131232952;
	public static final int oms_mmc_pay_unlock=(int)2131232953;
	public static final int oms_mmc_prize_gift_app=(int)2131232954;
	public static final int oms_mmc_prize_gift_shop=(int)2131232955;
	public static final int oms_mmc_prize_gift_wap=(int)2131232956;
	public static final int oms_mmc_prize_item_no_use_act=(int)2131232957;
	public static final int oms_mmc_prize_item_no_use_nor=(int)2131232958;
	public static final int oms_mmc_prize_item_used=(int)2131232959;
	public static final int oms_mmc_prize_nothing=(int)2131232960;
	public static final int oms_mmc_progressbar_bg=(int)2131232961;
	public static final int oms_mmc_ptr_rotate_arrow=(int)2131232962;
	public static final int oms_mmc_pull_refresh_down=(int)2131232963;
	public static final int oms_mmc_pull_refresh_up=(int)2131232964;
	public static final int oms_mmc_push_icon=(int)2131232965;
	public static final int oms_mmc_push_web_progressbar_bg=(int)2131232966;
	public static final int oms_mmc_reload_img=(int)2131232967;
	public static final int oms_mmc_timepicker_divider=(int)2131232968;
	public static final int oms_mmc_transparent=(int)2131232969;
	public static final int oms_mmc_unionpay=(int)2131232970;
	public static final int oms_mmc_wheel_bg=(int)2131232971;
	public static final int oms_mmc_wheel_val=(int)2131232972;
	public static final int oms_mmc_wxpay_icon=(int)2131232973;
	/**
	 * pay_base_btn_bg at 2131233037 follows oms_mmc_wxpay_icon at 2131232973, a step of 64. The
	 * pay_ fields continue in ascending order from here.
	 */
	public static final int pay_base_btn_bg=(int)2131233037;
	public static final int pay_common_btn_bg=(int)2131233038;
	public static final int pay_coupon=(int)2131233039;
	public static final int pay_coupon_empty=(int)2131233040;
	public static final int pay_coupon_item_bg=(int)2131233041;
	public static final int pay_coupon_more=(int)2131233042;
	public static final int pay_dialog_close=(int)2131233043;
	public static final int pay_discount_text_bg=(int)2131233044;
	/**
	 * pay_discount_text_bg is 2131233044 and this field is 2131233047, a gap of two unnamed
	 * values.
	 */
	public static final int pay_gray_border=(int)2131233047;
	public static final int pay_img_default=(int)2131233048;
	/**
	 * From pay_img_default at 2131233048 to this field at 2131233057, eight values have no name
	 * here.
	 */
	public static final int pay_load_data_fail=(int)2131233057;
	public static final int pay_load_data_none=(int)2131233058;
	/**
	 * pay_loading_01 through pay_loading_04 take the consecutive values 2131233059 to 2131233062,
	 * and pay_loading_anim follows at 2131233063. As constants they are independent, and the class
	 * records no link between them.
	 */
	public static final int pay_loading_01=(int)2131233059;
	public static final int pay_loading_02=(int)2131233060;
	public static final int pay_loading_03=(int)2131233061;
	public static final int pay_loading_04=(int)2131233062;
	public static final int pay_loading_anim=(int)2131233063;
	public static final int pay_loading_fail_text=(int)2131233064;
	public static final int pay_loading_text=(int)2131233065;
	public static final int pay_radio_select=(int)2131233066;
	public static final int pay_recommend_text_bg=(int)2131233067;
	public static final int pay_select_btn_bg=(int)2131233068;
	public static final int pay_shape_round_white=(int)2131233069;
	public static final int pay_transparent_bg=(int)2131233073;
	public static final int pay_un_select_btn=(int)2131233074;
	/**
	 * push_down_small_icon is 2131233142 and push_tip_activity_bottom_bg is 2131233144, so
	 * 2131233143 is skipped.
	 */
	public static final int push_down_small_icon=(int)2131233142;
	public static final int push_tip_activity_bottom_bg=(int)2131233144;
	public static final int push_tip_activity_top_bg=(int)2131233145;
	public static final int push_tip_link=(int)2131233146;
	/**
	 * tag_bg at 2131233339 and text_color at 2131233352 are thirteen apart. Despite its name,
	 * text_color is declared in this drawable table like every other field.
	 */
	public static final int tag_bg=(int)2131233339;
	public static final int text_color=(int)2131233352;
	public static final int tooltip_frame_dark=(int)2131233387;
	/**
	 * This is the largest value in the class, 2131233388. It still sits below Integer.MAX_VALUE by
	 * 14094259, so no value here wraps to a negative int.
	 */
	public static final int tooltip_frame_light=(int)2131233388;
}
