/*
 * Read-only holder for the login reply. The one exception is isOpenProductDialog, which also has a
 * setter. The class has no constructor that fills its fields.
 */
package com.belvovio.kegongchang.entity;

import java.util.List;

/**
 * Reply of the login call. code "1" means success; msg holds the reason otherwise.
 */
public class LoginResult {

	private String code;
	private String msg;
	private long userId;
	private String userName;
	private String userNick;
	private String passport;
	private int userType;
	private int sexType;
	/**
	 * This is a boxed Boolean, so getIsOpenProductDialog returns null until it is set, and
	 * unboxing that null throws. The setter takes a primitive, so it never stores null.
	 */
	private Boolean isOpenProductDialog;
	/**
	 * The field is public, so it can be read or replaced directly as well as through
	 * getProductList.
	 */
	public List<Product> productList;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public long getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserNick() {
		return userNick;
	}

	public String getPassport() {
		return passport;
	}

	public int getUserType() {
		return userType;
	}

	public int getSexType() {
		return sexType;
	}

	public Boolean getIsOpenProductDialog() {
		return isOpenProductDialog;
	}

	public void setIsOpenProductDialog(boolean isOpenProductDialog) {
		this.isOpenProductDialog = isOpenProductDialog;
	}

	public List<Product> getProductList() {
		return productList;
	}
}
