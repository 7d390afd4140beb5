/*
 * Holds the generated ID of the theme that UpdateDialog passes to its Dialog constructor.
 */
package oms.mmc.version.update;

public final class R$style {
  private R$style() {}

  public static final int UpdateDialog = 0x7f1303ab;
}
