/*
 * Holds the generated resource ID for the update theme color.
 */
package oms.mmc.version.update;

public final class R$color {
  private R$color() {}

  public static final int update_theme_color = 0x7f060548;
}
