/*
 * Holds integer identifiers for animation resources, one public constant per named animation, so
 * code can pass them to Android APIs that load or apply animations instead of naming files. The
 * class keeps no state and exists only as a namespace for these values.
 */
package oms.mmc.fast;

public final class R$anim {
    /**
     * Each field is a compile-time constant, so Java copies its value into every class that reads
     * it. Changing a value here does not reach already compiled callers until they are recompiled.
     */
    public static final int abc_fade_in = 0x7f010000;
    public static final int abc_fade_out = 0x7f010001;
    public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
    public static final int abc_popup_enter = 0x7f010003;
    public static final int abc_popup_exit = 0x7f010004;
    public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
    public static final int abc_slide_in_bottom = 0x7f010006;
    public static final int abc_slide_in_top = 0x7f010007;
    public static final int abc_slide_out_bottom = 0x7f010008;
    public static final int abc_slide_out_top = 0x7f010009;
    public static final int abc_tooltip_enter = 0x7f01000a;
    public static final int abc_tooltip_exit = 0x7f01000b;
    /**
     * Values rise strictly through the file and no two fields share one, so any field can serve as
     * a unique key, for example as a switch case.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010011;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010012;
    public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010013;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010014;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010015;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010016;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010017;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010018;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010019;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f01001a;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001b;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f01001c;
    public static final int design_bottom_sheet_slide_in = 0x7f010023;
    public static final int design_bottom_sheet_slide_out = 0x7f010024;
    public static final int design_snackbar_in = 0x7f010025;
    public static final int design_snackbar_out = 0x7f010026;
    public static final int fragment_fast_out_extra_slow_in = 0x7f010029;
    /**
     * This group, like the v_ group below, runs enter, exit, pop enter, pop exit, the same order
     * as the four arguments of FragmentTransaction.setCustomAnimations.
     */
    public static final int h_fragment_enter = 0x7f01002d;
    public static final int h_fragment_exit = 0x7f01002e;
    public static final int h_fragment_pop_enter = 0x7f01002f;
    public static final int h_fragment_pop_exit = 0x7f010030;
    public static final int no_anim = 0x7f010043;
    public static final int oms_mmc_popup_in = 0x7f010044;
    public static final int oms_mmc_popup_out = 0x7f010045;
    public static final int pop_exit_no_anim = 0x7f010046;
    public static final int v_fragment_enter = 0x7f010063;
    public static final int v_fragment_exit = 0x7f010064;
    public static final int v_fragment_pop_enter = 0x7f010065;
    public static final int v_fragment_pop_exit = 0x7f010066;

    /**
     * The private constructor blocks instantiation, so only the static fields are usable.
     */
    private R$anim() {
    }
}
