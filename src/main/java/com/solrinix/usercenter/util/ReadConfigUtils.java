/*
 * Reads classpath resource bundles: one connection setting by key, or the header fields for one
 * system type. Those fields come from every stableRequestConfig key containing that type anywhere
 * in its text. Each call looks the bundle up through ResourceBundle.getBundle, which throws
 * MissingResourceException when a bundle or key is absent.
 */
package com.solrinix.usercenter.util;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * 读取配置文件工具类
 * @File ReadConfigUtils.java
 * @Package com.solrinix.usercenter.util
 *
 */
public class ReadConfigUtils { 
	public static String getConnectionParam(String key){
		ResourceBundle resourceBundle = ResourceBundle.getBundle("connectionConfig");
		return resourceBundle.getString(key);
	}
	
	public static Map<String, String> properties2Map(String type ){
		ResourceBundle rb = ResourceBundle.getBundle("stableRequestConfig");
		Map<String, String> map = new HashMap<String, String>();
		Enumeration<String> en = rb.getKeys();
		String key = null;
		String value = null;
		while(en.hasMoreElements()){
			key = en.nextElement();
			// 只取包含type的key，取点号后的部分作为请求头字段名
			if(key != null && key.contains(type)){
				value = rb.getString(key);
				// Example: tyzh.USER_TOKEN becomes USER_TOKEN; a matching key with no dot makes
				// index 1 throw ArrayIndexOutOfBoundsException.
				key = key.split("\\.")[1].trim();
				value = value == null? value:value.trim();
				map.put(key, value);
			}
		}
		return map;
	}
	
}
