// Stand-in for the maker's ad SDK (com.cs.bd.ad), which is not published and whose ad server can't be had.
// The parameters of one load.
package com.cs.bd.ad.params;

import android.content.Context;

import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.sdk.MoPubAdConfig;

public class AdSdkParamsBuilder {

    public final Context context;
    public final int moduleId;
    public final AdSdkManager.ILoadAdvertDataListener listener;
    public final AdSdkManager.IAdControlInterceptor interceptor;
    public final OuterAdLoader outerAdLoader;
    public final int returnAdCount;

    private AdSdkParamsBuilder(Builder builder) {
        context = builder.context;
        moduleId = builder.moduleId;
        listener = builder.listener;
        interceptor = builder.interceptor;
        outerAdLoader = builder.outerAdLoader;
        returnAdCount = builder.returnAdCount;
    }

    public static class Builder {
        private final Context context;
        private final int moduleId;
        private final AdSdkManager.ILoadAdvertDataListener listener;
        private AdSdkManager.IAdControlInterceptor interceptor;
        private OuterAdLoader outerAdLoader;
        private int returnAdCount = 1;

        public Builder(Context context, int moduleId, String buyChannel, int userFrom, String keyWord,
                       AdSdkManager.ILoadAdvertDataListener listener) {
            this.context = context;
            this.moduleId = moduleId;
            this.listener = listener;
        }

        public Builder isNeedDownloadBanner(boolean value) {
            return this;
        }

        public Builder isNeedDownloadIcon(boolean value) {
            return this;
        }

        public Builder isNeedPreResolve(boolean value) {
            return this;
        }

        public Builder isPreResolveBeforeShow(boolean value) {
            return this;
        }

        public Builder returnAdCount(int count) {
            returnAdCount = count;
            return this;
        }

        public Builder useThreadPool(boolean value) {
            return this;
        }

        public Builder adControlInterceptor(AdSdkManager.IAdControlInterceptor value) {
            interceptor = value;
            return this;
        }

        public Builder cdays(int days) {
            return this;
        }

        public Builder moPubAdConfig(MoPubAdConfig config) {
            return this;
        }

        public Builder adPosition(int position) {
            return this;
        }

        public Builder outerAdLoader(OuterAdLoader loader) {
            outerAdLoader = loader;
            return this;
        }

        public Builder supportAdTypeArray(AdSet set) {
            return this;
        }

        public AdSdkParamsBuilder build() {
            return new AdSdkParamsBuilder(this);
        }
    }
}
