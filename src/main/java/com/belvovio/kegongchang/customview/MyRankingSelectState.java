/*
 * Remembers dropdown selections where the center button's text and index are kept separately for
 * each of the three left-button ranking scopes. The current leftCacheStr decides which pair of
 * center fields the center getters read and the center setters write. Callers must therefore set
 * the left text before the center value that belongs to it. Right-button state is not stored.
 */
package com.belvovio.kegongchang.customview;

public class MyRankingSelectState implements DropdownListSelectView.SelectState{
	public static final String LEFT_STR_CLASS="本班排行";
	public static final String LEFT_STR_ORGANIZATION="本校排行";
	public static final String LEFT_STR_COUNTRY="全国排行";
	//左侧按钮缓存的文字
	private String  leftCacheStr=LEFT_STR_CLASS;
	
	//中间按钮缓存不同种类的文字
	private String  centerCacheStrClass="本周榜";
	/**
	 * The class scope starts on its own center label, while the organization and country scopes
	 * start on a shared one.
	 */
	private String  centerCacheStrOrganization="上周榜";
	private String  centerCacheStrCountry="上周榜";
	
	//左侧按钮缓存的下拉列表Index
	private int  leftCacheIndex;
	
	//按钮缓存的下拉列表Index
	private int  centerCacheIndexClass;
	private int  centerCacheIndexOrganization;
	private int  centerCacheIndexCountry;

	@Override
	public String getLeftCacheStr() {
		return leftCacheStr;
	}

	@Override
	public int getLeftCacheIndex() {
		return leftCacheIndex;
	}
	
	
	//返回每一个种类缓存的文字
	@Override
	public String getCenterCacheStr() {
		// Any left text other than the class or country constant, null included, reads the
		// organization slot.
		if("本班排行".equals(leftCacheStr)) {
			return centerCacheStrClass;
		}else if("全国排行".equals(leftCacheStr)) {
			return centerCacheStrCountry;
		}
		return centerCacheStrOrganization;
	}

	//返回每一个种类缓存的列表Index
	@Override
	public int getCenterCacheIndex() {
		if("本班排行".equals(leftCacheStr)) {
			return centerCacheIndexClass;
		}else if("全国排行".equals(leftCacheStr)) {
			return centerCacheIndexCountry;
		}
		return centerCacheIndexOrganization;
	}
	
	@Override
	public String getRightCacheStr() {
		return "";
	}

	@Override
	public int getRightCacheIndex() {
		return 0;
	}

	@Override
	public void setLeftCacheStr(String str) {
		leftCacheStr=str;
	}

	@Override
	public void setLeftCacheIndex(int index) {
		leftCacheIndex=index;
	}
	
	//给每一个种类缓存特定的文字
	@Override
	public void setCenterCacheStr(String str) {
		// Unlike the getters, the setters have no fallback: if leftCacheStr matches none of the
		// three constants, the value is dropped. Example: with leftCacheStr equal to
		// LEFT_STR_COUNTRY, a setCenterCacheStr call followed by getCenterCacheStr both use
		// centerCacheStrCountry, and the class and organization texts stay unchanged.
		if("本班排行".equals(leftCacheStr)) {
			centerCacheStrClass=str;
		}
		if("本校排行".equals(leftCacheStr)) {
			centerCacheStrOrganization=str;
		}
		if("全国排行".equals(leftCacheStr)) {
			centerCacheStrCountry=str;
		}
	}

	//给每一个种类缓存特定的列表Index
	@Override
	public void setCenterCacheIndex(int index) {
		// Same routing as setCenterCacheStr, so the index and text for a scope stay paired.
		if("本班排行".equals(leftCacheStr)) {
			centerCacheIndexClass=index;
		}
		if("本校排行".equals(leftCacheStr)) {
			centerCacheIndexOrganization=index;
		}
		if("全国排行".equals(leftCacheStr)) {
			centerCacheIndexCountry=index;
		}
	}
	
	@Override
	public void setRightCacheStr(String str) {
	}

	@Override
	public void setRightCacheIndex(int index) {
	}
}
