/*
 * Builds the drawer's settings panel and portfolio list from a view binding over a given root.
 * Each switch and spinner is first seeded from stored settings or singletons, and only then gets a
 * listener that writes changes back to storage. The portfolio list shows the user's portfolios
 * through a drag-and-drop wrapper adapter. Adding a portfolio is gated on the portfolio count and
 * purchases, and otherwise sends the user to the billing screen. The add dialog lives in the
 * activity's fragment manager under one fixed tag, so any earlier copy is closed before a new one
 * opens. refresh() redraws the list and hides the remove-ads switch once a subscription exists.
 */
package com.solnonex.uplift;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.decoration.ItemShadowDecorator;
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.solnonex.uplift.billing.BillingActivity;
import com.solnonex.uplift.billing.UpliftBillingV2;
import com.solnonex.uplift.com.solnonex.uplift.util.CustomFontSpinnerAdapter;
import com.solnonex.uplift.com.solnonex.uplift.util.ThemeSelector;
import com.solnonex.uplift.databinding.PortfolioDrawerBinding;
import com.solnonex.uplift.news.NewsProvider;
import com.solnonex.uplift.search.SearchAutocompleteCache;
import com.solnonex.uplift.stock.StockChartCache;
import com.solnonex.uplift.stock.StockDetailCache;
import com.solnonex.uplift.stock.StockStatsCache;
import com.solnonex.uplift.user.User;
import com.solnonex.uplift.util.Fonts;
import com.solnonex.uplift.util.Util;
import com.solnonex.uplift.view.AddPortfolioDialog;
import com.solnonex.uplift.view.PortfolioDrawerAdapter;
import com.solnonex.uplift.view.StockChartView;

public class PortfolioDrawer {
    /**
     * Supplies the fragment manager for the add dialog. Every use checks it for null.
     */
    private AppCompatActivity mActivity;
    /**
     * Holds the unwrapped adapter so that refresh() can notify it. The list itself is given the
     * drag wrapper.
     */
    private PortfolioDrawerAdapter mAdapter;
    /**
     * The last dialog this drawer showed, or null. It is dismissed before a replacement is shown.
     */
    private AddPortfolioDialog mAddPortfolioDialog;

    /**
     * Kept as a field so refresh() can hide the switch after a purchase made on the billing
     * screen.
     */
    private SwitchCompat mRemoveAdsToggle;

