/*
 * Stand-in for the MoPub banner view (com.mopub:mopub-sdk-banner). The served SDK can't be used:
 * its dependencies (androidx.media2) are not served here, and MoPub's ad server is gone. This view
 * keeps the members the app calls; as no ad server answers, every load reports a failure to the
 * listener, and the view shows nothing.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {

    public enum MoPubAdSize { MATCH_VIEW }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private BannerAdListener mBannerAdListener;
    private MoPubAdSize mAdSize = MoPubAdSize.MATCH_VIEW;
    private String mAdUnitId;

    public MoPubView(Context context) {
        this(context, null);
    }

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerAdListener getBannerAdListener() {
        return mBannerAdListener;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        mBannerAdListener = listener;
    }

    public MoPubAdSize getAdSize() {
        return mAdSize;
    }

    public void setAdSize(MoPubAdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mBannerAdListener != null) {
                mBannerAdListener.onBannerFailed(this, MoPubErrorCode.NO_CONNECTION);
            }
        });
    }

    public void destroy() {
        mBannerAdListener = null;
        removeAllViews();
    }
}
