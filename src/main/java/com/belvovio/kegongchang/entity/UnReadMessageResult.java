/*
 * Adds to BaseEntity a single count of unread messages, an int that stays 0 until set.
 */
package com.belvovio.kegongchang.entity;

import com.belvovio.kegongchang.entity.exam.BaseEntity;

public class UnReadMessageResult extends BaseEntity {

	private int unReadMessageNum;
	
	public int getUnReadMessageNum() {
		return unReadMessageNum;
	}

	public void setUnReadMessageNum(int unReadMessageNum) {
		this.unReadMessageNum = unReadMessageNum;
	}

	
}
