package com.lorvelix.entity;

/**
 * One filter choice; status follows the codes listed on that field.
 */
public class FilterSelecter {
	public String name;
	public String image_rid;
	/**
	 * -1: 不可见
	 * 0: 显示但未下载
	 * 1: 显示且下载了
	 * 2: 显示正在下载
	 * 3: 显示且就是当前选中的那个
	 * 
	 * 
	 * 7： 下载失败
	 */
	public int status;
}
