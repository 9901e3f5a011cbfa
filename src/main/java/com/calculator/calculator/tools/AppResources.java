package com.calculator.calculator.tools;

import com.calculator.scientific.pro.R;

/**
 * 工具包读取的应用资源
 */
public class AppResources {

    public static class Strings {
        public static final int cfg_commerce_ad_request_product_key = R.string.cfg_commerce_ad_request_product_key;
        public static final int cfg_commerce_ad_request_access_key = R.string.cfg_commerce_ad_request_access_key;
        public static final int cfg_commerce_cid = R.string.cfg_commerce_cid;
        public static final int cfg_commerce_data_channel = R.string.cfg_commerce_data_channel;
    }

    public static class Integers {
        public static final int cfg_commerce_statistic_id_105 = R.integer.cfg_commerce_statistic_id_105;
    }
}
