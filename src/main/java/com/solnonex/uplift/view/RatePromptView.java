/*
 * Shows a two-step in-app prompt that first asks whether the user enjoys the app, then either
 * offers a store review or asks for feedback by email. The constructor picks the starting state
 * from shouldShowPrompt. The two button listeners move through RateState by calling refresh, which
 * stores the state and rewrites the message and button texts. A persisted boolean keeps the prompt
 * from coming back once a second-step question has been answered either way.
 */
package com.solnonex.uplift.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.solnonex.uplift.App;
import com.solnonex.uplift.R;
import com.solnonex.uplift.databinding.RatePromptBinding;
import com.solnonex.uplift.user.User;
import com.solnonex.uplift.util.Fonts;
import com.solnonex.uplift.util.Util;

public class RatePromptView extends LinearLayout {

    /**
     * Key of the persisted flag read by shouldShowPrompt; either button sets it to true whenever
     * the current state is past INITIAL_PROMPT.
     */
    private static final String DID_INTERACT_WITH_PROMPT = "com.solnonex.uplift.rate.did_dismiss_prompt";

    private RateState mRateState;
    private RatePromptBinding viewBinding;

    /**
     * Transitions: INITIAL_PROMPT goes to RATE_PROMPT on yes and to FEEDBACK_PROMPT on no; from
     * either of those, both buttons end in HIDDEN, with yes first launching the store or the email
     * chooser.
     */
    enum RateState {
        HIDDEN,
        INITIAL_PROMPT,
        RATE_PROMPT,
        FEEDBACK_PROMPT
    }

    public RatePromptView(Context context) {
        this(context, null);
    }

    public RatePromptView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatePromptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.VERTICAL);

        LinearLayout.inflate(getContext(), R.layout.rate_prompt, this);
        viewBinding = RatePromptBinding.bind(this);

        Util.applyTypefaceRecursively(this, Fonts.get().GOTHAM_BOOK());
        viewBinding.rateMsg.setTypeface(Fonts.get().GOTHAM_MEDIUM());
        viewBinding.rateYes.setTypeface(Fonts.get().GOTHAM_MEDIUM());
        viewBinding.rateNo.setTypeface(Fonts.get().GOTHAM_MEDIUM());

        setBackgroundColor(ContextCompat.getColor(context, R.color.white_dayornight));

        // Decided once, at construction; apart from this call, refresh is only reached from the
        // button listeners.
        refresh(shouldShowPrompt() ? RateState.INITIAL_PROMPT : RateState.HIDDEN);

        viewBinding.rateYes.setOnClickListener(view -> {
            // Answering only the first question does not set the flag, so a user who taps yes and
            // then leaves will see the prompt again the next time this view is built.
            if (mRateState != RateState.INITIAL_PROMPT) {
                // Stop showing this prompt once the user has answered the follow-up question
                App.getRemember().putBoolean(DID_INTERACT_WITH_PROMPT, true);
            }
            if (mRateState == RateState.INITIAL_PROMPT) {
                refresh(RateState.RATE_PROMPT);
            } else if (mRateState == RateState.RATE_PROMPT) {
                openPlayStore();
                refresh(RateState.HIDDEN);
            } else if (mRateState == RateState.FEEDBACK_PROMPT) {
                openFeedbackEmail();
                refresh(RateState.HIDDEN);
            } else {
                refresh(RateState.HIDDEN);
            }
        });
        viewBinding.rateNo.setOnClickListener(view -> {
            if (mRateState != RateState.INITIAL_PROMPT) {
                // Stop showing this prompt once the user has answered the follow-up question
                App.getRemember().putBoolean(DID_INTERACT_WITH_PROMPT, true);
            }
            if (mRateState == RateState.INITIAL_PROMPT) {
                refresh(RateState.FEEDBACK_PROMPT);
            } else {
                refresh(RateState.HIDDEN);
            }
        });
    }

    /**
     * All five conditions must hold: portfolio not empty, stocks or alerts added, at least 10 app
     * opens, opens on at least 3 distinct days, and the flag unset; 15 opens spread over only 2
     * days, for example, keeps the prompt hidden.
     */
    public static boolean shouldShowPrompt() {
        return !User.get().getPortfolio().isEmpty()
            && !User.get().hasNotAddedAnyStocksOrAlerts()
            && App.getNumAppOpens() >= 10
            && App.getNumDistinctDaysOpened() >= 3
            && !App.getRemember().getBoolean(DID_INTERACT_WITH_PROMPT, false);
    }

    private void openPlayStore() {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.solnonex.uptick"));
        // startActivity throws when no app handles the market URI; the catch turns that into a log
        // line and a toast instead of a crash.
        try {
            getContext().startActivity(intent);
        } catch (Exception e) {
            Log.e("Uplift", "Couldn't open Play Store");
            Util.showToast(R.string.something_goofed);
        }
    }

    private void openFeedbackEmail() {
        try {
            final String sdk = String.valueOf(Build.VERSION.SDK_INT);
            final String version = String.valueOf(1910);
            // Device info added to the email body as release, SDK level and the fixed number,
            // joined by dashes: Android release "13" on SDK 33 gives "Uplift (13-33-1910)".
            final String info = String.format("Uplift (%s-%s-%s)", Build.VERSION.RELEASE, sdk, version);

            final String subject = App.getDefinedString(R.string.feedback_email_subject);
            final String body = App.getAppContext().getString(R.string.feedback_email_body, info);

            // ACTION_SENDTO with a mailto URI limits handlers to email apps. The recipient is also
            // passed as EXTRA_EMAIL for clients that read it, and the chooser lets the user pick a
            // client each time.
            final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@support-mail.example", null));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@support-mail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, body);

            final Intent chooserIntent = Intent.createChooser(intent, App.getDefinedString(R.string.send_feedback));
            getContext().startActivity(chooserIntent);
        } catch (Exception e) {
            Log.e("Uplift", "Couldn't open email client for feedback");
            Util.showToast(R.string.something_goofed);
        }
    }

    private void refresh(RateState newRateState) {
        mRateState = newRateState;

        // Visibility is reset first so that moving out of HIDDEN shows the view again; only HIDDEN
        // then switches it to GONE.
        setVisibility(VISIBLE);

        if (mRateState == RateState.HIDDEN) {
            setVisibility(GONE);
        }
        else if (mRateState == RateState.INITIAL_PROMPT) {
            viewBinding.rateMsg.setText(R.string.enjoying_the_app);
            viewBinding.rateYes.setText(R.string.yes_exclamation);
            viewBinding.rateNo.setText(R.string.not_really);
        }
        else if (mRateState == RateState.RATE_PROMPT) {
            // RATE_PROMPT and FEEDBACK_PROMPT share the same button labels and differ only in the
            // message.
            viewBinding.rateMsg.setText(R.string.leave_us_a_review);
            viewBinding.rateYes.setText(R.string.ok_sure);
            viewBinding.rateNo.setText(R.string.no_thanks);
        }
        else if (mRateState == RateState.FEEDBACK_PROMPT) {
            viewBinding.rateMsg.setText(R.string.would_you_mind_giving_feedback);
            viewBinding.rateYes.setText(R.string.ok_sure);
            viewBinding.rateNo.setText(R.string.no_thanks);
        }
    }
}
