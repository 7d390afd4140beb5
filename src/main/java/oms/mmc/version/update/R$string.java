/*
 * Holds generated string resource IDs; UpdateManager reads several of them for the update button
 * label, the progress dialog's message and cancel button, the text shown once a download finishes
 * and the toast shown when it fails.
 */
package oms.mmc.version.update;

public final class R$string {
  private R$string() {}

  public static final int update_banbengengxin = 0x7f120edb;

  public static final int update_dianjianzhuang = 0x7f120edc;

  public static final int update_download_failed = 0x7f120edd;

  public static final int update_lijianzhuang = 0x7f120ede;

  public static final int update_lijigengxin = 0x7f120edf;

  public static final int update_quxiao = 0x7f120ee0;

  public static final int update_xiazaiwancheng = 0x7f120ee1;

  public static final int update_zhengzaiqingqiu = 0x7f120ee2;

  public static final int update_zhengzaixiazai = 0x7f120ee3;

  public static final int update_zuixinbanben = 0x7f120ee4;
}
