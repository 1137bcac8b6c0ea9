/*
 * String result codes for exercises: "1" correct, "0" wrong.
 */
package com.belvovio.kegongchang.utils;

/**
 * 练习结果形式的常量
 * 1：正确 0：错误
 */
public class ConstantUtil
{
	public static final String isCorrect = "1";
	public static final String isError = "0";
}
