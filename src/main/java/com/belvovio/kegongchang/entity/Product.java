package com.belvovio.kegongchang.entity;

import java.io.Serializable;

/**
 * A product the user has bought, as listed in the login reply. Saved inside GlobalVariables.
 * status 6 means usable; lastLoginProduct marks the product used at the last login.
 */
public class Product implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long productId;
	private String productName;
	private int status;
	private boolean isLastLoginProduct;
	private boolean isAllowMobileVideo;

	public Long getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public int getStatus() {
		return status;
	}

	public boolean isLastLoginProduct() {
		return isLastLoginProduct;
	}

	public boolean isAllowMobileVideo() {
		return isAllowMobileVideo;
	}
}
