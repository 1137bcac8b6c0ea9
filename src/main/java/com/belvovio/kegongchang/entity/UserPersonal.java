/*
 * Serializable summary of a user's product: peas, skill value, progress, remaining study hours,
 * names and picture, plus response code and message. No serialVersionUID is declared, so the JVM
 * computes one from the class shape. Adding or removing fields therefore stops older serialized
 * copies from being read back.
 */
package com.belvovio.kegongchang.entity;

import java.io.Serializable;

public class UserPersonal  implements Serializable {

	boolean isCollaborate;
	String msg;
	int peas;
	int productId;
	String productNickName;
	/**
	 * A double, so fractional progress is kept as is; remainStudyHours, by contrast, is a string.
	 */
	double productProgress;
	String remainStudyHours;
	int skillvalue;
	String productName;
	String code;
	String userPic;

	public String getUserPic() {
		return userPic;
	}

	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public boolean isCollaborate() {
		return isCollaborate;
	}

	/**
	 * The setter keeps the Is prefix while the getter is isCollaborate(), so the two names differ
	 * beyond the get/set prefix.
	 */
	public void setIsCollaborate(boolean isCollaborate) {
		this.isCollaborate = isCollaborate;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getPeas() {
		return peas;
	}

	public void setPeas(int peas) {
		this.peas = peas;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public String getProductNickName() {
		return productNickName;
	}

	public void setProductNickName(String productNickName) {
		this.productNickName = productNickName;
	}

	public double getProductProgress() {
		return productProgress;
	}

	public void setProductProgress(double productProgress) {
		this.productProgress = productProgress;
	}

	public String getRemainStudyHours() {
		return remainStudyHours;
	}

	public void setRemainStudyHours(String remainStudyHours) {
		this.remainStudyHours = remainStudyHours;
	}

	public int getSkillvalue() {
		return skillvalue;
	}

	public void setSkillvalue(int skillvalue) {
		this.skillvalue = skillvalue;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

}
