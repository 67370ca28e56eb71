/*
 * Concrete BaseNetRequest with no extra fields; NetExecutor uses it for GET requests.
 */
package com.common.net;

public class SimpleNetRequest extends BaseNetRequest {
}
