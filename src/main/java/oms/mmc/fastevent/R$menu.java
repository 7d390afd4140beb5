/*
 * Holds one int menu resource identifier for menu-inflating calls.
 */
package oms.mmc.fastevent;

public final class R$menu {
    private R$menu() {
    }

    public static final int oms_mmc_main = 2131623937;
}
