/*
 * Requests hot movies for a city and area and parses two optional arrays from the reply into
 * shared static lists: moviedata into TrailerList and trailerdata into HotListTrailerList. Each
 * constructor clears both lists, and all instances share them. A status of 0 is reported through
 * b_error and msg while still returning true. Only a parse failure returns false.
 */
package com.obdelin.network.json;

import com.obdelin.entity.HotListTrailerInfo;
import com.obdelin.entity.TrailerMovieInfo;
import com.obdelin.network.MyJSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotList_3_3_7 extends MyJSONObject {

	static public ArrayList<TrailerMovieInfo> TrailerList = new ArrayList<TrailerMovieInfo>();// 只返回热播电影列表
	static public ArrayList<HotListTrailerInfo> HotListTrailerList = new ArrayList<HotListTrailerInfo>();// 热播预告片列表

	public String msg;
	public boolean b_error;
	/**
	 * Set to true once a status-1 reply carrying moviedata is parsed; nothing here sets it back to
	 * false.
	 */
	public boolean finish;

	public HotList_3_3_7(String city, String area, String type) {
		tag = "HotList_3_3_7";
		TrailerList.clear();
		HotListTrailerList.clear();

		HashMap<String, String> mapPara = new HashMap<String, String>();
		mapPara.put("city", city);
		mapPara.put("area", area);
		mapPara.put("type", type);
		mapPara.put("timestamp", "0");
		mapPara.put("width", "88");
		mapPara.put("orientation", "1");
		mapPara.put("source", source);
		mapPara.put("pver", pver);

		getHttpUrl = buildURL(mapPara, "http://mobile.api2.movietickets.example/movie/hot-list");
	}

	@Override
	public boolean parseJSONObject(String str) {

		try {

			JSONObject jsonObject = new JSONObject(str);
			String status = jsonObject.getString("status");
			if (status.equalsIgnoreCase("0")) {
				b_error = true;
				msg = jsonObject.getString("msg");

				return true;
			}
			if (jsonObject.has("city")) {
			}
			if (jsonObject.has("area")) {
			}

			// The two arrays are handled independently, so a reply may fill either list, both or
			// neither; a status other than 0 or 1 fills nothing and returns true.
			if (status.equalsIgnoreCase("1") && jsonObject.has("moviedata")) {
				finish = true;
				JSONArray array = jsonObject.getJSONArray("moviedata");
				for (int i = 0; i < array.length(); i++) {
					JSONObject movieJsonObject = array.getJSONObject(i);
					TrailerMovieInfo trailer = new TrailerMovieInfo();
					trailer.setMovieId(movieJsonObject.getString("id"));
					trailer.setMovieCnName(movieJsonObject.getString("cnName"));
					trailer.setMovieUrl(movieJsonObject.getString("url"));
					TrailerList.add(trailer);
				}
			}
			if (status.equalsIgnoreCase("1") && jsonObject.has("trailerdata")) {
				JSONArray array = jsonObject.getJSONArray("trailerdata");
				for (int i = 0; i < array.length(); i++) {
					JSONObject movieJsonObject = array.getJSONObject(i);
					HotListTrailerInfo trailer = new HotListTrailerInfo();
					// Each entry must hold trailerName, movieId, trailerUrl and playLength; a
					// missing key throws, so false is returned and the entries read before it are
					// kept.
					trailer.setTrailerName(movieJsonObject
							.getString("trailerName"));
					trailer.setTrailerMovieId(movieJsonObject
							.getString("movieId"));
					trailer.setTrailerUrl(movieJsonObject
							.getString("trailerUrl"));
					trailer.setTrailerPlayLength(movieJsonObject
							.getString("playLength"));
					HotListTrailerList.add(trailer);
				}
			}

			return true;
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return false;
	}
}
