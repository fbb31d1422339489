package com.obdelin.adapter;

/**
 * 座位行号列表(SelectSeat_Smallmap只声明此字段, 行号直接加在seatline里)
 */
public class Seatline_GridviewAdapter {
}
