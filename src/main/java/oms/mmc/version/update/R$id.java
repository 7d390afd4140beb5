/*
 * Holds the generated view IDs that UpdateDialog.onCreate resolves in the dialog_update layout:
 * the l_update_type group for the general dialog and the l_update_type2 group for every other
 * dialog type.
 */
package oms.mmc.version.update;

public final class R$id {
  private R$id() {}

  public static final int iv_update_bg = 0x7f09080f;

  public static final int iv_update_close = 0x7f090810;

  public static final int iv_update_close2 = 0x7f090811;

  public static final int l_update_svga = 0x7f09084e;

  public static final int l_update_type = 0x7f09084f;

  public static final int l_update_type2 = 0x7f090850;

  public static final int tv_update_message = 0x7f090edf;

  public static final int tv_update_title = 0x7f090ee0;

  public static final int tv_update_update = 0x7f090ee1;
}
