/*
 * Serializable user record. nickName, userId, userType, passport and productList are public fields
 * that can be written directly. headImg is private and is reached through its getter and setter.
 */
package com.belvovio.kegongchang.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The logged-in user, filled from LoginResult by LoginUtils and saved inside GlobalVariables.
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String nickName;
	public long userId;
	public int userType;
	public String passport;
	public List<Product> productList;
	private String headImg;

	public long getUserId() {
		return userId;
	}

	public int getUserType() {
		return userType;
	}

	public String getPassport() {
		return passport;
	}

	public List<Product> getProductList() {
		return productList;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
}
