// Stand-in for the maker's net library (com.cs.utils.net): a finished response; getResponse() is the body.
package com.cs.utils.net.response;

public interface IResponse {

    Object getResponse();
}
