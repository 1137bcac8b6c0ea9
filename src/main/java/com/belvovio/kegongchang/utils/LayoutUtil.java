package com.belvovio.kegongchang.utils;

/**
 * Layout helper held by the expandable list adapters. They only create it and call nothing on it,
 * so it has no members.
 */
public class LayoutUtil {
}
