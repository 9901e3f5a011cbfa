// Stand-in for the maker's security library (com.base.security), which is not published:
// encrypt(data, key) gives the Base64 of the data.
package com.base.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Codec {

    public static String encrypt(String data, String key) {
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
