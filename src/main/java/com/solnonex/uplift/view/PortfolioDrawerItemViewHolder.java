/*
 * Holds one portfolio row in the drawer and opens that portfolio's edit dialog. bind shows the
 * name, with a bullet in front when it is the active portfolio and more than one exists, and sets
 * up the click handlers. Tapping the row makes the portfolio active and broadcasts a refresh. The
 * edit button opens EditPortfolioDialog under the tag "edit_portfolio_dialog", first closing any
 * dialog already open under that tag, so at most one is open at a time.
 */
package com.solnonex.uplift.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.solnonex.uplift.App;
import com.solnonex.uplift.PortfolioFragment;
import com.solnonex.uplift.databinding.PortfolioDrawerItemBinding;
import com.solnonex.uplift.user.Portfolio;
import com.solnonex.uplift.user.User;
import com.solnonex.uplift.util.Fonts;
import com.solnonex.uplift.util.Util;

public class PortfolioDrawerItemViewHolder extends AbstractDraggableItemViewHolder {
    private PortfolioDrawerItemBinding mViewBinding;
    /**
     * The portfolio last bound; the row click reads it when tapped, so a reused holder acts on its
     * current portfolio.
     */
    private Portfolio mPortfolio;
    /**
     * The dialog this holder opened most recently, dismissed before another is opened.
     */
    private EditPortfolioDialog mEditPortfolioDialog;
    private AppCompatActivity mActivity;

    public PortfolioDrawerItemViewHolder(AppCompatActivity activity, View view) {
        super(view);
        mViewBinding = PortfolioDrawerItemBinding.bind(view);
        Util.applyTypefaceRecursively(view, Fonts.get().GOTHAM_BOOK());
        mActivity = activity;
    }

    public void bind(final Portfolio portfolio) {
        // A null portfolio leaves the row showing its previous content and handlers.
        if (portfolio == null) {
            return;
        }

        mPortfolio = portfolio;

        // Dynamically set name
        if (User.get().getPortfolios().size() > 1 &&
                User.get().getPortfolio().getId() == portfolio.getId()) {
            // For example, with portfolios A and B where B is active, B's row reads "• B"; with
            // only one portfolio no bullet is shown.
            mViewBinding.portfolioName.setText("\u2022 " + portfolio.getName());
        } else {
            mViewBinding.portfolioName.setText(portfolio.getName());
        }

        itemView.setOnClickListener(view -> {
            if (mPortfolio != null) {
                // Switch to this portfolio
                User.get().setActivePortfolio(mPortfolio);
                LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(new Intent(PortfolioFragment.ACTION_PORTFOLIO_REFRESH));
            }
        });

        mViewBinding.edit.setOnClickListener(view -> showEditPortfolioDialog());

        // Any rebind, such as the full rebind when a drag starts, closes an open edit dialog even
        // when another row opened it, because the tag lookup finds it.
        dismissEditPortfolioDialog();
    }

    private void dismissEditPortfolioDialog() {
        if (mEditPortfolioDialog != null) {
            mEditPortfolioDialog.dismiss();
        }

        if (mActivity != null) {
            FragmentManager manager = mActivity.getSupportFragmentManager();
            // The tag lookup also finds an edit dialog this holder no longer references, such as
            // one opened from another row.
            Fragment prev = manager.findFragmentByTag("edit_portfolio_dialog");
            if (prev instanceof EditPortfolioDialog) {
                ((EditPortfolioDialog) prev).dismiss();
            }
        }
    }

    private void showEditPortfolioDialog() {
        dismissEditPortfolioDialog();

        // The dialog object is created even without an activity, but it is only given arguments
        // and shown when one is available.
        mEditPortfolioDialog = new EditPortfolioDialog();

        if (mActivity != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(EditPortfolioDialog.EXTRA_PORTFOLIO_ID, mPortfolio.getId());
            mEditPortfolioDialog.setArguments(bundle);

            mEditPortfolioDialog.show(mActivity.getSupportFragmentManager(), "edit_portfolio_dialog");
        }
    }
}
