/*
 * Serializable province record holding an id, a name and a City list that starts empty.
 */
package com.obdelin.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 省
 */
public class Province implements Serializable{
	private String id;
	private String name;
	private ArrayList<City> citylist = new ArrayList<City>();
	
}
