/*
 * Serializable record that pairs a movie's details, including its online time, with one trailer's
 * details; every field is a string that starts null. Its fields are those of HotListTrailerInfo
 * plus movieOnlineTime, and the trailer group is declared after the movie accessors rather than at
 * the top. Each field has a getter and setter with no checks, and movieCnName is also public.
 */
package com.obdelin.entity;

import java.io.Serializable;

/**
 * 预告片
 */
public class TrailerMovieInfo implements Serializable{

	/**
	 * Trailer and HotListTrailerInfo share this value; Java serialization also checks the class
	 * name, so the value alone does not make them interchangeable.
	 */
	private static final long serialVersionUID = -2137122400813290564L;
	private String movieId;//电影Id
	private String movieSynopsis;
	private String movieDirector;
	private String movieCast;
	private String moviGenre;//电影类型
	private String moviNation;//国家
	private String moviRuntime;
	/**
	 * HotListTrailerInfo has no such field; it is kept as text and never parsed here.
	 */
	private String movieOnlineTime;
	
	public String getMovieOnlineTime() {
		return movieOnlineTime;
	}
	public void setMovieOnlineTime(String movieOnlineTime) {
		this.movieOnlineTime = movieOnlineTime;
	}
	public String getMovieSynopsis() {
		return movieSynopsis;
	}
	public void setMovieSynopsis(String movieSynopsis) {
		this.movieSynopsis = movieSynopsis;
	}
	public String getMovieDirector() {
		return movieDirector;
	}
	public void setMovieDirector(String movieDirector) {
		this.movieDirector = movieDirector;
	}
	public String getMovieCast() {
		return movieCast;
	}
	public void setMovieCast(String movieCast) {
		this.movieCast = movieCast;
	}
	public String getMoviGenre() {
		return moviGenre;
	}
	public void setMoviGenre(String moviGenre) {
		this.moviGenre = moviGenre;
	}
	public String getMoviNation() {
		return moviNation;
	}
	public void setMoviNation(String moviNation) {
		this.moviNation = moviNation;
	}
	
	public String getMoviRuntime() {
		return moviRuntime;
	}
	public void setMoviRuntime(String moviRuntime) {
		this.moviRuntime = moviRuntime;
	}
	public String getMovieId() {
		return movieId;
	}
	public void setMovieId(String movieId) {
		this.movieId = movieId;
	}
	/**
	 * This field is public, so code can read or write it directly as well as through the
	 * accessors.
	 */
	public String movieCnName;//中文片名
	private String movieUrl;//图片Url
	private String trailerName;//预告片名称
	private String trailerMovieId;
	private String trailerUrl;
	/**
	 * Play length is text, so its unit or format is whatever the setter was given.
	 */
	private String trailerPlayLength;//时长
	public String getMovieCnName() {
		return movieCnName;
	}
	public void setMovieCnName(String movieCnName) {
		this.movieCnName = movieCnName;
	}
	public String getMovieUrl() {
		return movieUrl;
	}
	public void setMovieUrl(String movieUrl) {
		this.movieUrl = movieUrl;
	}
	public String getTrailerName() {
		return trailerName;
	}
	public void setTrailerName(String trailerName) {
		this.trailerName = trailerName;
	}
	public String getTrailerMovieId() {
		return trailerMovieId;
	}
	public void setTrailerMovieId(String trailerMovieId) {
		this.trailerMovieId = trailerMovieId;
	}
	public String getTrailerUrl() {
		return trailerUrl;
	}
	public void setTrailerUrl(String trailerUrl) {
		this.trailerUrl = trailerUrl;
	}
	public String getTrailerPlayLength() {
		return trailerPlayLength;
	}
	public void setTrailerPlayLength(String trailerPlayLength) {
		this.trailerPlayLength = trailerPlayLength;
	}	
	
}
