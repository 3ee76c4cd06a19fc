/*
 * Base for response entities. It holds the result code and total count, read only through getters,
 * and is Serializable, so it can go into an Intent.
 */
package com.rennetia.app.base;

import java.io.Serializable;

/**
 * 描述:接口返回实体基类
 */
public class BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**返回码*/
	private int result;
	/**总数*/
	private int total;

	public BaseEntity() {
	}

	public int getResult() {
		return result;
	}

	public int getTotal() {
		return total;
	}
}
