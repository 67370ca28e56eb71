package com.common.net;

/**
 * Thrown by a request's getHeaders or getBody when it cannot supply them.
 */
public class AuthFailureError extends VolleyError {
    public AuthFailureError(String message) {
        super(message);
    }
}
