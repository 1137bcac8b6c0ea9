package com.belvovio.kegongchang.entity;

import java.io.Serializable;

/**
 * One entry of the "sortdata" list in CatagoryResult. No member of it is read.
 */
public class Catagory implements Serializable {
	private static final long serialVersionUID = 1L;
}
