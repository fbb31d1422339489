/*
 * Serializable holder for one cinema's details, all kept as strings with plain getters and setters
 * and no checks. Seven fields start as an empty string, while url, notice, facilities and route
 * start null, so an unset field reads as "" or null depending on which one is asked for. Nothing
 * is parsed, so counts such as the hall and screening numbers stay text.
 */
package com.obdelin.entity;

import java.io.Serializable;

public class Cinema implements Serializable{
	/**
	 * A fixed serialVersionUID keeps the serialized form readable across compatible class changes
	 * instead of relying on a computed one.
	 */
	private static final long serialVersionUID = 1L;
	/**
     * <cinema_url>影院图片url</cinema_url>
     */
    private String cinema_url;
    
    /**
     * <cinema_notice>影院公告</cinema_notice>
     */
    private String cinema_notice;
    
    /**
     * <cinema_facilities>影院设施</cinema_facilities>
     */
    private String cinema_facilities;
    
    /**
     * <cinema_route>影院路线</cinema_route>
     */
    private String cinema_route;
    
    /**
     * <cinema_id>cinemaID</cinema_id>
     */
    private String cinema_id = "";

    /**
     * <cinema_name>影院名称</cinema_name>
     */
    private String cinema_name = "";

    /**
     * <cinema_address>影院地址</cinema_address>
     */
    private String cinema_address = "";

    /**
     * <cinema_phone>电话</cinema_phone>
     */
    private String cinema_phone = "";

    /**
     * <cinema_leftNum>影厅数</cinema_leftNum>
     */
    private String cinema_leftNum = "";

    /**
     * <cinema_showNum>放映场次</cinema_showNum>
     */
    private String cinema_showNum = "";

    /**
     * <cinema_area>所在区域</cinema_area>
     */
    private String cinema_area = "";
    
    /**
     * This is the only constructor; every field starts at its declared default.
     */
    public Cinema() {
        super();
    }

	/**
	 * Returns null until set, unlike the fields that default to an empty string.
	 */
	public String getCinema_url() {
		return cinema_url;
	}

	public void setCinema_url(String cinemaRul) {
		this.cinema_url = cinemaRul;
	}

	public String getCinema_notice() {
		return cinema_notice;
	}
	
	public void setCinema_notice(String cinemaNotice) {
		this.cinema_notice = cinemaNotice;
	}
	
	public String getCinema_facilities() {
		return cinema_facilities;
	}
	
	public void setCinema_facilities(String cinemaFacilities) {
		this.cinema_facilities = cinemaFacilities;
	}
	
	public String getCinema_route() {
		return cinema_route;
	}
	
	public void setCinema_route(String cinemaRoute) {
		this.cinema_route = cinemaRoute;
	}
	
	public String getCinema_id() {
		return cinema_id;
	}

	public void setCinema_id(String cinemaId) {
		this.cinema_id = cinemaId;
	}

	public String getCinema_name() {
		return cinema_name;
	}

	public void setCinema_name(String cinemaName) {
		this.cinema_name = cinemaName;
	}

	public String getCinema_address() {
		return cinema_address;
	}

	public void setCinema_address(String cinemaAddress) {
		this.cinema_address = cinemaAddress;
	}

	public String getCinema_phone() {
		return cinema_phone;
	}

	public void setCinema_phone(String cinemaPhone) {
		this.cinema_phone = cinemaPhone;
	}

	public String getCinema_leftNum() {
		return cinema_leftNum;
	}
	
	public void setCinema_leftNum(String cinemaleftNum) {
		this.cinema_leftNum = cinemaleftNum;
	}

	public String getCinema_showNum() {
		return cinema_showNum;
	}

	/**
	 * Stores into cinema_showNum whatever the parameter name says; cinema_route is untouched.
	 */
	public void setCinema_showNum(String cinemaRoute) {
		this.cinema_showNum = cinemaRoute;
	}

	public String getCinema_area() {
		return cinema_area;
	}

	public void setCinema_area(String cinemaArea) {
		this.cinema_area = cinemaArea;
	}
}
