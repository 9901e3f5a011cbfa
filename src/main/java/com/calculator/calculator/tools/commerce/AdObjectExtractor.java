/*
 * Pulls ad objects out of an AdModuleInfoBean from the ad SDK. getAdObject prefers the first
 * non-null object among the SDK source wrappers and falls back to the first AdInfoBean, so its
 * result may be either kind or null. The other methods read only the first wrapper or the first
 * info. The three interstitial getters return a typed ad only when getAdType() is 2 and the first
 * wrapper holds that network's interstitial. Every method catches exceptions and returns null
 * instead.
 */
package com.calculator.calculator.tools.commerce;

import com.cs.bd.ad.bean.AdInfoBean;
import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;
import com.google.android.gms.ads.InterstitialAd;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.List;

/**
 * 广告对象的提取器
 *
 */
public class AdObjectExtractor {
	
	/**
	 * 从广告组合中提取广告的对象，没有则返回第一个广告信息
	 */
	public static Object getAdObject(AdModuleInfoBean module) {
		Object adObject = null;
		if (module == null) {
			return null;
		}
		
		try {
			SdkAdSourceAdInfoBean sdkAdSourceAdInfoBean = module.getSdkAdSourceAdInfoBean();
			if (sdkAdSourceAdInfoBean != null) {
				List<SdkAdSourceAdWrapper> adViewList = sdkAdSourceAdInfoBean.getAdViewList();
				if (adViewList != null) {
					// Wrappers are checked in list order; a wrapper with a null object is skipped,
					// not returned.
					for (SdkAdSourceAdWrapper adSourceAdWrapper : adViewList) {
						adObject = adSourceAdWrapper.getAdObject();
						//如果有广告对象
						if (adObject != null) {
							return adObject;
						}
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Reached when no wrapper had an object or reading them threw; for example, two wrappers
		// that both hold null objects fall through to the first AdInfoBean.
		adObject = getFirstAdInfo(module);
		return adObject;

	}
	
	/**
	 * 获取广告组合中的第一个广告包装对象
	 */
	public static SdkAdSourceAdWrapper getFirstAdViewWrapper(AdModuleInfoBean adModuleInfoBean) {
		SdkAdSourceAdWrapper adViewWrapper = null;
		if (adModuleInfoBean == null) {
			return null;
		}
		try {

			SdkAdSourceAdInfoBean sdkAdSourceAdInfoBean = adModuleInfoBean.getSdkAdSourceAdInfoBean();
			if (sdkAdSourceAdInfoBean == null) {
				return null;
			}
			List<SdkAdSourceAdWrapper> adViewList = sdkAdSourceAdInfoBean.getAdViewList();
			
			if (adViewList == null || adViewList.isEmpty()) {
				return null;
			}
			
			return adViewList.get(0);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return adViewWrapper;
	}
	
	/**
	 * 获取第一个广告对象
	 */
	public static AdInfoBean getFirstAdInfo(AdModuleInfoBean adModuleInfoBean) {
		try {
			
			// A null module throws here and is caught, so the method returns null for it.
			List<AdInfoBean> adInfoList = adModuleInfoBean.getAdInfoList();
			if (adInfoList != null && adInfoList.size() > 0) {
				return adInfoList.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	
	}
	
	/**
	 * 提取AdMob的插屏广告对象。如果提取不到，返回null
	 */
	public static InterstitialAd getAdMobInterstitial(AdModuleInfoBean adModuleInfoBean) {
		try {
			if(adModuleInfoBean.getAdType() == 2){
				BaseModuleDataItemBean moduleDataItem = adModuleInfoBean.getModuleDataItemBean();
				
				SdkAdSourceAdInfoBean sdkAdSourceAdInfoBean = adModuleInfoBean.getSdkAdSourceAdInfoBean();
				List<SdkAdSourceAdWrapper> adViewList = sdkAdSourceAdInfoBean.getAdViewList();
				// Only the first wrapper is considered; a null info bean, a null list or an empty
				// list throws inside the try and yields null.
				SdkAdSourceAdWrapper adViewWrapper = adViewList.get(0);
				Object adObject = adViewWrapper.getAdObject();
				// The cast depends on the module data item being flagged as an AdMob interstitial,
				// not on instanceof; an object of another type makes the cast throw
				// ClassCastException, which is caught and gives null.
				if (AdModuleInfoBean.isAdMobAd(moduleDataItem) && BaseModuleDataItemBean.isInterstitialAd(moduleDataItem)) {
					return (InterstitialAd) adObject;
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	
	}
	
	/**
	 * 提取Facebook的插屏广告对象。如果提取不到，返回null
	 */
	public static com.facebook.ads.InterstitialAd getFacebookInterstitial(AdModuleInfoBean adModuleInfoBean) {
		try {
			if (adModuleInfoBean.getAdType() == 2) {
				SdkAdSourceAdInfoBean bean = adModuleInfoBean.getSdkAdSourceAdInfoBean();
				List<SdkAdSourceAdWrapper> wrappers = bean.getAdViewList();
				SdkAdSourceAdWrapper wrapper = wrappers.get(0);
				Object adObject = wrapper.getAdObject();
				// The Facebook and MoPub getters check the object's type directly with instanceof,
				// so another network's ad simply returns null.
				if (adObject instanceof com.facebook.ads.InterstitialAd) {
					return (com.facebook.ads.InterstitialAd) adObject;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
	
	/**
	 * 提取mopub的插屏广告对象。如果提取不到，返回null
	 */
	public static MoPubInterstitial getMoPubInterstitial(AdModuleInfoBean adModuleInfoBean) {
		try {
			if (adModuleInfoBean.getAdType() == 2) {
				SdkAdSourceAdInfoBean bean = adModuleInfoBean.getSdkAdSourceAdInfoBean();
				List<SdkAdSourceAdWrapper> wrappers = bean.getAdViewList();
				SdkAdSourceAdWrapper wrapper = wrappers.get(0);
				Object adObject = wrapper.getAdObject();
				if (adObject instanceof MoPubInterstitial) {
					return (MoPubInterstitial) adObject;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
}
