/*
 * Shows the dialog for creating a new portfolio, or a prompt to buy more portfolios when the user
 * already has two or more and has not bought unlimited portfolios. One inflated layout holds both
 * the name field and the buy prompt, and the limit check decides which of them is visible.
 * Confirming a non-blank name creates an empty portfolio, makes it the active one and broadcasts a
 * refresh to the portfolio screen. The buy button opens the billing screen and closes the dialog.
 */
package com.solnonex.uplift.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solnonex.uplift.App;
import com.solnonex.uplift.PortfolioFragment;
import com.solnonex.uplift.R;
import com.solnonex.uplift.billing.BillingActivity;
import com.solnonex.uplift.billing.UpliftBillingV2;
import com.solnonex.uplift.databinding.AddPortfolioDialogBinding;
import com.solnonex.uplift.user.Portfolio;
import com.solnonex.uplift.user.User;
import com.solnonex.uplift.util.Fonts;
import com.solnonex.uplift.util.Util;

import java.util.ArrayList;

public class AddPortfolioDialog extends AppCompatDialogFragment {
    /**
     * Kept as a field so the positive-button callback, which runs after onCreateDialog returns,
     * can read what was typed.
     */
    private EditText mInput;
    private AddPortfolioDialogBinding mViewBinding;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout content = (LinearLayout) getActivity().getLayoutInflater()
                .inflate(R.layout.add_portfolio_dialog, null, false);
        mViewBinding = AddPortfolioDialogBinding.bind(content);

        // Bind views
        TextView title = mViewBinding.title;
        mInput = mViewBinding.input;
        TextView buyPrompt = mViewBinding.buyPrompt;
        Button buyButton = mViewBinding.buyButton;

        // Apply typefaces
        Util.applyTypefaceRecursively(content, Fonts.get().GOTHAM_BOOK());
        title.setTypeface(Fonts.get().GOTHAM_MEDIUM());
        buyButton.setTypeface(Fonts.get().GOTHAM_MEDIUM());

        // Decide which prompt to show
        if (User.get().getPortfolios().size() >= 2 && !UpliftBillingV2.get().hasUnlimitedPortfolios()) {
            title.setText(R.string.portfolio_buy_title);
            buyPrompt.setText(App.getAppResources().getString(R.string.portfolio_buy_prompt, User.get().getPortfolios().size()));
            buyPrompt.setVisibility(View.VISIBLE);
            buyButton.setVisibility(View.VISIBLE);
            mInput.setVisibility(View.GONE);
        } else {
            buyPrompt.setVisibility(View.GONE);
            buyButton.setVisibility(View.GONE);
            mInput.setVisibility(View.VISIBLE);
        }

        // Focus on input
        mInput.post(() -> mInput.requestFocus());

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setPositiveButton(android.R.string.yes, (dialog1, id) -> {
                    // Blank or whitespace-only names are ignored and the dialog just closes; the
                    // trimmed text is the name that gets stored and shown.
                    if (mInput != null && !TextUtils.isEmpty(mInput.getText().toString().trim())) {
                        String newPortfolioName = mInput.getText().toString().trim();
                        Portfolio newPortfolio = new Portfolio(newPortfolioName, new ArrayList<>());
                        User.get().addPortfolio(newPortfolio);
                        Util.showToast(App.getAppResources().getString(R.string.created_portfolio_x, newPortfolioName));

                        // Switch to new portfolio
                        User.get().setActivePortfolio(newPortfolio);

                        // Refresh portfolio fragment UI
                        LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(new Intent(PortfolioFragment.ACTION_PORTFOLIO_REFRESH));
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog1, id) -> {

                })
                .setView(content)
                .create();

        // Set after create() so the listener can dismiss the dialog it belongs to; the activity
        // check skips the click when the fragment is no longer attached.
        buyButton.setOnClickListener(v -> {
            Activity context = getActivity();
            if (context != null) {
                Intent intent = new Intent(context, BillingActivity.class);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });

        return dialog;
    }
}
