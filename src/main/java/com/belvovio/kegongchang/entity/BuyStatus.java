package com.belvovio.kegongchang.entity;

/**
 * Purchase state of a course. MyApplication only holds instances of it; no member is read.
 */
public class BuyStatus {
}
