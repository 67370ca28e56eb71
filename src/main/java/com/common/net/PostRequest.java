/*
 * Body-carrying BaseNetRequest for POST. NetExecutor fills it from Request2.getBodyContentType and
 * getBody, and the body may be null when there are no params.
 */
package com.common.net;

public class PostRequest extends BaseNetRequest {
    private byte[] body;

    private String contentType;

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public byte[] getBody() {
        return body;
    }

    public String getContentType() {
        return contentType;
    }
}
