package oms.mmc.fortunetelling.independent.ziwei.commpent;

/** The legacy Zi Wei screens' app settings. */
public interface ZiweiAppConfig {
    /** Whether the screens may offer pay dialogs unasked (the chart's share-to-unlock prompt). */
    boolean isPayDialogEnabled();
}
