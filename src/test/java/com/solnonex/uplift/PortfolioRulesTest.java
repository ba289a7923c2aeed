/*
 * Checks model rules that sit below the screens: the starter portfolio a new User gets, how
 * Portfolio.move shifts stocks, that portfolio order survives building User again from stored
 * preferences, the free two-portfolio limit and how the one-off Grandfather check lifts it, and
 * how ThemeSelector stores and applies the theme. A restart is imitated by calling a private
 * no-argument constructor through reflection, as AppTestBase does when it resets the User
 * singleton.
 */
package com.solnonex.uplift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatDelegate;

import com.solnonex.uplift.billing.UpliftBillingV2;
import com.solnonex.uplift.com.solnonex.uplift.util.Theme;
import com.solnonex.uplift.com.solnonex.uplift.util.ThemeSelector;
import com.solnonex.uplift.user.Portfolio;
import com.solnonex.uplift.user.User;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the portfolio jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class PortfolioRulesTest extends AppTestBase {

    @Test
    public void newUserStartsWithTheStarterPortfolio() {
        assertEquals(1, User.get().getPortfolios().size());
        assertEquals("Portfolio", User.get().getPortfolio().getName());
        assertEquals(List.of("DIA", "SPY", "GOOGL"), User.get().getStocks());
        assertTrue(User.get().hasNotAddedAnyStocksOrAlerts());

        // The new ticker goes to the front of the list, and the portfolio then no longer counts as
        // the default one.
        User.get().addToPortflio("AAPL");
        assertEquals(List.of("AAPL", "DIA", "SPY", "GOOGL"), User.get().getStocks());
        assertFalse(User.get().hasDefaultPortfolio());
    }

    @Test
    public void moveShiftsTheStocksBetween() {
        Portfolio portfolio = new Portfolio("Four", List.of("A", "B", "C", "D"));
        // move takes the stock out at the first index and inserts it at the second: taking A out
        // of A B C D leaves B C D, and putting it at index 2 gives B C A D.
        assertTrue(portfolio.move(0, 2));
        assertEquals(List.of("B", "C", "A", "D"), portfolio.getStocks());
        assertTrue(portfolio.move(3, 0));
        assertEquals(List.of("D", "B", "C", "A"), portfolio.getStocks());
        assertTrue(portfolio.move(1, 3));
        assertEquals(List.of("D", "C", "A", "B"), portfolio.getStocks());
        // An index past the end (4 of a 4-item list) or a move onto the same index returns false
        // and leaves the list as it was.
        assertFalse(portfolio.move(1, 4));
        assertFalse(portfolio.move(2, 2));
        assertEquals(List.of("D", "C", "A", "B"), portfolio.getStocks());
    }

    @Test
    public void movedPortfoliosKeepTheirOrderAfterARestart() throws Exception {
        Portfolio second = new Portfolio("Second", new ArrayList<>());
        Portfolio third = new Portfolio("Third", new ArrayList<>());
        User.get().addPortfolio(second);
        User.get().addPortfolio(third);

        // Third is at index 2 after the two adds; moving it to 0 gives Third, Portfolio, Second.
        User.get().movePortfolio(2, 0);

        Constructor<User> constructor = User.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        List<String> names = new ArrayList<>();
        // A freshly built User reads its portfolios from the stored preferences, so this shows the
        // move was saved and not only held in memory.
        constructor.newInstance().getPortfolios().forEach(p -> names.add(p.getName()));
        assertEquals(List.of("Third", "Portfolio", "Second"), names);
    }

    @Test
    public void twoPortfoliosAreFreeUnlessTheUserHadMoreAtFirstStart() throws Exception {
        assertFalse(UpliftBillingV2.get().hasUnlimitedPortfolios());

        // the check runs once, when the app first starts with this version
        User.get().addPortfolio(new Portfolio("Old", new ArrayList<>()));
        // Building Grandfather runs the first-start check; with two portfolios already present, it
        // grants unlimited portfolios.
        Constructor<Grandfather> constructor = Grandfather.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        constructor.newInstance();
        assertTrue(UpliftBillingV2.get().hasUnlimitedPortfolios());
    }

    @Test
    public void themeIsStoredByOrdinalAndAppliedAtStart() {
        ThemeSelector.INSTANCE.setTheme(Theme.DARK);
        // DARK is stored as its ordinal, 1, under this key.
        assertEquals(1, app().getRemember().getInt("com.solnonex.uplift.util.ThemeSelector.theme", 0));

        // Resetting the mode first means the next assert can only pass if applyThemeOnAppStartup
        // set it.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        ThemeSelector.INSTANCE.applyThemeOnAppStartup();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // A stored ordinal that matches no Theme makes getTheme fall back to DEFAULT.
        app().getRemember().putInt("com.solnonex.uplift.util.ThemeSelector.theme", 7);
        assertEquals(Theme.DEFAULT, ThemeSelector.INSTANCE.getTheme());
    }
}
