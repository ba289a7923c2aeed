/*
 * Stand-in for MoPub's error codes (com.mopub:mopub-sdk-banner); see MoPubView.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_CONNECTION
}
