package com.belvovio.kegongchang.entity.exam;

/**
 * Reply of the product switch; code "1" means success.
 */
public class ProductInfo {

    private String code;

    public String getCode() {
        return code;
    }
}
