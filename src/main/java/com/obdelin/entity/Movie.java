/*
 * Plain holder for one film in a cinema's programme. Every value stays as the string it arrives
 * as, including the running time and the remaining-showings count.
 */
package com.obdelin.entity;

/**
 * 影院的上映影片
 */
public class Movie {

	private String videoid;//影片id
	private String name;//中文片名
	private String nation;//国家
	private String onlineTime;//上映日期
	private String length;//片长(分钟)
	private String shengYuChangCi;//剩余场次

	public String getVideoid() {
		return videoid;
	}

	public void setVideoid(String videoid) {
		this.videoid = videoid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getOnlineTime() {
		return onlineTime;
	}

	public void setOnlineTime(String onlineTime) {
		this.onlineTime = onlineTime;
	}

	/**
	 * Returned unparsed, unlike Hall.getRunTime, so callers get the raw text.
	 */
	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getShengYuChangCi() {
		return shengYuChangCi;
	}

	public void setShengYuChangCi(String shengYuChangCi) {
		this.shengYuChangCi = shengYuChangCi;
	}
}
