// Stand-in for the maker's http library (com.base.http), which is not published.
// Builds a request: base url, path, headers and query parameters.
package com.base.http;

import com.base.http.request.Request;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestBuilder {

    private String url = "";
    private String path = "";
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();

    public static RequestBuilder create() {
        return new RequestBuilder();
    }

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder path(String path) {
        this.path = path;
        return this;
    }

    /** A header, sent only when enabled. */
    public RequestBuilder header(boolean enabled, String name, String value) {
        if (enabled) {
            headers.put(name, value);
        }
        return this;
    }

    public RequestBuilder addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public RequestBuilder param(String name, String value) {
        params.put(name, value);
        return this;
    }

    public Request build() {
        return new Request(url + path, headers, params);
    }
}
