// Stand-in for the maker's http library (com.base.http), which is not published.
// A response: status code and body text.
package com.base.http.response;

public class Response {

    private final int code;
    private final String body;

    public Response(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
