/*
 * Serializable string map that carries login and pay parameters between the game and the SDK, with
 * the key names the SDK uses as constants. put and putAll return this, so calls can be chained.
 * getParams exposes the backing HashMap itself, so changes made through it show up in this object.
 */
package com.evmeto.gamesdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DouyuSdkParams implements Serializable{
	private Map<String, String> params = new HashMap<>();
	//define parametes type
	public static final String SID = "sid";
	public static final String METHOD_V1 = "";
	public static final String METHOD_V2 = "";
	public static final String AMOUNT = "amount";
	public static final String AREA_ID = "area_id";
	public static final String SIGN = "sign";
	public static final String TITLE = "title";
	public static final String ROLE_NAME = "role_name";
	public static final String THIRD_ORDER_ID = "third_order_id";
	public static final String METHOD_VERSION = "method_version";
	public static final String CALLBACK = "callback";
	/**
	 * 添加参数
	 */
	public DouyuSdkParams put(String key,  String pair){
		params.put(key,pair);
		return this;
	}

	/**
	 * 批量添加参数
	 */
	public DouyuSdkParams putAll(Map<String,String> map){
		params.putAll(map);
		return this;
	}
	
	/**
	 * 获取sdk支持的参数
	 */
	public String get(String type,String def){
		String ret = params.get(type);
		if(ret != null){
			return ret;
		}else {
			return def;
		}
	}
	
	/**
	 * 移除参数
	 */
	public void remove(String type){
		params.remove(type);
	}

	/**
	 * 判断是否为空
	 */
	public boolean isEmpty() {
		return params.isEmpty();
	}

	/**
	 * 判断是否包含此参数
	 */
	public boolean contains(String type){
		return params.containsKey(type);
	}
	
	public Iterator<Map.Entry<String, String>> iterator(){
		if(params != null){
			return params.entrySet().iterator();
		}else {
			return null;
		}
	}

	/**
	 * 获取map集合
	 */
	public Map<String, String> getParams() {
		return params;
	}


    @Override
    public String toString() {
        return params.toString();
    }
}
