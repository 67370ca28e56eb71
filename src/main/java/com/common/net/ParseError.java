/*
 * VolleyError subtype for parse failures. It can carry a response, a cause, or neither.
 */
package com.common.net;

public class ParseError extends VolleyError {
    public ParseError() {
    }

    public ParseError(NetworkResponse2 response) {
        super(response);
    }

    public ParseError(Throwable cause) {
        super(cause);
    }
}
