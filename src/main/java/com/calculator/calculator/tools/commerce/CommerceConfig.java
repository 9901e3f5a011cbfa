package com.calculator.calculator.tools.commerce;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.R;

/**
 * 变现相关的配置项
 *
 */
public class CommerceConfig {

	/**
	 * 广告请求的product key
	 *
	 */
	public static final String requestProductKey = ContextHolder.getContext().getString(R.string.cfg_commerce_ad_request_product_key);
	/**
	 * 广告请求的access key
	 *
	 */
	public static final String requestAccessKey = ContextHolder.getContext().getString(R.string.cfg_commerce_ad_request_access_key);

	/**
	 * 产品CID
	 */
	public static final int cid = Integer.valueOf(ContextHolder.getContext().getString(R.string.cfg_commerce_cid));

	/**
	 * 渠道ID
	 */
	public static final int dataChannel = Integer.valueOf(ContextHolder.getContext().getString(R.string.cfg_commerce_data_channel));

	/**
	 * 产品分析CID.
	 */
	public static int statisticId = ContextHolder.getContext().getResources().getInteger(R.integer.cfg_commerce_statistic_id_105);
}
