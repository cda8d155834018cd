/*
 * ModelResult is the outer result wrapper: a success flag that starts true, an optional error, a
 * list of models, a free object, an expiry flag and response headers. It is not a BaseVO.
 */
package com.beldeno.sdk.android.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最外层的返回数据
 *
 */
public class ModelResult {

	/** 是否操作成功 */
	private boolean success = true;
	/** 错误信息 */
	private ErrorMessage error = null;
	/** 列表数据 */
	private List<? extends BaseVO> list;
	/** 对象 */
	private Object obj;
	/** 过期需要重新登录 */
	private boolean isExpires = false;
	
	private Map<String, String> headers = new HashMap<String, String>();
	
	public boolean isExpires() {
		return isExpires;
	}

	public void setExpires(boolean isExpires) {
		this.isExpires = isExpires;
	}
	
	public Object getObj() {
		return obj;
	}
	public void setObj(Object obj) {
		this.obj = obj;
	}
	/**
	 * Returns the first list element. It throws if the list is null or empty.
	 */
	public BaseVO get() {
		return list.get(0);
	}
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public ErrorMessage getError() {
		return error;
	}
	public void setError(ErrorMessage error) {
		this.error = error;
	}
	
	/**
	 * Copies into a new list, skipping null elements, and returns an empty list when none is set.
	 * The cast is unchecked, so a wrong T fails only where the caller uses an element.
	 */
	@SuppressWarnings("unchecked")
	public <T> List getList() {
		List<T> newList = new ArrayList<T>();
		if(list != null) {
			T t;
			for(BaseVO vo : list) {
				t = (T) vo;
				if(t != null) {
					newList.add(t);
				}
			}
		}
		return newList;
	}

	public void setList(List<? extends BaseVO> list) {
		this.list = list;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	/**
	 * A repeated key overwrites the earlier value.
	 */
	public void addHeader(String headerKey, String headerValue) {
		this.headers.put(headerKey, headerValue);
	}

	/**
	 * Returns null both for a missing key and for a key stored with a null value.
	 */
	public String getHeader(String key) {
		if(headers.containsKey(key)) {
			return headers.get(key);
		} else {
			return null;
		}
	}
	
}
