/*
 * main runs TruncateUrlPage on a sample URL and prints the query part it finds. urlSplit builds on
 * TruncateUrlPage to split that query into a map with lowercased keys. compareVersion compares
 * dotted number strings part by part and returns -1, 0 or 1.
 */
package com.belvovio.kegongchang.utils;

import java.util.HashMap;
import java.util.Map;

public class Test {
	public static String TAC ="Test";
	public static void main(String[] args){

		String url = "http://a.learning.example/pb/pbsub/web/courseware/study_exitProgress.action?" +
				"clientType=009&coursewareId=23385&useSecond=null&skillpointId=10001553&coreLesson=m1_l2:c,m1_l3:c,m1_l4:c,m1_l1:c&onlineTime=374&lessonLocation=null&tiggerPoint=1&actionTest=1&ifEquipment=mobile&projectName=ykt\n" ;

		String s1 = TruncateUrlPage(url);
		System.out.println("---------TruncateUrlPage=" + s1);

	}

	/**
	 * Returns the text after the last '?', so with several '?' only the final piece is kept; no
	 * '?' or a string of one character or less gives null.
	 */
	private static String TruncateUrlPage(String strURL)
	{


		String strAllParam=null;

		// Case is kept here; urlSplit lowercases only the keys, so values keep their case.
		String s = strURL.trim();
		String[] arrSplit=null;
		// trim above also drops the sample's trailing "\n", so it does not end up in the last
		// value.
		arrSplit=s.split("[?]");
		if(s.length()>1)
		{

			if(arrSplit.length>1)
			{
				for (int i=1;i<arrSplit.length;i++)
				{
					strAllParam=arrSplit[i];
				}
			}
		}

		return strAllParam;
	}

	public static Map<String , String> urlSplit(String URL)
	{
		Map<String, String> mapRequest = new HashMap<String,String>();

		String[] arrSplit=null;

		String strUrlParam=TruncateUrlPage(URL);
		// No query part gives an empty map rather than null.
		if(strUrlParam==null)
		{
			return mapRequest;
		}
		//每个键值为一组
		arrSplit=strUrlParam.split("[&]");
		for(String strSplit:arrSplit)
		{
			String[] arrSplitEqual=null;
			// Only the first two parts are used: "a=1=2" stores "1"; a later duplicate key
			// overwrites the earlier one, so "A=x&a=y" ends with a → "y".
			arrSplitEqual= strSplit.split("[=]");

			//解析出键值
			if(arrSplitEqual.length>1)
			{
				//正确解析
				mapRequest.put(arrSplitEqual[0].toLowerCase(), arrSplitEqual[1]);

			}
			else
			{
				// A bare "&&" leaves an empty piece, which is skipped instead of stored as an
				// empty key.
				if(!"".equals(arrSplitEqual[0]))
				{
					//只有参数没有值，值记为空串
					mapRequest.put(arrSplitEqual[0].toLowerCase(), "");
				}
			}
		}
		return mapRequest;
	}


	/**
	 * Returns 1 if version1 is higher, -1 if lower and 0 if equal or either input is null or
	 * empty. Missing parts count as 0, so "1.2" equals "1.2.0", and parts are compared as numbers,
	 * so "1.10" beats "1.9".
	 */
	public static int compareVersion(String version1, String version2) {
		int i = 0;
		if(version1 == null || version1.equals("") || version2 == null || version2.equals("")) {
			return i;
		}

		// For path-like input such as "app/1.2.3" only the last segment "1.2.3" is compared.
		if(version1.contains("/")) {
			String[] str = version1.split("/");
			if("".equals(str[str.length - 1])) {
				version1 = str[str.length - 2];
			} else {
				version1 = str[str.length - 1];
			}
		}
		if(version2.contains("/")) {
			String[] str = version2.split("/");
			if("".equals(str[str.length - 1])) {
				version2 = str[str.length - 2];
			} else {
				version2 = str[str.length - 1];
			}
		}

		if(version1 == null || version1.equals("") || version2 == null || version2.equals("")) {
			return i;
		}
		String[] strArray1 = version1.split("\\.");
		String[] strArray2 = version2.split("\\.");

		int[] intArray1 = new int[strArray1.length];
		int[] intArray2 = new int[strArray2.length];
		for(int j = 0; j < strArray1.length; j++) {
			if(strArray1[j] == null || strArray1[j].equals("")) {
				continue;
			}
			// Non-digits are stripped from each part, so "2b" becomes 2 and a part that is all
			// letters becomes 0.
			strArray1[j] = strArray1[j].replaceAll("\\D", "");
			if("".equals(strArray1[j])) {//防止版本号为字母的情况
				intArray1[j] = 0;
			} else {
				intArray1[j] = Integer.parseInt(strArray1[j]);
			}
		}
		for(int j = 0; j < strArray2.length; j++) {
			if(strArray2[j] == null || strArray2[j].equals("")) {
				continue;
			}
			strArray2[j] = strArray2[j].replaceAll("\\D", "");
			if("".equals(strArray2[j])) {
				intArray2[j] = 0;
			} else {
				intArray2[j] = Integer.parseInt(strArray2[j]);
			}
		}
		int length = Math.max(intArray1.length, intArray2.length);
		for(int j = 0; j < length; j++) {
			// A side that ran out of parts is padded with 0 for the rest of the loop.
			int diff1 = (j >= intArray1.length ? 0 : intArray1[j]);
			int diff2 = (j >= intArray2.length ? 0 : intArray2[j]);
			if(diff1 > diff2) {
				i = 1;
				break;
			} else if(diff1 < diff2) {
				i = -1;
				break;
			}

		}
		return i;
	}

}
