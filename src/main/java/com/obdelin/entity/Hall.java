/*
 * Describes one showing as received from the server; being Serializable, an instance can travel in
 * an Intent extra or Bundle. Nearly every value stays as the server's string, prices and seat
 * counts included. Only the running time is converted to an int.
 */
package com.obdelin.entity;

import java.io.Serializable;

/**
 * 放映场次
 */
public class Hall implements Serializable {

	private static final long serialVersionUID = 1L;

	private String hallid;//场次id
	private String hallname;//影厅名称
	private String showTime;//放映时间 HH:MM, 占位场次为null
	private String format;//制式
	private String subtitle;//字幕
	private String language;//语言
	private String marketFee;//原价
	private String leyingFee;//乐影价
	private String seatNum;//座位数
	private String seatEmpty;//空座数
	private String type;//类型
	private String showDate;//放映日期 yyyy-MM-dd
	private int runTime;//片长(分钟)

	public String getHallid() {
		return hallid;
	}

	public void setHallid(String hallid) {
		this.hallid = hallid;
	}

	public String getHallname() {
		return hallname;
	}

	public void setHallname(String hallname) {
		this.hallname = hallname;
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getMarketFee() {
		return marketFee;
	}

	public void setMarketFee(String marketFee) {
		this.marketFee = marketFee;
	}

	public String getLeyingFee() {
		return leyingFee;
	}

	public void setLeyingFee(String leyingFee) {
		this.leyingFee = leyingFee;
	}

	public String getSeatNum() {
		return seatNum;
	}

	public void setSeatNum(String seatNum) {
		this.seatNum = seatNum;
	}

	public String getSeatEmpty() {
		return seatEmpty;
	}

	public void setSeatEmpty(String seatEmpty) {
		this.seatEmpty = seatEmpty;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getShowDate() {
		return showDate;
	}

	public void setShowDate(String showDate) {
		this.showDate = showDate;
	}

	public int getRunTime() {
		return runTime;
	}

	public void setRunTime(String runTime) {
		// Parses the server's string. A null or non-numeric value throws NumberFormatException,
		// and runTime stays 0 until this is called successfully.
		this.runTime = Integer.parseInt(runTime);
	}
}
