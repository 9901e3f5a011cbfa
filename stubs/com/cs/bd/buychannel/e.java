// Stand-in for the maker's install-channel SDK (com.cs.bd.buychannel): its configuration,
// made by the builder e.a, with the statistics logger e.b.
package com.cs.bd.buychannel;

public class e {

    public final String productId;
    public final int statisticId;
    public final String channelId;
    public final boolean test;
    public final String appKey;
    public final String channelType;

    private e(a builder) {
        productId = builder.productId;
        statisticId = builder.statisticId;
        channelId = builder.channelId;
        test = builder.test;
        appKey = builder.appKey;
        channelType = builder.channelType;
    }

    /** Statistics logger. */
    public static class b {
    }

    /** Builder. */
    public static class a {
        private final String productId;
        private final int statisticId;
        private final String channelId;
        private final boolean test;
        private final String appKey;
        private final String channelType;

        public a(String productId, int statisticId, String channelId, b logger, boolean test, String appKey,
                 String channelType) {
            this.productId = productId;
            this.statisticId = statisticId;
            this.channelId = channelId;
            this.test = test;
            this.appKey = appKey;
            this.channelType = channelType;
        }

        /** Build. */
        public e a() {
            return new e(this);
        }
    }
}
