/*
 * Fetches a category listing over HTTP and maps the JSON reply onto this class with Gson. The JSON
 * key "sortdata" fills the category list, and code receives the numeric status. getResult is the
 * only method with logic; everything else is a plain accessor.
 */
package com.belvovio.kegongchang.entity;

import com.belvovio.kegongchang.utils.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.jiongbull.jlog.JLog;

import java.io.Serializable;
import java.util.List;

public class CatagoryResult implements Serializable {
	private static final long serialVersionUID = -7113032153691917565L;
	
	private int code;
	@SerializedName("sortdata")
	private List<Catagory> cataory;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<Catagory> getCataory() {
		return cataory;
	}

	public void setCataory(List<Catagory> cataory) {
		this.cataory = cataory;
	}
	
	/**
	 * Returns null in two cases: when the GET yields no body, or when Gson throws, in which case
	 * only the exception message is logged. Otherwise the raw JSON is logged first and the parsed
	 * object is returned.
	 */
	public static CatagoryResult getResult(String url){
		CatagoryResult catagoryResult= null;
		String jsonRes = HttpUtils.doGet(url);
		Gson gson = new Gson();
		if(jsonRes==null){
			catagoryResult= null;
		}else{
			try {
				JLog.e("-------JSON-----", jsonRes);
				catagoryResult= gson.fromJson(jsonRes, CatagoryResult.class);    	
			} catch (Exception e) {
				JLog.e("----ERROR----", e.getMessage());
			}
		}
		return catagoryResult;
		
	}
}
