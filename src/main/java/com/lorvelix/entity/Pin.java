package com.lorvelix.entity;

public class Pin {
	//1投诉
	//2广告
	//3骚扰
	//4消息通知
	//52不解释
	public int id;
	/**
	 * Display text that goes with the numeric id above.
	 */
	public String name;
}
