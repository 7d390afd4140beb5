package oms.mmc.fortunetelling.independent.ziwei.commpent;

/**
 * Whether the legacy Zi Wei screens run as the Google Play ("GM") edition, with the pay state of
 * that edition.
 */
public interface GmFlagProvider {
    boolean isGm();

    /** Whether the GM edition's purchase was made. */
    boolean isPaid();
}
