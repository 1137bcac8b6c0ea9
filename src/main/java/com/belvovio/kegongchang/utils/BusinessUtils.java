/*
 * Holds static helpers in three groups. One group turns answer maps into ordered code lists.
 * Another formats times, sizes, percentages and comma-separated strings. The third stores a
 * per-user mobile-download setting in shared preferences and sends reports through
 * MyApplication.http. registerLivingRate calls sendRegisterLivingRate at most once a day per
 * passport, and only the success callback stores the time of the report.
 */
package com.belvovio.kegongchang.utils;

import com.belvovio.kegongchang.GlobalVariables;
import com.belvovio.kegongchang.MyApplication;
import com.jiongbull.jlog.JLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BusinessUtils {
	
	//将map中key为1到size的值按key顺序组成list
	public static List<Integer> mapToListFromKey(
			Map<Integer, Integer> choiceAnwerPositons) {
		List<Integer> choiceAnwerPositionsList = new ArrayList<Integer>();
		int index = 1;
		// The loop stops at the map's size, so a missing key causes a later key to be dropped. For
		// {1:4, 3:7} the size is 2, so only keys 1 and 2 are checked and the result is [4]. A null
		// value fails when it is unboxed.
		while(index <= choiceAnwerPositons.size()) {
			if(choiceAnwerPositons.containsKey(index)) {
				int position = choiceAnwerPositons.get(index);
				choiceAnwerPositionsList.add(position);
			}
			index+=1;
		}
		return choiceAnwerPositionsList;
	}
	
	

	//单选题和多选题的正确答案和错误答案从map转换成list
	public static List<Integer> choiceStateMapToList(
			Map<Integer, Boolean> input) {
		List<Integer> out = new ArrayList<Integer>();
		int index = 0;
		// Checks keys 0 to size-1 and maps true to 1 and false to 2, so {0:true, 1:false} gives
		// [1, 2]. Key gaps drop later keys, as in mapToListFromKey.
		while(index < input.size()) {
			if(input.containsKey(index)) {
				boolean state = input.get(index);
				if(state) {
					out.add(1);	
				}else {
					out.add(2);
				}
			}
			index+=1;
		}
		return out;
	}
	
	//判断题的正确答案和错误答案从map转换成list
	public static List<Integer> subjectStateMapToList(Map<Integer, Boolean> input) {
		List<Integer> out = new ArrayList<Integer>();
		int index = 0;
		// Same walk as choiceStateMapToList, but true gives 3 and false gives 5.
		while(index < input.size()) {
			if(input.containsKey(index)) {
				boolean state = input.get(index);
				if(state) {
					out.add(3);	//对
				}else {
					out.add(5);	//错
				}
			}
			index+=1;
		}
		return out;
	}
	
	
	
	//对类似于	String string = "1.0";转换成	String string = "1";
	public static String filterDotZeroString(String string) {
		// null comes back unchanged. "2.0" becomes "2", "10.05" stays the same, and ".0" becomes
		// "".
		if(string == null) {
			
		}else {
			if(string.endsWith(".0")) {
				string = string.substring(0, string.length() - 2);
			}
		}
		return string;
	}
	public static String filterDotZeroPercentString(String string) {
		if(string == null) {
			
		}else {
			if(string.endsWith(".0%")) {
				// "85.0%" becomes "85%". Strings without the exact ".0%" ending are returned
				// unchanged.
				string = string.substring(0, string.length() - 3) + "%";
			}
		}
		return string;
	}
	
	public static String formatMiss(long miss){ 
		// miss is in seconds. Each part is padded to two digits: 3725 gives "01:02:05". Hours
		// above 99 simply take more digits.
		String hh=miss/3600>9?miss/3600+"":"0"+miss/3600; 
		String mm=(miss % 3600)/60>9?(miss % 3600)/60+"":"0"+(miss % 3600)/60; 
		String ss=((miss % 3600) % 60)>9?((miss % 3600) % 60)+"":"0"+((miss % 3600) % 60); 
		return hh+":"+mm+":"+ss; 
		} 
	
	
	
	
	public static String formatFileSize(String fileSize){
		String strFileSize="";
		try {
			// Bytes become kilobytes rounded half-up to two decimals, and the double's own text
			// drops trailing zeros. 1536 gives "1.5" and 1000 gives "0.98". Null or non-numeric
			// input makes parseLong throw, so the method returns "".
			long longFileSize=Long.parseLong(fileSize);
			double douFileSize=(double)longFileSize/1024;
			BigDecimal bigDecimal = new BigDecimal(douFileSize);
			bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
			douFileSize=bigDecimal.doubleValue();
			strFileSize=douFileSize+"";
		} catch (Exception e) {
			// 解析失败时返回空字符串
		}
		return strFileSize;
	}
	
	public static int getPercent(double progress,double max){
		// Truncates toward zero, so 1 of 3 gives 33. Only the upper end is clamped. If max is 0, a
		// positive progress becomes Infinity, which casts to Integer.MAX_VALUE and is clamped to
		// 100.
		int percent=(int)(100.0*progress/max);
		if(percent>100){
			percent=100;
		}
		return percent;
	}

	public static String formatFloat(float f) {
		DecimalFormat decimalFormat=new DecimalFormat("0.00");
		String p=decimalFormat.format(f);
		// Only the exact text "0.00" is shortened, so 0.004 gives "0" but 0.5 stays "0.50".
		if(p.equals("0.00")){
			p="0";
		}
		return p;

	}

	public static boolean isAllowMobileNetworkDownload(){
		boolean isAllowMobileNetwork=false;
		String passport = GlobalVariables.getInstance().getUserInfo().passport;
		// The passport prefixes the preference key so each user has a separate setting. With an
		// empty passport nothing is read and the result is false.
		if(!passport.equals("")){
			isAllowMobileNetwork=SharedPrefsUtils.getValue(passport+"isAllowMobileNetwork", false);
		}
		return isAllowMobileNetwork;
	}

	public static void setAllowMobileNetworkDownload(boolean isAllowMobileNetwork){
		String passport = GlobalVariables.getInstance().getUserInfo().passport;
		if(!passport.equals("")){
			// With an empty passport nothing is saved.
			SharedPrefsUtils.putValue(passport+"isAllowMobileNetwork", isAllowMobileNetwork);
		}
	}

	public static String[] parseCommaString(String str){
		String[] split=null;
		// A null or empty input gives null, not an empty array. split drops trailing empty
		// strings, so "a,b," gives [a, b].
		if(!org.apache.commons.lang3.StringUtils.isEmpty(str)){
			split=str.split(",");
		}
		return split;
	}

	public static String formatProgress(int position,int duration){
		String progress="";
		// Reaching or passing the end shows 100%, which also covers a duration of 0 when position
		// is 0.
		if(position>=duration){
			progress="100%";
		}else{
			// Rounds half-up by adding 0.5 before truncating, and forces a minimum of 1%. Position
			// 1 of 1000 gives 0.6, which becomes 0 and is then raised to 1%.
			int num=(int)((double)position*100/(double)duration+0.5);
			if(num==0){
				num=1;
			}
			progress=num+"%";
		}
		return progress;
	}

	public static void registerLivingRate(){
		if(MyApplication.getInstance()!=null){
			try {
				// The key is the constant plus the current passport. When no time is stored it
				// reads 0, so the first check always sends.
				long lastTime=SharedPrefsUtils.getLongValue(MyApplication.getInstance(), Constant.LAST_REGISTERLIVING_TIME+GlobalVariables.getInstance().getUserInfo().getPassport(), 0L);
				long nowTime=System.currentTimeMillis();
				// 距上次上报超过一天才再次上报
				if(nowTime-lastTime>24*60*60*1000){
					// The time is not stored here. Only a successful response records it, so a
					// failed send is tried again on the next call.
					sendRegisterLivingRate();
				}
			} catch (Exception e) {
				// 上报失败不影响使用
			}
		}
	}

	public static void sendRegisterLivingRate(){
		String url=UrlUtils.registerLivingRate();
		// The request is asynchronous, so this returns before either callback runs.
		MyApplication.http.send(HttpRequest.HttpMethod.POST,url,new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JLog.e("sendRegisterLivingRate", "onSuccess");
				// The passport is read when the response arrives, so the time is stored for
				// whoever is logged in at that moment.
				SharedPrefsUtils.putValue(Constant.LAST_REGISTERLIVING_TIME+GlobalVariables.getInstance().getUserInfo().getPassport(), System.currentTimeMillis());
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				JLog.e("sendRegisterLivingRate", "onFailure");
			}
		});
	}

	public static void sendUserAction(String actionName,String actionValue){
		String url=UrlUtils.getUserAction(actionName, actionValue);
		// Nothing is stored and nothing is returned; the outcome is only logged.
		MyApplication.http.send(HttpRequest.HttpMethod.POST,url,new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JLog.e("sendUserAction", "onSuccess");
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				JLog.e("sendUserAction", "onFailure");
			}
		});
	}
}
