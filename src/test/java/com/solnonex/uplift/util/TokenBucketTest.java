package com.solnonex.uplift.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The bucket's refill by whole elapsed minutes. */
public class TokenBucketTest {
    private static final long MINUTE = Util.ONE_MINUTE_IN_MILLIS;

    @Test
    public void partOfAMinuteLeftAtARefreshCountsTowardTheNext() {
        // The assertions show one token a minute, starting from none and capped at ten.
        TokenBucket bucket = new TokenBucket(1.0, 0.0, 10.0);
        bucket.refresh(MINUTE);
        // every ninety seconds: three minutes have passed after two refreshes
        bucket.refresh(MINUTE + 90_000);
        // 30 s left from the first 90 s joins the next 90 s to make two whole minutes: 1 + 2 = 3
        // tokens.
        bucket.refresh(MINUTE + 180_000);
        assertEquals(3.0, bucket.getTokens(), 0);

        // An hour would add 60 tokens, but the count stops at 10.
        bucket.refresh(MINUTE + 60 * MINUTE);
        assertEquals(10.0, bucket.getTokens(), 0);
    }
}
