/*
 * Serializable seat record whose fields are all strings with plain getters and setters.
 * SeatGridViewAdapter parses status as an integer, and also type for available seats, to pick each
 * seat's image.
 */
package com.obdelin.entity;

import java.io.Serializable;

/**
 * 座位
 */
public class Sit implements Serializable{

	//空座
	public static final String SEAT_EMPTY = "";
	
	/**
     * <sitid>sitid</sitid>
     */
    private String sitid;

    /**
     * <type>类型，（情侣、普通，残疾人）</type>
     */
    private String type;

    /**
     * <status>"-1"为不可选座位 ，"0"为可选座位，"10"为被选中座位 ， "其他"为非空闲状态的座位</status>
     */
    private String status;

    /**
     * <ordinate_horizontal>横坐标</ordinate_horizontal>
     */
    private String ordinate_horizontal;

    /**
     * <ordinate_vertical>纵坐标</ordinate_vertical>
     */
    private String ordinate_vertical;
    
    /**
     *<sitname>座位名称[排,座]</sitname>
     */
    private String sitname;
    
    /**
     * <relation_sit>关联座位[排,座]</relation_sit>
     */
    private String relation_sit;
    
	public String getSitid() {
		return sitid;
	}

	public void setSitid(String sitid) {
		this.sitid = sitid;
	}
	
	/**
	 * The seat grid reads this only when status is "0"; there 3 chooses the couple seat image, and
	 * a non-numeric value throws NumberFormatException.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public String getStatus() {
		return status;
	}

	/**
	 * Setting "10" makes the seat grid draw this seat as selected the next time its cell is bound.
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * Coordinates are stored as text and not parsed here.
	 */
	public String getOrdinate_horizontal() {
		return ordinate_horizontal;
	}

	public void setOrdinate_horizontal(String ordinateHorizontal) {
		this.ordinate_horizontal = ordinateHorizontal;
	}
	
	public String getOrdinate_vertical() {
		return ordinate_vertical;
	}

	public void setOrdinate_vertical(String ordinateVertical) {
		this.ordinate_vertical = ordinateVertical;
	}

	public String getSitname() {
		return sitname;
	}

	public void setSitname(String sitname) {
		this.sitname = sitname;
	}

	public String getRelation_sit() {
		return relation_sit;
	}

	public void setRelation_sit(String relationSit) {
		this.relation_sit = relationSit;
	}


}
