/*
 * Remembers the text and dropdown index chosen for the left and center buttons of a
 * DropdownListSelectView, with the center text and both indexes starting from the defaults given
 * here (indexes 0). The right button keeps no state.
 */
package com.belvovio.kegongchang.customview;

public class MyMessageSelectState implements DropdownListSelectView.SelectState{
	
	//左侧按钮缓存的文字
	private String  leftCacheStr="全部消息";
	
	//中间按钮缓存的文字
	private String  centerCacheStr="查看全部";
	
	//左侧按钮缓存的下拉列表Index
	private int  leftCacheIndex;
	
	//中间按钮缓存的下拉列表Index
	private int  centerCacheIndex;

	@Override
	public String getLeftCacheStr() {
		return leftCacheStr;
	}

	@Override
	public int getLeftCacheIndex() {
		return leftCacheIndex;
	}
	
	@Override
	public String getCenterCacheStr() {
		return centerCacheStr;
	}

	@Override
	public int getCenterCacheIndex() {
		return centerCacheIndex;
	}
	
	/**
	 * Right-button state is never stored: this getter and getRightCacheIndex return fixed values,
	 * and the matching setters below ignore their argument.
	 */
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
	
	@Override
	public void setCenterCacheStr(String str) {
		centerCacheStr=str;
	}

	@Override
	public void setCenterCacheIndex(int index) {
		centerCacheIndex=index;
	}
	
	@Override
	public void setRightCacheStr(String str) {
	}

	@Override
	public void setRightCacheIndex(int index) {
	}
}
