/*
 * Two public strings, total and available memory, read and written directly without accessors;
 * neither is parsed.
 */
package com.belvovio.kegongchang.entity;

public class Storage {
	public String total;//总内存
	public String available;//可用内存
}
