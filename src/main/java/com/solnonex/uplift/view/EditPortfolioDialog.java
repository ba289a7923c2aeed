/*
 * Lets the user rename or delete the portfolio whose id is passed in the arguments under
 * EXTRA_PORTFOLIO_ID. The name field starts with the current name. The delete icon refuses to
 * remove the last portfolio, and otherwise opens ConfirmDeletePortfolioDialog with the same
 * arguments, which closes this dialog if the deletion goes ahead. The positive button renames only
 * when the text is non-blank and differs from the old name.
 */
package com.solnonex.uplift.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.solnonex.uplift.App;
import com.solnonex.uplift.R;
import com.solnonex.uplift.databinding.EditPortfolioDialogBinding;
import com.solnonex.uplift.user.Portfolio;
import com.solnonex.uplift.user.User;
import com.solnonex.uplift.util.Fonts;
import com.solnonex.uplift.util.Util;

public class EditPortfolioDialog extends AppCompatDialogFragment {
    /**
     * Argument key for the portfolio id, shared with ConfirmDeletePortfolioDialog, which reads the
     * same bundle.
     */
    public final static String EXTRA_PORTFOLIO_ID = "com.uplift.view.EditPortfolioDialog.portfolio_id";
    private EditPortfolioDialogBinding mViewBinding;
    private EditText mInput;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RelativeLayout layout = (RelativeLayout)getActivity().getLayoutInflater()
                .inflate(R.layout.edit_portfolio_dialog, null, false);
        mViewBinding = EditPortfolioDialogBinding.bind(layout);
        TextView title = mViewBinding.title;
        ImageView deletePortfolio = mViewBinding.deletePortfolio;
        mInput = mViewBinding.portfolioName;

        Util.applyTypefaceRecursively(layout, Fonts.get().GOTHAM_BOOK());
        title.setTypeface(Fonts.get().GOTHAM_MEDIUM());

        Bundle args = getArguments();
        // Without a matching portfolio the old name is empty, so any non-blank input passes the
        // rename check.
        int portfolioId = args.getInt(EXTRA_PORTFOLIO_ID, -1);
        Portfolio portfolio = User.get().getPortfolio(portfolioId);
        final String oldPortfolioName = portfolio == null ? "" : portfolio.getName();

        // Clearing and then appending leaves the cursor after the existing name, ready for
        // editing.
        mInput.setText("");
        mInput.append(oldPortfolioName);
        mInput.post(() -> mInput.requestFocus());

        deletePortfolio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With one portfolio left the user only gets a toast and no confirmation dialog is
                // shown.
                if (User.get().getPortfolios().size() <= 1) {
                    Util.showToast(App.getDefinedString(R.string.you_cant_delete_your_last_portfolio));
                } else if (getActivity() != null) {
                    ConfirmDeletePortfolioDialog confirmDialog = new ConfirmDeletePortfolioDialog();
                    // Reusing the same bundle passes the portfolio id on unchanged.
                    confirmDialog.setArguments(args);
                    confirmDialog.show(getActivity().getSupportFragmentManager(), "confirm_delete_portfolio_dialog");
                }
            }
        });

        return new AlertDialog.Builder(getActivity())
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Skips blank input and names whose trimmed text equals the old name; the
                        // untrimmed text is what gets saved.
                        if (mInput != null && !TextUtils.isEmpty(mInput.getText().toString().trim()) && !mInput.getText().toString().trim().equals(oldPortfolioName)) {
                            User.get().renamePortfolio(portfolioId, mInput.getText().toString());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .setView(layout)
                .create();
    }
}
