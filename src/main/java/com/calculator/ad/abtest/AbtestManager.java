/*
 * Fetches A/B test configuration for the type ids in abtestTypeIds from AbtestCenterService,
 * caches the parsed AbtestBean in a file, and answers getConfiguration from that cache or from
 * defaults. forceUpdate requests at once when the network is up. Otherwise it registers a
 * connectivity receiver that requests when the network returns, unless a cached bean already
 * exists. A successful reply that carries data is saved and announced by broadcast, and the
 * receiver is unregistered. Failures go through retryRequest, which caps attempts with a counter
 * in shared preferences. The cache file and the receiverRegistered flag tie the methods together.
 */
package com.calculator.ad.abtest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.sdk.ChannelHelper;
import com.calculator.calculator.tools.commerce.CommerceConfig;
import com.calculator.calculator.tools.config.AppConfig;
import com.calculator.calculator.tools.install.InstallInfo;
import com.calculator.calculator.tools.test.debug.DebugConfig;
import com.calculator.calculator.tools.utils.AppInfoUtils;
import com.calculator.calculator.tools.utils.DeviceInfo;
import com.calculator.calculator.tools.utils.FileUtils;
import com.calculator.calculator.tools.utils.LogUtils;
import com.calculator.calculator.tools.utils.NetworkUtils;
import com.calculator.calculator.tools.utils.PreferenceUtils;
import com.cpcphone.abtestcenter.AbtestCenterService;
import com.cpcphone.abtestcenter.exception.ParamException;
import com.cs.bd.ad.AdSdkApi;
import com.cs.utils.net.request.THttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * abtest管理器
 *
 */
public class AbtestManager {

	/**
	 * These ids are mutable statics, but abtestTypeIds and NEWS_CONFIG copy their values when the
	 * class initializes, so reassigning one later changes neither of them.
	 */
	public static int typeId212 = 212;
	public static int typeId213 = 213;
	public static int typeId214 = 214;
	public static int typeId215 = 215;
	public static int typeId216 = 216;
	public static int typeId217 = 217;
	public static int typeId256 = 256;
	public static int typeId301 = 301;
	public static int typeId344 = 344;
	public static int typeId358 = 358;
	public static int typeIdScanning396 = 396;// 扫描相关配置
	public static int typeId427 = 427;
	// 抽屉新闻入口开关（show_news_entrance）所在的配置
	public static int NEWS_CONFIG = typeId344;
	
	/**
	 * Every id here is sent with each request; getConfiguration still answers other ids, from
	 * defaults.
	 */
	public static int[] abtestTypeIds = {
		typeId212,
			typeId213,
			typeId214,
			typeId215,
			typeId216,
			typeId217,
			typeId256,
			typeId301,
			typeId344,
			typeId358,
			typeIdScanning396,
			typeId427,
	};
	/**
	 * FileUtils file holding the serialized AbtestBean; every non-null read in this class counts
	 * as data already being present.
	 */
	public static String dataFileName = "abtestinfo.dat";
	
	private static AbtestManager instance = null;
	
