/*
 * One editable row of the stock alert dialog, made of a numeric threshold field, an above/below
 * toggle and a delete button. Every edit replaces mModel with a new StockAlert instead of changing
 * it in place. StockAlertManagerDialog reads the current alert through getModel when saving, and
 * the delete button asks that dialog to drop this row.
 */
package com.solnonex.uplift.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solnonex.uplift.App;
import com.solnonex.uplift.R;
import com.solnonex.uplift.databinding.StockAlertItemBinding;
import com.solnonex.uplift.stock.StockAlert;
import com.solnonex.uplift.util.Util;

public class StockAlertItemView extends RelativeLayout {
    private StockAlertItemBinding mViewBinding;

    private Button mAboveOrBelowButton;
    private ImageView mDeleteButton;
    private EditText mInput;
    private StockAlert mModel;

    /**
     * The owning dialog receives delete clicks; they are ignored when it is null.
     */
    private StockAlertManagerDialog mManager;

    public StockAlertItemView(Context context, StockAlert model, StockAlertManagerDialog manager) {
        super(context);

        inflate(getContext(), R.layout.stock_alert_item, this);
        mViewBinding = StockAlertItemBinding.bind(this);
        mInput = mViewBinding.input;
        mAboveOrBelowButton = mViewBinding.aboveOrBelow;
        mDeleteButton = mViewBinding.delete;
        mManager = manager;

        setModel(model);

        mDeleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mManager != null) {
                    mManager.deletePressed(StockAlertItemView.this);
                }
            }
        });

        mAboveOrBelowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mModel == null) {
                    return;
                }

                // Each tap flips the type and rebuilds the alert through the builder, which keeps
                // its other fields, then updates the label to match.
                if (mModel.getType() == StockAlert.Type.ABOVE) {
                    mModel = new StockAlert.Builder(mModel).setType(StockAlert.Type.BELOW).build();
                    mAboveOrBelowButton.setText(App.getDefinedString(R.string.below));
                } else {
                    mModel = new StockAlert.Builder(mModel).setType(StockAlert.Type.ABOVE).build();
                    mAboveOrBelowButton.setText(App.getDefinedString(R.string.above));
                }
            }
        });

        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Empty or blank text stores NaN as the value instead of keeping the last
                    // number.
                    String cleaned = editable.toString().trim();
                    if (Util.isEmpty(cleaned)) {
                        mModel = new StockAlert(mModel, Double.NaN);
                        return;
                    }

                    // Every character other than digits and dots is removed first, so "$12.50 "
                    // becomes "12.50" and parses to 12.5. Text such as "1.2.3" or "abc" fails to
                    // parse, the empty catch swallows the error and the previous model stays.
                    cleaned = cleaned.replaceAll("[^0-9.]", "");
                    double newNum = Double.parseDouble(cleaned);
                    if (mModel != null) {
                        mModel = new StockAlert(mModel, newNum);
                    }
                } catch (Exception e) {}
            }
        });
    }

    public StockAlert getModel() {
        return mModel;
    }

    /**
     * Fills the inputs from the model. It runs in the constructor before the listeners are
     * attached, so setting the text here does not trigger the watcher.
     */
    private void setModel(StockAlert model) {
        mModel = model;
        if (mModel == null) return;

        // A NaN value, as used for a new blank alert, shows as an empty field rather than "NaN".
        if (Double.isNaN(model.getValue())) {
            mInput.setText("");
        } else {
            mInput.setText(String.valueOf(model.getValue()));
        }
        mAboveOrBelowButton.setText(App.getDefinedString(mModel.getType() == StockAlert.Type.ABOVE ? R.string.above : R.string.below));
    }
}
