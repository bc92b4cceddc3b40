/*
 * Immutable message payload posted by RetryOnCompleteListener: an AccountRecord plus three
 * numbers, which that listener fills from version, level and limit in that order.
 */
package api.internal.signin;

import account.parcel.AccountRecord;

public final class RetryRequest {
    public final AccountRecord record;
    public final int statusCode;
    public final long delayMillis;
    public final int maxAttempts;

    public RetryRequest(AccountRecord AccountRecord, int statusCode, long delayMillis, int maxAttempts) {
        this.record = AccountRecord;
        this.statusCode = statusCode;
        this.delayMillis = delayMillis;
        this.maxAttempts = maxAttempts;
    }
}
