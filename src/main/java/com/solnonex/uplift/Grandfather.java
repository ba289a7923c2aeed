package com.solnonex.uplift;

import com.solnonex.uplift.user.User;
import com.solnonex.uplift.util.Remember;

/**
 * Singleton that records the first version a user ran and whether the user keeps
 * unlimited portfolios.
 */
public class Grandfather {

    private static final String REMEMBER_FIRST_VERSION_USED = "com.solnonex.uplift.Grandfather.first_version_used";
    private static final String REMEMBER_DID_CHECK_NUM_PORTFOLIOS = "com.solnonex.uplift.Grandfather.did_check_num_portfolios";
    private static final String REMEMBER_HAS_UNLIMITED_PORTFOLIOS = "com.solnonex.uplift.Grandfather" +
            "has_unlimited_portfolios";

    private static final Grandfather INSTANCE = new Grandfather();

    public static Grandfather get() { return INSTANCE; }

    private Grandfather() {
        // Record the first version used, only if nothing was stored yet
        if (App.getRemember().getInt(REMEMBER_FIRST_VERSION_USED, 0) == 0) {
            App.getRemember().putInt(REMEMBER_FIRST_VERSION_USED, 1910);
        }

        // Set whether you have unlimited portfolios
        if (!App.getRemember().getBoolean(REMEMBER_DID_CHECK_NUM_PORTFOLIOS, false)) {

            boolean hasUnlimitedPortfolios = false;
            // Strictly more than one portfolio is required; a user with exactly one does not
            // qualify.
            if (User.get().getPortfolios().size() > 1) {
                // More than one portfolio grants unlimited portfolios
                hasUnlimitedPortfolios = true;
            }

            App.getRemember().putBoolean(REMEMBER_HAS_UNLIMITED_PORTFOLIOS, hasUnlimitedPortfolios);
            App.getRemember().putBoolean(REMEMBER_DID_CHECK_NUM_PORTFOLIOS, true);
        }
    }

    public boolean userHasUnlimitedPortfolios() {
        return App.getRemember().getBoolean(REMEMBER_HAS_UNLIMITED_PORTFOLIOS, false);
    }

}
