/*
 * Hands out a fresh UserCenterApiImpl on every getApi call.
 */
package com.solrinix.usercenter.api;

public class UCUtil {

	public static UserCenterApi getApi(){
		return new UserCenterApiImpl();
	}
}
