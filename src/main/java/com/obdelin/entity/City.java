/*
 * Plain holder for a city's id and name, both kept as strings.
 */
package com.obdelin.entity;

/**
 * 城市
 */
public class City {

	private String id;//城市id
	private String name;//城市名称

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
}