	public static AbtestManager getInstance() {
		if (instance == null) {
			instance = new AbtestManager();
		}
		
		return instance;
	}
	
	
	/**
	 * Guards against double registration; only the success callback clears it, after
	 * unregistering.
	 */
	private boolean receiverRegistered = false;
	public void forceUpdate() {
		// 如果此时有网络，则强制获取ABtest信息，如果没有网络，则注册网络变化的广播，返回
		boolean networkAvailable = NetworkUtils.isNetworkAvailable(ContextHolder.getContext());
		if (!networkAvailable) {
			LogUtils.log("\u4e70\u91cf\u4fe1\u606f\u66f4\u65b0\uff0c\u5f3a\u5236\u83b7\u53d6ABtest\u4fe1\u606f\uff0c\u6ca1\u6709\u7f51\u7edc\uff0c\u8fd4\u56de");
			registerNetworkReceiver();
			return;
		} else {
			LogUtils.log("\u4e70\u91cf\u4fe1\u606f\u66f4\u65b0\uff0c\u5f3a\u5236\u83b7\u53d6ABtest\u4fe1\u606f");
			requestAbtest();
		}
		
	}
	
	
	/**
	 * The request time is saved after requestConfig returns, even when requestConfig caught a
	 * ParamException.
	 */
	private void requestAbtest() {
		int cid = CommerceConfig.cid;
		int statisticId = CommerceConfig.statisticId;
		
		int versionCode = AppInfoUtils.getVersionCode(ContextHolder.getContext(), AppConfig.PrimaryPackage.packageName);
		String device = DeviceInfo.getDeviceImei(ContextHolder.getContext());
		
		int cDays = AdSdkApi.calculateCDays(ContextHolder.getContext(), InstallInfo.getInstallTime(ContextHolder.getContext()));
		
		com.cs.bd.buychannel.buyChannel.bean.a buyChannelBean = ChannelHelper.getBuyChannelBean();
		int userFrom = buyChannelBean.d();
		String utmSource = buyChannelBean.g();
		
		String androidId = Settings.Secure.getString(ContextHolder.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		
		requestConfig(
				cid, 
				statisticId, 
				versionCode, 
				device, 
				utmSource, 
				userFrom, 
				cDays, 
				androidId, 
				ContextHolder.getContext());
		
		LogUtils.log("\u6b63\u5728\u8bf7\u6c42abtest\u914d\u7f6e\u4e2d  userFrom= " + userFrom + " utmSource= " + utmSource);
		
		saveLatestRequestTime();
	}

	/**
	 * 请求AB test 配置信息
	 */
	private void requestConfig(int cid,
			int statisticId,
			int versionCode,
			String imei,
			String gpAdvertisingId,
			int userSrc,
			int cDays,
			String androidId,
			Context context) {
		
		int[] ids = abtestTypeIds;
		
		// The entrance is TEST when DebugConfig.sServerAbEntranceTest is set, otherwise
		// MAIN_PACKAGE.
		AbtestCenterService service = new AbtestCenterService.Builder()
				.a(ids)
				.a(cid)
				.b(statisticId)
				.c(versionCode)
				.a(imei)
				.b(gpAdvertisingId)
				.d(userSrc)
				.a(DebugConfig.sServerAbEntranceTest ? AbtestCenterService.Builder.Entrance.TEST : AbtestCenterService.Builder.Entrance.MAIN_PACKAGE)
				.e(cDays)
				.c(androidId)
				.a(context);
		
		try {
			
			service.a(new AbtestCenterService.a() {
				
				@Override
				public void a(String abtestResultData) {
					//abtestResultData即为服务器返回数据
					
					saveResponse(abtestResultData);
					// unregisterReceiver throws IllegalArgumentException for a receiver that is
					// not registered, hence the flag check; this runs even when saveResponse
					// stored nothing.
					if (receiverRegistered) {
						ContextHolder.getContext().unregisterReceiver(connectivityReceiver);
						receiverRegistered = false;
					}
				}
				
				@Override
				public void a(THttpRequest request, String response, int code) {
					LogUtils.log("error", "response : " + response + " code :" + code);
					retryRequest();
				}

				@Override
				public void a(THttpRequest request, int code) {
					LogUtils.log("error", "code : " + code);
					retryRequest();
				}
			});
		} catch (ParamException e) {
			// A ParamException is only logged; no retry or receiver registration follows.
			LogUtils.error("error", e.getErrorMessage());
		}
	}
	/** 
	 * 什么时候重新请求
	 *
	 */
	private void retryRequest() {
		AbtestBean abtestBean = (AbtestBean) FileUtils.readObject(ContextHolder.getContext(), dataFileName);
		//如果本地有数据，则不重新请求
		if (abtestBean != null) {
			return;
		}
		// The count is -1 when the key is absent, so retries run at -1, 0 and 1, saving 0, 1 and
		// 2. That allows at most three retries, and because preferences persist and this class
		// never lowers the value, the limit carries across restarts.
		int times = getRepeatRequestTimes();
		if (times < 2) {
			LogUtils.log("\u7b26\u5408\u91cd\u65b0\u8bf7\u6c42Abtest\u6761\u4ef6\uff0c\u91cd\u65b0\u8bf7\u6c42");

			requestAbtest();
			times++;
			saveRepeatRequestTimes(times);
		}
	}
	/** 
	 * 注册网络变化的广播
	 *
	 */
	private void registerNetworkReceiver() {
		if (receiverRegistered) {
			return;
		}
		AbtestBean abtestBean = (AbtestBean) FileUtils.readObject(ContextHolder.getContext(), dataFileName);
		//如果本地有数据，则不注册广播
		if (abtestBean != null) {
			return;
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		
		ContextHolder.getContext().registerReceiver(connectivityReceiver, intentFilter);
		receiverRegistered = true;
	}
	/**
	 * Stays registered until a successful reply. Each connectivity broadcast that finds the
	 * network up and no cached bean starts another request, so several changes before a reply give
	 * several requests.
	 */
	private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean networkAvailable = NetworkUtils.isNetworkAvailable(ContextHolder.getContext());
			if (networkAvailable) {
				
				AbtestBean abtestBean = (AbtestBean) FileUtils.readObject(ContextHolder.getContext(), dataFileName);
				//如果本地有数据，则不请求
				if (abtestBean != null) {
					return;
				}
				
				LogUtils.log("\u7f51\u7edc\u53d8\u4e3a\u53ef\u7528\uff0c\u672c\u5730\u8fd8\u6ca1\u6709abtest\u4fe1\u606f\uff0c\u8bf7\u6c42abtest\u4fe1\u606f");
				requestAbtest();
			}
		}
	};
	
