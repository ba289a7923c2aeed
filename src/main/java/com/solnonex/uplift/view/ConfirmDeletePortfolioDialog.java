/*
 * Asks the user to confirm deleting the portfolio whose id is stored in the fragment arguments
 * under EditPortfolioDialog's id key. The title shows that portfolio's name, or an empty name when
 * no portfolio has the id. Confirming deletes the portfolio, shows a toast, closes the edit dialog
 * tagged "edit_portfolio_dialog" if it is still open, and broadcasts a refresh to the portfolio
 * screen.
 */
package com.solnonex.uplift.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solnonex.uplift.App;
import com.solnonex.uplift.PortfolioFragment;
import com.solnonex.uplift.R;
import com.solnonex.uplift.databinding.ConfirmDeletePortfolioDialogBinding;
import com.solnonex.uplift.user.Portfolio;
import com.solnonex.uplift.user.User;
import com.solnonex.uplift.util.Fonts;
import com.solnonex.uplift.util.Util;

public class ConfirmDeletePortfolioDialog extends AppCompatDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RelativeLayout layout = (RelativeLayout)getActivity().getLayoutInflater()
                .inflate(R.layout.confirm_delete_portfolio_dialog, null, false);
        ConfirmDeletePortfolioDialogBinding viewBinding = ConfirmDeletePortfolioDialogBinding.bind(layout);
        TextView title = viewBinding.title;

        // Arguments must be set before the dialog is shown; a missing id falls back to -1.
        int portfolioId = getArguments().getInt(EditPortfolioDialog.EXTRA_PORTFOLIO_ID, -1);
        Portfolio portfolio = User.get().getPortfolio(portfolioId);
        // Captured now so the toast can still name the portfolio after it has been deleted.
        String portfolioName = portfolio == null ? "" : portfolio.getName();
        String formattedTitle = App.getAppResources().getString(R.string.confirm_delete, portfolioName);
        title.setText(formattedTitle);
        title.setTypeface(Fonts.get().GOTHAM_MEDIUM());

        return new AlertDialog.Builder(getActivity())
                .setPositiveButton(android.R.string.yes, (dialog, id) -> {
                    User.get().deletePortfolio(portfolioId);
                    Util.showToast(App.getAppResources().getString(R.string.deleted_portfolio, portfolioName));
                    if (getActivity() != null) {
                        FragmentManager manager = getActivity().getSupportFragmentManager();
                        // The edit dialog is shown under this tag by
                        // PortfolioDrawerItemViewHolder; closing it avoids leaving an edit screen
                        // open for a portfolio that no longer exists.
                        Fragment prev = manager.findFragmentByTag("edit_portfolio_dialog");
                        if (prev instanceof EditPortfolioDialog) {
                            ((EditPortfolioDialog) prev).dismiss();
                        }
                    }

                    // Refresh portfolio fragment UI
                    LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(new Intent(PortfolioFragment.ACTION_PORTFOLIO_REFRESH));
                })
                .setNegativeButton(android.R.string.cancel, (dialog, id) -> {

                })
                .setView(layout)
                .create();
    }
}
