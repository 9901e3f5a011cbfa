// Stand-in for Google Play services (com.google.android.gms.common), which is not served here.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {

    public GooglePlayServicesNotAvailableException(int errorCode) {
        // The SDK's exception also keeps the code in a public errorCode field; here it is only in
        // the message.
        super("Google Play services error " + errorCode);
    }
}
