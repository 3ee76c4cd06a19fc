package com.priledor;

/**
 * 
 * 描述: 加载更多监听
 */
public interface OnLoadMoreListener {
	/**
	 * 加载更多
	 */
	public void onLoadMore();

}
