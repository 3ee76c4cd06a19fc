package com.priledor;

/**
 * 
 * 描述: 刷新监听
 */
public interface OnRefreshListener {
	/**
	 * 刷新
	 */
	public void onRefresh();

}
