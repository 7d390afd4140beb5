/*
 * Holds generated drawable resource IDs as constants; the private constructor keeps the class from
 * being instantiated.
 */
package oms.mmc.version.update;

public final class R$drawable {
  private R$drawable() {}

  public static final int mmc_update_plug_bg = 0x7f080847;

  public static final int mmc_update_plug_btn = 0x7f080848;

  public static final int mmc_update_plug_close = 0x7f080849;
}
