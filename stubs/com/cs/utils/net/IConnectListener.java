// Stand-in for the maker's net library (com.cs.utils.net), which is not published:
// the listener that an HTTP request reports to.
package com.cs.utils.net;

import com.cs.utils.net.request.THttpRequest;
import com.cs.utils.net.response.IResponse;

import org.apache.http.HttpResponse;

public interface IConnectListener {

    void onStart(THttpRequest request);

    void onFinish(THttpRequest request, IResponse response);

    void onException(THttpRequest request, int errCode);

    void onException(THttpRequest request, HttpResponse response, int errCode);
}
