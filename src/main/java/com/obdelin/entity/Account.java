package com.obdelin.entity;

/**
 * 用户
 */
public class Account {

    /**
     * 用户的会话定义，用于标识此用户
     */
    public static String sessionId;
    /**
     * 注册第一所在城市
     */
    public static String city;
    /**
     * 区
     */
    public static String area;
    /**
     * 注册第一所在影院
     */
    public static String cinema;
    /**
     * 服务地址
     */
    public static String url;
    /**
     * 包裹个数
     */
    public static String sum;
    /**
     * 卡号手机号
     */
    public static String mobile;
    /**
     * 卡号邮箱
     */
    public static String mail;
    /**
     * 卡号邮密码
     */
    public static String password;
    /**
     * 版本
     */
    public static String ver;
    /**
     * 分辨率
     */
    public static String size;
    /**
     * <history>搜索历史</history>
     */
    public static String history;
}