	private void saveResponse(String abtest) {
		try {
			// On a parse error, or a reply without "datas", nothing is written, no broadcast is
			// sent and no retry follows.
			AbtestBean bean = AbtestBean.parse(new JSONObject(abtest));
			if (bean.getmData() == null) {
				return;
			}

			// Written before notifyAbtestReady, which reads the bean back through getConfiguration
			// to get the scanning config.
			FileUtils.writeObject(ContextHolder.getContext(), dataFileName, bean);
			notifyAbtestReady();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The cache file is read on every call; with no file, the bean from AbtestBean.getDefaultBean
	 * is searched instead.
	 */
	public AbtestConfigurationBean getConfiguration(int typeId) {
		AbtestConfigurationBean configurationBean = null;
		
		AbtestBean localData = (AbtestBean) FileUtils.readObject(ContextHolder.getContext(), dataFileName);
		AbtestBean data;
		if (localData != null) {
			data = localData;
		} else {
			data = AbtestBean.getDefaultBean();
		}
		
		AbtestInfoBean[] infos = data.getmData().getmInfos();
		
		// The loop does not stop at a match, so the last info with this type id wins. For example,
		// infos [344 with cfg A, 344 with null cfg] leave null, and the default from
		// DefaultConfigProvider is returned.
		for (AbtestInfoBean info : infos) {
			if (info.getmTypeId() == typeId) {
				configurationBean = info.getmCfg();
			}
		}
		
		if (configurationBean == null) {
			return DefaultConfigProvider.getDefaultConfiguration(typeId);
		} else {
			return configurationBean;
		}
		
	}
	
	private void saveLatestRequestTime() {
		SharedPreferences sp = PreferenceUtils.getPreferences("default_sharepreferences_file_name");
		sp.edit()
		.putLong("latest_request_abtest_time", System.currentTimeMillis())
		.apply();
	}
	
	
	/**
	 * Returns -1 until retryRequest first saves a count.
	 */
	public int getRepeatRequestTimes() {
		SharedPreferences sp = PreferenceUtils.getPreferences("default_sharepreferences_file_name");
		return sp.getInt("repeat_request_abtest_times", -1);
	}

	private void saveRepeatRequestTimes(int times) {
		SharedPreferences sp = PreferenceUtils.getPreferences("default_sharepreferences_file_name");
		sp.edit()
		.putInt("repeat_request_abtest_times", times)
		.apply();
	}
	
	
	/** 
	 * abtest数据保存后，更新扫描次数并发送广播
	 *
	 */
	private void notifyAbtestReady() {
		// Scanning times are committed before the broadcast, so action_ab_download receivers see
		// the new count; any exception from sendBroadcast is swallowed.
		saveScanningTimes();
		try {
			ContextHolder.getContext().sendBroadcast(new Intent("action_ab_download"));
		} catch (Exception ignored) {
		}
	}
	
	private void saveScanningTimes() {
		AbtestConfigurationBean configuration = AbtestManager.getInstance().getConfiguration(AbtestManager.typeIdScanning396);
		// The value is cast to int before the check, and -1 skips the write.
		int times = (int) configuration.getScanningInitialTimes();
		if (times == -1) {
			return;
		}
		SharedPreferences sharedPreferences = PreferenceUtils.getPreferences("sp_default_lock_process");
		// Once scanning_times_added is true, the stored count is left as it is.
		boolean scanningTimesAdded = sharedPreferences.getBoolean("scanning_times_added", false);
		if (scanningTimesAdded) {
			return;
		}
		
		// commit writes synchronously, unlike the apply calls elsewhere in this class.
		sharedPreferences.edit()
			.putInt("scanning_surplus_times", times)
			.commit();
	}
}
