package com.calculator.calculator.tools.commerce;

import com.calculator.calculator.tools.AppResources;
import com.calculator.calculator.tools.ContextHolder;

/**
 * 变现相关的配置项
 *
 */
public class CommerceConfig {

	/**
	 * 广告请求的product key
	 *
	 */
	public static final String requestProductKey = ContextHolder.getContext().getString(AppResources.Strings.cfg_commerce_ad_request_product_key);
	/**
	 * 广告请求的access key
	 *
	 */
	public static final String requestAccessKey = ContextHolder.getContext().getString(AppResources.Strings.cfg_commerce_ad_request_access_key);

	/**
	 * 产品CID
	 */
	public static final int cid = Integer.valueOf(ContextHolder.getContext().getString(AppResources.Strings.cfg_commerce_cid));

	/**
	 * 渠道ID
	 */
	public static final int dataChannel = Integer.valueOf(ContextHolder.getContext().getString(AppResources.Strings.cfg_commerce_data_channel));

	/**
	 * 产品分析CID.
	 */
	public static int statisticId = ContextHolder.getContext().getResources().getInteger(AppResources.Integers.cfg_commerce_statistic_id_105);
}
