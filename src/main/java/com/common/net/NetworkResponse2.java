/*
 * Raw response from an engine: status code, body bytes, and the headers both as a list and as a
 * case-insensitive map. The public constructor derives the map from the list. NetExecutor treats a
 * null header list as a failed response.
 */
package com.common.net;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NetworkResponse2 {

    public final int statusCode;

    public final byte[] data;

    public final Map<String, String> headers;

    public final List<Header2> headerList;

    public NetworkResponse2(int statusCode, byte[] data, boolean notModified,
                            long networkTimeMs, List<Header2> headers) {
        this(statusCode, data, toHeaderMap(headers), headers, notModified, networkTimeMs);
    }

    /**
     * A null list gives a null map and an empty list gives an empty map. Otherwise, names are
     * matched ignoring case, so "content-type" finds "Content-Type". A repeated name keeps the
     * last value.
     */
    private static Map<String, String> toHeaderMap(List<Header2> headerList) {
        if (headerList == null) {
            return null;
        }
        if (headerList.isEmpty()) {
            return Collections.emptyMap();
        }

        Map<String, String> headerMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        for (Header2 h : headerList) {
            headerMap.put(h.getName(), h.getValue());
        }
        return headerMap;
    }

    private NetworkResponse2(int statusCode, byte[] data, Map<String, String> headersMap, List<Header2> headerList
            , boolean notModified,
                             long networkTimeMs) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headersMap;
        if (headerList == null) {
            this.headerList = null;
        } else {
            // Callers get a read-only view; changes made through it are rejected.
            this.headerList = Collections.unmodifiableList(headerList);
        }
    }

    public interface ResponseCallback {
        void onResult(NetworkResponse2 response);
    }
}
