/*
 * Sends user-center requests as JSON POSTs. login and logout fill a small header-source map and
 * delegate to submit. submit builds the target URL from the configured base plus the function
 * number, and merges the configured header fields with the function number and optional token. It
 * then wraps header and business data as the single entry of a REQUESTS list, posts it through the
 * shared HTTP client, and returns the response parsed as a Map.
 */
package com.solrinix.usercenter.api;

import com.solrinix.usercenter.http.HTTPClientFactory;
import com.solrinix.usercenter.util.ReadConfigUtils;
import com.solrinix.usercenter.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCenterApiImpl implements UserCenterApi {
	/**
	 * Read once from connectionConfig when the class loads; submit appends the function number
	 * directly, so any separator must already end this value.
	 */
	public static final String url = ReadConfigUtils.getConnectionParam("url");	
	@Override
	public Map login(Map<String, Object> userInfo) {
		String funcNo = "UC001002";
		Map<String, String> stableRequest = new HashMap<String, String>();
		stableRequest.put("GUITAI_TYPE", UserCenterConstants.TYZH_SYSTEM);
		// Left null so submit adds neither a userId query parameter nor a USER_TOKEN header.
		stableRequest.put("USER_ID", null);
		stableRequest.put("USER_TOKEN", null);
		
		return submit(funcNo,stableRequest,userInfo);
	}
	
	//统一submit接口	1.发送地址拼接	2.统一请求拼接	3.发送请求，并返回结果
	@Override
	public Map submit(String funcNo, Map<String, String> stableRequest, Map<String, Object> businessRequest) {
		if(!StringUtils.hasText(funcNo)){
			throw new RuntimeException("功能号不能为空！");
		}
		
		String type = null;
		String userId = null;
		String userToken = null;
		if(stableRequest != null){
			type = stableRequest.get("GUITAI_TYPE");
			userId = stableRequest.get("USER_ID");
			userToken = stableRequest.get("USER_TOKEN");
		}
		
		//发送请求地址拼接
		String serverUrl = url + funcNo;
		// With userId 42 the URL becomes url + funcNo + "?userId=42"; a null or blank id adds
		// nothing.
		if(StringUtils.hasText(userId)){
			serverUrl = serverUrl + "?userId=" + userId;
		}
		
		//统一请求拼接
		Map<String, String> hdr = readConfig(type);
		hdr.put("SERVER_ID", funcNo);
		if(StringUtils.hasText(userToken)){
			hdr.put("USER_TOKEN", userToken);
		}
		// businessRequest must be non-null and mutable, because the caller's map gains or
		// overwrites its service entry here.
		businessRequest.put("service", funcNo);
		Map requests = linkRequest(hdr, businessRequest);
		
		//向用户中心发送请求
		return HTTPClientFactory.getInstance().postJson(serverUrl, Map.class, requests);
	}

	@Override
	public void logout(Map<String, Object> businessRequest, String userId,
			String userToken) {
		// GUITAI_TYPE is never set, so readConfig falls back to the tyzh header fields; the
		// response map is discarded.
		String funcNo = "logout";
		Map<String, String> stableRequest = new HashMap<String, String>();
		stableRequest.put("USER_ID", userId);
		stableRequest.put("USER_TOKEN", userToken);
		
		submit(funcNo,stableRequest,businessRequest);
	}

	/**
	 * Blank or null type defaults to tyzh; the returned HashMap is new on each call, so submit may
	 * add to it.
	 */
	private Map<String, String> readConfig(String type) {
		if(!StringUtils.hasText(type)){
			type = UserCenterConstants.TYZH_SYSTEM;
		}
		return ReadConfigUtils.properties2Map(type);
	}
	
	
	private Map linkRequest(Map hdr, Map request){
		Map requests = new HashMap();
		List list = new ArrayList();
		Map map = new HashMap();
		map.put("REQ_MSG_HDR", hdr);
		map.put("REQ_COMM_DATA", request);
		
		list.add(map);
		requests.put("REQUESTS", list);
		
		return requests;
	}


}
