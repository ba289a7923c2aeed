/*
 * Dialog for editing every alert of one ticker, which is passed in the TICKER_ARG argument. It
 * builds a StockAlertItemView row for each stored alert, or a single blank below-price row when
 * there are none, keeps the rows in mViews and mirrors that list into the alerts container. The
 * add button appends rows and deletePressed removes them. Confirming replaces the ticker's stored
 * alerts with the valid row models, unless the new total would pass the free limit without the
 * unlimited-alerts purchase; then nothing is saved and the billing screen opens.
 */
package com.solnonex.uplift.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.solnonex.uplift.App;
import com.solnonex.uplift.R;
import com.solnonex.uplift.billing.BillingActivity;
import com.solnonex.uplift.billing.UpliftBillingV2;
import com.solnonex.uplift.databinding.StockAlertContainerBinding;
import com.solnonex.uplift.stock.StockAlert;
import com.solnonex.uplift.user.User;
import com.solnonex.uplift.util.Fonts;
import com.solnonex.uplift.util.Util;

import java.util.ArrayList;
import java.util.List;

public class StockAlertManagerDialog extends AppCompatDialogFragment {
    public static String TICKER_ARG = "com.solnonex.view.StockAlertManagerDialog.ticker";

    private String mTicker;
    private List<StockAlertItemView> mViews;

    private StockAlertContainerBinding mViewBinding;
    private LinearLayout mAlertsContainer;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A missing ticker argument falls back to an empty string.
        mTicker = getArguments().getString(TICKER_ARG, "");
        String title = App.getAppResources().getString(R.string.alerts_for_x, mTicker);

        LinearLayout container = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.stock_alert_container, null);
        mViewBinding = StockAlertContainerBinding.bind(container);
        TextView titleText = mViewBinding.title;
        ImageView addAlertButton = mViewBinding.addAlert;
        mAlertsContainer = mViewBinding.alerts;

        Util.applyTypefaceRecursively(container, Fonts.get().GOTHAM_BOOK());
        titleText.setTypeface(Fonts.get().GOTHAM_MEDIUM());

        titleText.setText(title);

        mViews = new ArrayList<>();

        List<StockAlert> alerts = User.get().getAlerts(mTicker);
        if (!Util.isEmpty(alerts)) {
            for (StockAlert a : alerts) {
                StockAlertItemView view = new StockAlertItemView(getActivity(), a, this);
                mViews.add(view);
            }
        } else {
            // The blank row uses NaN so that its input starts empty.
            StockAlert newAlert = new StockAlert(mTicker, StockAlert.Field.PRICE, StockAlert.Type.BELOW, Double.NaN);
            StockAlertItemView view = new StockAlertItemView(getActivity(), newAlert, this);
            mViews.add(view);
        }
        refreshAlertViews();

        addAlertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StockAlert newAlert = new StockAlert(mTicker, StockAlert.Field.PRICE, StockAlert.Type.BELOW, Double.NaN);
                StockAlertItemView view2 = new StockAlertItemView(getActivity(), newAlert, StockAlertManagerDialog.this);
                mViews.add(view2);
                refreshAlertViews();
            }
        });

        return new AlertDialog.Builder(getActivity())
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            saveAlerts();
                        }
                    })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing
                        }
                    })
                .setView(container)
                .create();
    }

    /**
     * Net change in the user's total alert count, which reduces to rows to save minus the ticker's
     * stored alerts: with 5 alerts in total, 2 of them for this ticker, and 3 valid rows, 5 - 2 +
     * 3 - 5 = 1, so one alert counts as added.
     */
    private int getNumNewAlerts() {
        int originalNumAlerts = User.get().getAlerts().size();
        return originalNumAlerts - User.get().getNumAlertsForTicker(mTicker) + getAlertsToSave().size() - originalNumAlerts;
    }

    /**
     * The new total is allowed if it does not grow or is at most 8; otherwise it needs unlimited
     * alerts. With 7 alerts in total, 1 for this ticker, and 3 valid rows, the new total is 9,
     * which is above both 7 and 8.
     */
    private boolean canSaveAlerts() {
        int originalNumAlerts = User.get().getAlerts().size();
        int newNumAlerts = originalNumAlerts - User.get().getNumAlertsForTicker(mTicker) + getAlertsToSave().size();
        if (newNumAlerts <= originalNumAlerts) {
            return true;
        }

        if (newNumAlerts <= 8) {
            return true;
        }

        return UpliftBillingV2.get().hasUnlimitedAlerts();
    }

    private void refreshAlertViews() {
        if (mAlertsContainer == null || mViews == null) {
            return;
        }

        // Rebuilds the container from mViews so that the on-screen order matches the list.
        mAlertsContainer.removeAllViews();
        for (StockAlertItemView v : mViews) {
            mAlertsContainer.addView(v);
        }
    }

    public void deletePressed(StockAlertItemView view) {
        // Refreshes only when the row was actually in the list.
        if (mViews != null && mViews.remove(view)) {
            refreshAlertViews();
        }
    }

    private List<StockAlert> getAlertsToSave() {
        List<StockAlert> ret = new ArrayList<>();
        for (StockAlertItemView v : mViews) {
            // Rows whose model fails StockAlert.isValid are left out of the save and out of both
            // counts.
            if (v != null && StockAlert.isValid(v.getModel())) {
                ret.add(v.getModel());
            }
        }
        return ret;
    }

    private void saveAlerts() {
        // Both flags are computed before the alerts are replaced; afterwards the stored count
        // already includes the change and the difference would read as zero.
        boolean alertAdded = getNumNewAlerts() > 0;
        boolean alertRemoved = getNumNewAlerts() < 0;

        if (canSaveAlerts()) {
            // The ticker's existing alerts are cleared first so that edited or deleted rows do not
            // remain next to the new ones.
            User.get().clearAlertsForTicker(mTicker);
            for (StockAlert a : getAlertsToSave()) {
                User.get().addAlert(a);
            }

            if (alertAdded) {
                Util.showToast(App.getDefinedString(R.string.alert_added));
            } else if (alertRemoved) {
                Util.showToast(App.getDefinedString(R.string.alert_removed));
            }
        } else {
            // Nothing from the rows is stored on this path, so the edits are lost once the dialog
            // closes.
            Util.showToast(R.string.no_more_free_alerts);
            startActivity(new Intent(getActivity(), BillingActivity.class));
        }
    }
}
