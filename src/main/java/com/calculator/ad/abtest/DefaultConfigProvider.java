/*
 * Picks the fallback configuration for a type id: 301 gets CommentConfigurationBean's default, and
 * every other id gets AdConfigurationBean's default.
 */
package com.calculator.ad.abtest;

/**
 * abtest的默认配置提供者
 *
 */
public class DefaultConfigProvider {
	
	public static AbtestConfigurationBean getDefaultConfiguration(int typeId) {
		AbtestConfigurationBean defaultBean = null;
		switch (typeId) {
		case 301:
			defaultBean = CommentConfigurationBean.getDefaultBean(typeId);
			break;
		default:
			defaultBean = AdConfigurationBean.getDefaultBean(typeId);
			break;
		}
		return defaultBean;
	}

}
