// Stand-in for the AWS Mobile SDK (com.amazonaws.auth): the Cognito server can't be had, so it only keeps the pool it names.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider {

    private final String identityPoolId;

    /**
     * Context and region are ignored; the real provider uses them to get credentials from Cognito.
     */
    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
        this.identityPoolId = identityPoolId;
    }
}
