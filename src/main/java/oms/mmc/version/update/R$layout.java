/*
 * Holds the generated ID of the layout that UpdateDialog inflates in onCreate.
 */
package oms.mmc.version.update;

public final class R$layout {
  private R$layout() {}

  public static final int dialog_update = 0x7f0c01b9;
}
