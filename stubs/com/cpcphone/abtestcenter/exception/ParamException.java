// Stand-in for the maker's A/B client (com.cpcphone.abtestcenter): a request with bad parameters.
package com.cpcphone.abtestcenter.exception;

public class ParamException extends Exception {

    public ParamException(String message) {
        super(message);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
