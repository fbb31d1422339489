/*
 * Holds one ticket category with its price and the number chosen; the setters for the two int
 * fields take strings and parse them.
 */
package com.obdelin.entity;

/**
 * 票价种类
 */
public class Price {

	private String id;//票价id
	private String name;//票种名称
	private int leyingFee;//乐影价(元)
	private int num;//所选张数, 未设置时为0

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLeyingFee() {
		return leyingFee;
	}

	public void setLeyingFee(String leyingFee) {
		this.leyingFee = Integer.parseInt(leyingFee);
	}

	public int getNum() {
		return num;
	}

	public void setNum(String num) {
		// Throws NumberFormatException on a null or non-numeric value, leaving num unchanged.
		this.num = Integer.parseInt(num);
	}
}
