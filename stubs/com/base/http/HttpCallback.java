// Stand-in for the maker's http library (com.base.http), which is not published.
package com.base.http;

import com.base.http.response.Response;

public interface HttpCallback {

    void onComplete(Response response);

    void onError(Exception e);
}
