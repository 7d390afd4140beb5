/*
 * Holds one public static final int per named drawable, so other code can refer to an image or
 * shape by a constant instead of a raw number. The class has no methods and no state beyond these
 * constants, and nothing here reads or changes them. Each field is a primitive with a literal
 * initializer, so Java treats it as a constant variable and copies its value into any class that
 * names it when that class is compiled. Fields are listed in name order, and their values rise in
 * that same order, but with gaps, so they work only as opaque keys.
 */
package oms.mmc.fastvideoplayer;

/**
 * Marked final and given only a private constructor, so the type can neither be subclassed nor
 * instantiated from outside and serves purely as a namespace of constants.
 */
public final class R$drawable
{

    /**
     * Every value in this table is unique, so a lookup keyed by any of these ints never collides
     * with another drawable listed here. Because callers get the literal copied in at their own
     * compile time, editing a number here does not reach classes that were compiled earlier until
     * they are rebuilt as well.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08003d;
    public static final int abc_action_bar_item_background_material = 0x7f08003e;
    public static final int abc_btn_borderless_material = 0x7f08003f;
    public static final int abc_btn_check_material = 0x7f080040;
    public static final int abc_btn_check_material_anim = 0x7f080041;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080042;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080043;
    public static final int abc_btn_colored_material = 0x7f080044;
    public static final int abc_btn_default_mtrl_shape = 0x7f080045;
    public static final int abc_btn_radio_material = 0x7f080046;
    public static final int abc_btn_radio_material_anim = 0x7f080047;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080048;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080049;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08004a;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08004b;
    public static final int abc_cab_background_internal_bg = 0x7f08004c;
    public static final int abc_cab_background_top_material = 0x7f08004d;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f08004e;
    public static final int abc_control_background_material = 0x7f08004f;
    public static final int abc_dialog_material_background = 0x7f080050;
    public static final int abc_edit_text_material = 0x7f080051;
    public static final int abc_ic_ab_back_material = 0x7f080052;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080053;
    public static final int abc_ic_clear_material = 0x7f080054;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080055;
    public static final int abc_ic_go_search_api_material = 0x7f080056;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080057;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080058;
    public static final int abc_ic_menu_overflow_material = 0x7f080059;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08005a;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08005b;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08005c;
    public static final int abc_ic_search_api_material = 0x7f08005d;
    public static final int abc_ic_voice_search_api_material = 0x7f08005e;
    public static final int abc_item_background_holo_dark = 0x7f08005f;
    public static final int abc_item_background_holo_light = 0x7f080060;
    public static final int abc_list_divider_material = 0x7f080061;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080062;
    public static final int abc_list_focused_holo = 0x7f080063;
    public static final int abc_list_longpressed_holo = 0x7f080064;
    public static final int abc_list_pressed_holo_dark = 0x7f080065;
    public static final int abc_list_pressed_holo_light = 0x7f080066;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080067;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080068;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080069;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08006a;
    public static final int abc_list_selector_holo_dark = 0x7f08006b;
    public static final int abc_list_selector_holo_light = 0x7f08006c;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08006d;
    public static final int abc_popup_background_mtrl_mult = 0x7f08006e;
    public static final int abc_ratingbar_indicator_material = 0x7f08006f;
    public static final int abc_ratingbar_material = 0x7f080070;
    public static final int abc_ratingbar_small_material = 0x7f080071;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080072;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080073;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080074;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080075;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080076;
    public static final int abc_seekbar_thumb_material = 0x7f080077;
    public static final int abc_seekbar_tick_mark_material = 0x7f080078;
    public static final int abc_seekbar_track_material = 0x7f080079;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f08007a;
    public static final int abc_spinner_textfield_background_material = 0x7f08007b;
    public static final int abc_star_black_48dp = 0x7f08007c;
    public static final int abc_star_half_black_48dp = 0x7f08007d;
    public static final int abc_switch_thumb_material = 0x7f08007e;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08007f;
    public static final int abc_tab_indicator_material = 0x7f080080;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080081;
    public static final int abc_text_cursor_material = 0x7f080082;
    public static final int abc_text_select_handle_left_mtrl = 0x7f080083;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f080084;
    public static final int abc_text_select_handle_right_mtrl = 0x7f080085;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080086;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080087;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080088;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080089;
    public static final int abc_textfield_search_material = 0x7f08008a;
    public static final int abc_vector_test = 0x7f08008b;
    /**
     * The ag_ entries start at 0x7f08008e, right after abc_vector_test at 0x7f08008b, which skips
     * 0x7f08008c and 0x7f08008d. Code must therefore not derive one identifier from another by
     * adding an offset, and must not loop over a numeric range expecting every step to hit a
     * listed drawable.
     */
    public static final int ag_bg_retry = 0x7f08008e;
    public static final int ag_bg_video_button = 0x7f08008f;
    public static final int ag_bottom_progress = 0x7f080090;
    public static final int ag_bottom_seek_poster = 0x7f080091;
    public static final int ag_bottom_seek_progress = 0x7f080092;
    /**
     * The ag_ button identifiers run in name order, not in on-screen or functional order. For
     * example, ag_btn_locking (0x7f080095) and ag_btn_locking_pre (0x7f080096) are adjacent only
     * because the second name extends the first.
     */
    public static final int ag_btn_back_off_15s = 0x7f080093;
    public static final int ag_btn_fast_forward_15s = 0x7f080094;
    public static final int ag_btn_locking = 0x7f080095;
    public static final int ag_btn_locking_pre = 0x7f080096;
    public static final int ag_btn_movie_next = 0x7f080097;
    public static final int ag_btn_movie_play = 0x7f080098;
    public static final int ag_btn_movie_play_bottom = 0x7f080099;
    public static final int ag_btn_movie_stop_bottom = 0x7f08009a;
    public static final int ag_btn_movie_suspend = 0x7f08009b;
    public static final int ag_btn_movie_unll_next = 0x7f08009c;
    public static final int ag_enlarge = 0x7f08009d;
    public static final int ag_lock = 0x7f08009e;
    public static final int ag_nav_return_1 = 0x7f08009f;
    public static final int ag_seek_poster_normal = 0x7f0800a0;
    public static final int ag_seek_poster_pressed = 0x7f0800a1;
    public static final int ag_shrink = 0x7f0800a2;
    public static final int ag_throwing_screen = 0x7f0800a3;
    /**
     * The jump from ag_throwing_screen at 0x7f0800a3 to btn_checkbox_checked_mtrl at 0x7f080201 is
     * the widest gap so far. Values this far apart show that prefix groups do not share a compact
     * block, so a range check cannot be used to tell which group an identifier belongs to.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f080201;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080202;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f080203;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080204;
    public static final int btn_radio_off_mtrl = 0x7f080205;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080206;
    public static final int btn_radio_on_mtrl = 0x7f080207;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080208;
    /**
     * Within this ic_ group each base name sits directly before its _low variant. For example,
     * ic_call_answer is 0x7f0806c5 and ic_call_answer_low is 0x7f0806c6, but that pairing comes
     * from sorting names and is not a rule a caller can rely on.
     */
    public static final int ic_call_answer = 0x7f0806c5;
    public static final int ic_call_answer_low = 0x7f0806c6;
    public static final int ic_call_answer_video = 0x7f0806c7;
    public static final int ic_call_answer_video_low = 0x7f0806c8;
    public static final int ic_call_decline = 0x7f0806c9;
    public static final int ic_call_decline_low = 0x7f0806ca;
    public static final int ic_check_white_24dp = 0x7f0806cb;
    /**
     * ic_clear_white_24dp is 0x7f0806cd while the previous entry is 0x7f0806cb, so 0x7f0806cc has
     * no field in this class and would not match any name here.
     */
    public static final int ic_clear_white_24dp = 0x7f0806cd;
    public static final int ic_error_outline_white_24dp = 0x7f0806cf;
    public static final int ic_info_outline_white_24dp = 0x7f0806d0;
    /**
     * The jz_ entries run without gaps from 0x7f08075a to 0x7f080787, yet even this unbroken run
     * is ordered by name rather than by purpose.
     */
    public static final int jz_add_volume = 0x7f08075a;
    public static final int jz_back_normal = 0x7f08075b;
    public static final int jz_back_pressed = 0x7f08075c;
    public static final int jz_back_tiny_normal = 0x7f08075d;
    public static final int jz_back_tiny_pressed = 0x7f08075e;
    public static final int jz_backward_icon = 0x7f08075f;
    /**
     * Battery levels sort as text, not as numbers. jz_battery_level_10 is 0x7f080760,
     * jz_battery_level_100 is 0x7f080761 and jz_battery_level_30 is 0x7f080762, so indexing from
     * the level-10 identifier by level/20 would land on the wrong image. Map each level to its
     * field explicitly.
     */
    public static final int jz_battery_level_10 = 0x7f080760;
    public static final int jz_battery_level_100 = 0x7f080761;
    public static final int jz_battery_level_30 = 0x7f080762;
    public static final int jz_battery_level_50 = 0x7f080763;
    public static final int jz_battery_level_70 = 0x7f080764;
    public static final int jz_battery_level_90 = 0x7f080765;
    public static final int jz_bottom_bg = 0x7f080766;
    public static final int jz_bottom_progress = 0x7f080767;
    public static final int jz_bottom_seek_poster = 0x7f080768;
    public static final int jz_bottom_seek_progress = 0x7f080769;
    public static final int jz_brightness_video = 0x7f08076a;
    public static final int jz_clarity_popwindow_bg = 0x7f08076b;
    public static final int jz_click_back_selector = 0x7f08076c;
    public static final int jz_click_back_tiny_selector = 0x7f08076d;
    public static final int jz_click_pause_selector = 0x7f08076e;
    public static final int jz_click_play_selector = 0x7f08076f;
    public static final int jz_click_replay_selector = 0x7f080770;
    public static final int jz_click_share_selector = 0x7f080771;
    public static final int jz_close_volume = 0x7f080772;
    public static final int jz_dialog_progress = 0x7f080773;
    public static final int jz_dialog_progress_bg = 0x7f080774;
    public static final int jz_enlarge = 0x7f080775;
    public static final int jz_forward_icon = 0x7f080776;
    public static final int jz_loading = 0x7f080777;
    public static final int jz_loading_bg = 0x7f080778;
    /**
     * The normal and pressed forms of each jz_ control image are separate constants one apart,
     * such as 0x7f080779 and 0x7f08077a for pause. A selector entry such as
     * jz_click_pause_selector has its own distinct value and is not computed from that pair.
     */
    public static final int jz_pause_normal = 0x7f080779;
    public static final int jz_pause_pressed = 0x7f08077a;
    public static final int jz_play_normal = 0x7f08077b;
    public static final int jz_play_pressed = 0x7f08077c;
    public static final int jz_restart_normal = 0x7f08077d;
    public static final int jz_restart_pressed = 0x7f08077e;
    public static final int jz_retry = 0x7f08077f;
    public static final int jz_seek_poster_normal = 0x7f080780;
    public static final int jz_seek_poster_pressed = 0x7f080781;
    public static final int jz_share_normal = 0x7f080782;
    public static final int jz_share_pressed = 0x7f080783;
    public static final int jz_shrink = 0x7f080784;
    public static final int jz_title_bg = 0x7f080785;
    public static final int jz_volume_icon = 0x7f080786;
    public static final int jz_volume_progress_bg = 0x7f080787;
    /**
     * notification_ entries resume at 0x7f080879 after jz_volume_progress_bg at 0x7f080787,
     * another gap showing that prefix groups are not packed together.
     */
    public static final int notification_action_background = 0x7f080879;
    public static final int notification_bg = 0x7f08087a;
    public static final int notification_bg_low = 0x7f08087b;
    public static final int notification_bg_low_normal = 0x7f08087c;
    public static final int notification_bg_low_pressed = 0x7f08087d;
    public static final int notification_bg_normal = 0x7f08087e;
    public static final int notification_bg_normal_pressed = 0x7f08087f;
    public static final int notification_icon_background = 0x7f080880;
    /**
     * notification_oversize_large_icon_bg is 0x7f080882, two above notification_icon_background at
     * 0x7f080880. Likewise notification_template_icon_bg at 0x7f080885 skips 0x7f080883 and
     * 0x7f080884, so neighbouring names do not guarantee neighbouring values.
     */
    public static final int notification_oversize_large_icon_bg = 0x7f080882;
    public static final int notification_template_icon_bg = 0x7f080885;
    public static final int notification_template_icon_low_bg = 0x7f080886;
    public static final int notification_tile_bg = 0x7f080887;
    public static final int notify_panel_notification_icon_bg = 0x7f080888;
    /**
     * The remaining single entries are spread widely, from 0x7f080934 up to 0x7f080a6c. Only the
     * two tooltip_frame constants at the end are adjacent, since their names differ only in the
     * last word.
     */
    public static final int permission_tip_bg = 0x7f080934;
    public static final int test_level_drawable = 0x7f080a47;
    public static final int toast_frame = 0x7f080a61;
    public static final int tooltip_frame_dark = 0x7f080a6b;
    public static final int tooltip_frame_light = 0x7f080a6c;

    /**
     * The empty private constructor replaces the default public one, which stops other code from
     * creating instances. Every member is static, so an instance would carry no data anyway.
     */
    private R$drawable()
    {
    }
}
