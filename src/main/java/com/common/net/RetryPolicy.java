/*
 * Supplies a request's timeout and its initial retry count; Request2 reads both values.
 */
package com.common.net;

public interface RetryPolicy {

    int getCurrentTimeout();

    int getCurrentRetryCount();

}
