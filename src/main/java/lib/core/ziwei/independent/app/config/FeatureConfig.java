package lib.core.ziwei.independent.app.config;

import remoteconfig.RemoteConfig;

/** The legacy mine tab's marriage notice, switched on by the online config ("elrevan_marriage_notice"). */
public final class FeatureConfig {
    private static final FeatureConfig INSTANCE = new FeatureConfig();

    private FeatureConfig() {
    }

    public static FeatureConfig getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return "on".equals(RemoteConfig.getInstance().getString("elrevan_marriage_notice", "off"));
    }
}
