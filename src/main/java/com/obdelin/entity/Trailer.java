/*
 * Serializable record of one trailer and the movie it belongs to, with string fields that default
 * to null. It holds the same trailer fields as HotListTrailerInfo and TrailerMovieInfo but none of
 * their movie-detail fields.
 */
package com.obdelin.entity;

import java.io.Serializable;

/**
 * 预告片
 */
public class Trailer implements Serializable{

	/**
	 * HotListTrailerInfo and TrailerMovieInfo use this same value; the class name still keeps
	 * their serialized forms apart.
	 */
	private static final long serialVersionUID = -2137122400813290564L;
	private String movieId;//电影Id
	/**
	 * This field is public as well as wrapped by accessors, so it can be assigned without the
	 * setter.
	 */
	public String movieCnName;//中文片名
	private String movieUrl;//图片Url
	private String trailerName;//预告片名称
	private String trailerMovieId;
	private String trailerUrl;
	private String trailerPlayLength;//时长
	public String getMovieId() {
		return movieId;
	}
	public void setMovieId(String movieId) {
		this.movieId = movieId;
	}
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
