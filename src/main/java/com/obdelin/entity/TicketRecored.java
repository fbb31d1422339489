/*
 * Holds one past purchase as read from the purchase-record reply. It is Serializable, so a record
 * can be handed to another screen in an Intent. Seats and ticket-type lines are stored as string
 * arrays with one entry each.
 */
package com.obdelin.entity;

import java.io.Serializable;

/**
 * 购票记录
 */
public class TicketRecored implements Serializable {

	private static final long serialVersionUID = 1L;

	private String movie;//影片名称
	private String cinema;//影院名称
	private String cinemaId;//影院id
	private String hall;//影厅
	private String showTime;//放映时间 yyyy-MM-dd HH:mm
	private String format;//制式
	private String fee;//金额
	private String ticketCode;//序列号-验证码
	private String[] seatdesc;//座位
	private String[] type;//票种, 如"学生票2张"

	public String getMovie() {
		return movie;
	}

	public void setMovie(String movie) {
		this.movie = movie;
	}

	public String getCinema() {
		return cinema;
	}

	public void setCinema(String cinema) {
		this.cinema = cinema;
	}

	public String getCinemaId() {
		return cinemaId;
	}

	public void setCinemaId(String cinemaId) {
		this.cinemaId = cinemaId;
	}

	public String getHall() {
		return hall;
	}

	public void setHall(String hall) {
		this.hall = hall;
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

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getTicketCode() {
		return ticketCode;
	}

	public void setTicketCode(String ticketCode) {
		this.ticketCode = ticketCode;
	}

	public String[] getSeatdesc() {
		return seatdesc;
	}

	public void setSeatdesc(String[] seatdesc) {
		// Stores the caller's array itself, so later changes to that array show through this
		// record.
		this.seatdesc = seatdesc;
	}

	public String[] getType() {
		return type;
	}

	public void setType(String[] type) {
		// Also keeps the caller's array itself rather than a copy.
		this.type = type;
	}
}
