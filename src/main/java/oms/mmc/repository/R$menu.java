/*
 * Holds one menu resource ID, with type byte 0x0e under package 0x7f.
 */
package oms.mmc.repository;

public final class R$menu {
    public static final int oms_mmc_main=0x7f0e0001;
    
    private R$menu() {}
}
