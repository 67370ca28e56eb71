package com.common.net.netlog;

import com.android.volley.toolbox.HttpHeaderParser;
import com.common.net.NetOptions;
import com.common.net.NetworkResponse2;

import java.util.Map;

public class HeaderParser {

    /**
     * The options that a parsed result keeps of its response: its headers.
     */
    public static NetOptions cacheEntry(NetworkResponse2 response) {
        NetOptions options = new NetOptions();
        options.headers = response.headerList;
        return options;
    }

    /**
     * The charset that Content-Type names, or HTTP's default, ISO-8859-1.
     */
    public static String charset(Map<String, String> headers) {
        return HttpHeaderParser.parseCharset(headers);
    }
}
