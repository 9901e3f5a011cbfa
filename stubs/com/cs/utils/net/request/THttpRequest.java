// Stand-in for the maker's net library (com.cs.utils.net): an HTTP GET request, its url and headers.
package com.cs.utils.net.request;

import java.util.HashMap;
import java.util.Map;

public class THttpRequest {

    private final String url;
    private final Map<String, String> headers;

    public THttpRequest(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers == null ? new HashMap<String, String>() : headers;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
