/*
 * Holder for response options: a header list, and params that start as an empty map which cannot
 * be modified.
 */
package com.common.net;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class NetOptions {
    public List<Header2> headers;

    public Map<String, String> params = Collections.emptyMap();
}
