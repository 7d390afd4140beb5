/*
 * Holds the generated ID of the apk_paths XML resource.
 */
package oms.mmc.version.update;

public final class R$xml {
  private R$xml() {}

  public static final int apk_paths = 0x7f150000;
}