    public PortfolioDrawer(AppCompatActivity activity, View root) {
        mActivity = activity;

        // bind() attaches to views already inside root and does not inflate anything, so root must
        // hold the drawer layout.
        PortfolioDrawerBinding views = PortfolioDrawerBinding.bind(root);

        RecyclerView portfolioList = views.portfolioList;
        Button addPortfolio = views.addPortfolio;
        SwitchCompat bloombergToggle = views.bloombergToggle;
        SwitchCompat debug_forceAds = views.forceAdsToggle;
        TextView newsSelectorTitle = views.newsSelectorTitle;
        Spinner newsSelectorSpinner = views.newsSelectorSpinner;
        TextView homeNewsSelectorTitle = views.homeNewsSelectorTitle;
        Spinner homeNewsSelectorSpinner = views.homeNewsSelectorSpinner;
        TextView legal = views.legal;
        Spinner nightSelectorSpinner = views.nightSelectorSpinner;
        mRemoveAdsToggle = views.removeAdsToggle;

        addPortfolio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addPortfolioClicked(view.getContext());
            }
        });

        addPortfolio.setTypeface(Fonts.get().GOTHAM_MEDIUM());

        views.nightSelectorTitle.setTypeface(Fonts.get().GOTHAM_BOOK());
        Util.applyTypefaceRecursively(nightSelectorSpinner, Fonts.get().GOTHAM_BOOK());
        // Row positions stand for theme enum ordinals. The selection below uses ordinal() and the
        // listener passes the position to setTheme, so the array order must match the enum order.
        CustomFontSpinnerAdapter customFontAdapter = new CustomFontSpinnerAdapter(mActivity, R.array.night_selector_spinner);
        customFontAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        nightSelectorSpinner.setAdapter(customFontAdapter);
        nightSelectorSpinner.setSelection(ThemeSelector.INSTANCE.getTheme().ordinal());
        nightSelectorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ThemeSelector.INSTANCE.setTheme(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Shown only while no subscription is owned. Neither this code nor refresh() ever makes it
        // visible again.
        views.removeAdsToggle.setVisibility(UpliftBillingV2.get().hasSubscription() ? View.GONE : View.VISIBLE);
        views.removeAdsToggle.setTypeface(Fonts.get().GOTHAM_BOOK());
        views.removeAdsToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The switch acts as a button. It is unchecked at once so it never stays on, and
                // the purchase itself happens on the billing screen.
                views.removeAdsToggle.setChecked(false);
                Context context = view.getContext();
                Intent intent = new Intent(context, BillingActivity.class);
                context.startActivity(intent);
            }
        });

        views.debugOptions.setVisibility(View.GONE);

        bloombergToggle.setTypeface(Fonts.get().GOTHAM_BOOK());
        // Defaults to off when the setting has never been stored.
        bloombergToggle.setChecked(App.getRemember().getBoolean(App.REMEMBER_BLOOMBERG_TOGGLE, false));
        // The listener is attached after setChecked, so seeding the switch does not fire the
        // handler and clear the caches.
        bloombergToggle.setOnCheckedChangeListener(PortfolioDrawer::onBloombergToggleChanged);

        // Like the theme spinner, the news spinners' rows follow their enums' order.
        newsSelectorTitle.setTypeface(Fonts.get().GOTHAM_BOOK());
        // Same ordinal convention as the theme spinner, with the listener persisting the row
        // position.
        newsSelectorSpinner.setAdapter(new CustomFontSpinnerAdapter(mActivity, R.array.news_selector_spinner));
        newsSelectorSpinner.setSelection(NewsProvider.INSTANCE.newsSource().ordinal());
        newsSelectorSpinner.setOnItemSelectedListener(new NewsSourceSelectedListener(this));
        Log.d("Uplift", "On init, news source = " + NewsProvider.INSTANCE.newsSource());
        homeNewsSelectorTitle.setTypeface(Fonts.get().GOTHAM_BOOK());
        homeNewsSelectorSpinner.setAdapter(new CustomFontSpinnerAdapter(mActivity, R.array.home_news_selector_spinner));
        homeNewsSelectorSpinner.setSelection(NewsProvider.INSTANCE.homeNewsSource().ordinal());
        homeNewsSelectorSpinner.setOnItemSelectedListener(new HomeNewsSourceSelectedListener(this));
        Log.d("Uplift", "On init, home news source = " + NewsProvider.INSTANCE.homeNewsSource());

        debug_forceAds.setTypeface(Fonts.get().GOTHAM_BOOK());
        // Seeded before its listener is attached, for the same reason as the other switch.
        debug_forceAds.setChecked(App.getRemember().getBoolean(App.REMEMBER_FORCE_ADS_TOGGLE, false));
        debug_forceAds.setOnCheckedChangeListener(PortfolioDrawer::onForceAdsToggleChanged);

        legal.setTypeface(Fonts.get().GOTHAM_BOOK());
        legal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPrivacyPolicy(v);
            }
        });

        // Apply the RecyclerView stuff.
        portfolioList.setLayoutManager(new LinearLayoutManager(activity));
        mAdapter = new PortfolioDrawerAdapter(activity, User.get());
        RecyclerViewDragDropManager dragMgr = new RecyclerViewDragDropManager();

        // The cast assumes the resource is a nine-patch. Any other drawable type throws
        // ClassCastException here. It draws the shadow under the item being dragged.
        dragMgr.setDraggingItemShadowDrawable((NinePatchDrawable) ContextCompat.getDrawable(activity,
                R.drawable.material_shadow_z3));
        // A drag starts only on long press and never on plain movement, so ordinary swipes still
        // scroll the list.
        dragMgr.setInitiateOnLongPress(true);
        dragMgr.setInitiateOnMove(false);

        // Drag and drop works only through this wrapper, which is why the wrapper, not mAdapter,
        // is set on the list.
        RecyclerView.Adapter wrappedAdapter = dragMgr.createWrappedAdapter(mAdapter);
        final RecyclerView.ItemAnimator animator = new RefactoredDefaultItemAnimator();

        portfolioList.setAdapter(wrappedAdapter);
        portfolioList.setItemAnimator(animator);

        // Devices without view elevation get shadows drawn by a decoration instead.
        if (!Util.supportsViewElevation()) {
            portfolioList.addItemDecoration(new ItemShadowDecorator((NinePatchDrawable) ContextCompat.getDrawable(activity,
                    R.drawable.material_shadow_z1)));
        }

        portfolioList.addItemDecoration(new SimpleListDividerDecorator(
                ContextCompat.getDrawable(activity, R.drawable.list_divider_h), true));

        // Starts touch handling for dragging, now that the wrapped adapter is installed.
        dragMgr.attachRecyclerView(portfolioList);

        // mAddPortfolioDialog is still null at this point, so only the tag lookup matters. It
        // closes a dialog the fragment manager restored, for example after the activity is
        // recreated.
        dismissAddPortfolioDialog();
    }

    /**
     * Persists the switch state, then empties the search, chart, detail and stats caches. This
     * makes later lookups fetch fresh data under the new setting. It also resets the chart's
     * remembered timespan.
     */
    private static void onBloombergToggleChanged(CompoundButton toggle, boolean isChecked) {
        Log.d("Uplift", "Use bloomberg = " + isChecked);

        // Write the setting out to disk.
        App.getRemember().putBoolean(App.REMEMBER_BLOOMBERG_TOGGLE, isChecked);

        // Clear cached search and stock data.
        SearchAutocompleteCache.getInstance().clear();
        StockChartCache.get().clear();
        StockDetailCache.get().clear();
        StockStatsCache.get().clear();
        StockChartView.resetLastTimespan();
    }

    /**
     * Only persists the value. Unlike the other switch, it clears no caches.
     */
    private static void onForceAdsToggleChanged(CompoundButton toggle, boolean isChecked) {
        Log.d("Uplift", "Force ads = " + isChecked);

        // Write the setting out to disk.
        App.getRemember().putBoolean(App.REMEMBER_FORCE_ADS_TOGGLE, isChecked);
    }

    /**
     * The null checks let this run safely even though the constructor sets both fields. The switch
     * can only be hidden here, never shown again.
     */
    public void refresh() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        if (mRemoveAdsToggle != null && UpliftBillingV2.get().hasSubscription()) {
            mRemoveAdsToggle.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the page with an ACTION_VIEW intent. Any failure to start it, such as no app able to
     * handle it, is logged and reported with a toast.
     */
    private void openPrivacyPolicy(View view) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://sites.google.com/view/uplift-privacy-policy/home"));
        try {
            view.getContext().startActivity(i);
        } catch (Exception e) {
            Log.e("Uplift", "Couldn't open privacy policy");
            Util.showToast(R.string.something_goofed);
        }
    }

    /**
     * Tried to re-attach to an existing fragment, dismiss it if it was already showing.
     */
    private void dismissAddPortfolioDialog() {
        // The field covers a dialog this object showed, and the tag lookup covers one it never
        // held, such as one restored by the framework.
        if (mAddPortfolioDialog != null) {
            mAddPortfolioDialog.dismiss();
        }

        if (mActivity != null) {
            Fragment fragment = mActivity.getSupportFragmentManager()
                    .findFragmentByTag("add_portfolio_dialog");

            // instanceof also handles a null result when no fragment carries the tag.
            if (fragment instanceof AddPortfolioDialog) {
                ((AddPortfolioDialog) fragment).dismiss();
            }
        }
    }

    private void addPortfolioClicked(Context context) {
        // When blocked, the user sees a toast formatted with the current portfolio count and is
        // sent to the billing screen. Otherwise the add dialog opens.
        if (!canAddPortfolio()) {
            String message = App.getAppResources().getString(R.string.portfolio_buy_prompt,
                    User.get().getPortfolios().size());
            Util.showToast(message);
            Intent purchaseActivity = new Intent(context, BillingActivity.class);
            context.startActivity(purchaseActivity);
        } else {
            showAddPortfolioDialog();
        }
    }

    private boolean canAddPortfolio() {
        // Counts 0 and 1 always pass. At 2 or more, the unlimited-portfolios purchase is needed.
        // For example, size 2 with no purchase gives false || false, which is false.
        return User.get().getPortfolios().size() < 2 || UpliftBillingV2.get().hasUnlimitedPortfolios();
    }

    private void showAddPortfolioDialog() {
        // Clears any earlier dialog first so that only one is ever registered under the tag.
        dismissAddPortfolioDialog();

        mAddPortfolioDialog = new AddPortfolioDialog();

        // Without an activity the dialog is created but never shown.
        if (mActivity != null) {
            mAddPortfolioDialog.show(mActivity.getSupportFragmentManager(), "add_portfolio_dialog");
        }
    }
}
