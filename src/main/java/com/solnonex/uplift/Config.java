package com.solnonex.uplift;

/**
 * Feature switches read from the remote settings.
 */
public class Config {
    private static final Config INSTANCE = new Config();

    public static Config get() {
        return INSTANCE;
    }

    private Config() {}

    /**
     * Read from the remote settings on each call rather than kept here.
     */
    public boolean isAdvancedStatsEnabled() {
        return App.getRemoteConfig().getBoolean("advanced_stats_enabled");
    }
}
