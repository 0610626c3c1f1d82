package com.solrinix.usercenter.api;

import java.util.Map;

/**
 * In UserCenterApiImpl, login and logout both go through submit, so all three send the same
 * request envelope.
 */
public interface UserCenterApi {

	/**
	 * 统一登陆接口
	 * @param userInfo
	 * @return 登陆返回信息
	 */
	Map login(Map<String, Object> userInfo);

	/**
	 * 统一提交接口
	 * @param funcNo
	 * @param stableRequest
	 * @param businessRequest
	 * @return 返回Map类型数据
	 */
	Map submit(String funcNo, Map<String, String> stableRequest, Map<String, Object> businessRequest);

	/**
	 * 统一登出接口
	 * @param businessRequest
	 * @param userId
	 * @param userToken
	 */
	void logout(Map<String, Object> businessRequest, String userId, String userToken);


}
