/*
 * System type codes passed as GUITAI_TYPE to pick which configured header fields submit sends.
 */
package com.solrinix.usercenter.api;

/**
 * 用户中心常量
 * @Package com.solrinix.usercenter.api 
 *
 */
public class UserCenterConstants {
	public static final String JY_SYSTEM = "jy";
	public static final String TYZH_SYSTEM = "tyzh";
	public static final String OTC_SYSTEM = "otc";
}
