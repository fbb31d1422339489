/*
 * Requests the details of one movie and stores them in static fields shared by all instances. The
 * constructor clears TrailerList and resets b_haveTrailer and trailer, so a failed or empty reply
 * leaves no data from an earlier request. On a status-1 reply with data, one TrailerMovieInfo is
 * built, kept in TrailerMovieList and appended to TrailerList. The trailer array then decides
 * b_haveTrailer and fills trailer. Status 0 sets b_error and msg and still returns true.
 */
package com.obdelin.network.json;

import com.obdelin.entity.Trailer;
import com.obdelin.entity.TrailerMovieInfo;
import com.obdelin.network.MyJSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieDetail_3_3_9 extends MyJSONObject {

	static public ArrayList<TrailerMovieInfo> TrailerList = new ArrayList<TrailerMovieInfo>();
	static public TrailerMovieInfo TrailerMovieList;
	static public Trailer trailer;
	static public boolean b_haveTrailer;
	public String msg;
	public boolean b_error;

	public MovieDetail_3_3_9(String movieId) {
		tag = "MovieDetail_3_3_9";
		TrailerList.clear();
		b_haveTrailer = false;
		trailer = null;

		HashMap<String, String> mapPara = new HashMap<String, String>();
		mapPara.put("movieid", movieId);
		mapPara.put("width", "96");
		mapPara.put("orientation", "1");
		mapPara.put("source", source);
		mapPara.put("pver", pver);

		getHttpUrl = buildURL(mapPara, "http://mobile.api2.movietickets.example/movie/movie-info");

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
			if (status.equalsIgnoreCase("1") && jsonObject.has("data")) {
				// data is read as text and parsed again into its own object.
				JSONObject dataObject = new JSONObject(jsonObject.getString(
						"data").toString());
				TrailerMovieList = new TrailerMovieInfo();
				TrailerMovieList.setMovieId(dataObject.getString("movieId"));
				TrailerMovieList.setMovieCnName(dataObject.getString("name"));
				TrailerMovieList.setMovieSynopsis(dataObject
						.getString("synopsis"));
				TrailerMovieList
						.setMovieDirector(dataObject.getString("director"));
				TrailerMovieList.setMovieCast(dataObject.getString("cast"));
				TrailerMovieList.setMoviGenre(dataObject.getString("genre"));
				TrailerMovieList.setMoviNation(dataObject.getString("nation"));
				TrailerMovieList.setMoviRuntime(dataObject.getString("runtime"));
				TrailerMovieList.setMovieOnlineTime(dataObject
						.getString("onlineTime"));
				TrailerMovieList.setMovieUrl(dataObject.getString("url"));
				TrailerList.add(TrailerMovieList);

				// An empty trailer list is detected by its text being exactly []; anything else is
				// read as an array, and a non-array value throws and returns false.
				if (dataObject.getString("trailer").equals("[]")) {
					b_haveTrailer = false;
				} else {
					b_haveTrailer = true;
					JSONArray array = dataObject.getJSONArray("trailer");
					for (int i = 0; i < array.length(); i++) {
						JSONObject trailerObject = array.getJSONObject(i);
						// A new Trailer is built for each entry and assigned to the static field,
						// so after the loop it refers to the last entry.
						trailer = new Trailer();
						trailer.setTrailerName(trailerObject
								.getString("trailerName"));
						trailer.setTrailerMovieId(trailerObject
								.getString("movieId"));
						trailer.setTrailerUrl(trailerObject
								.getString("trailerUrl"));
						trailer.setTrailerPlayLength(trailerObject
								.getString("playLength"));
					}
				}

			}

			return true;
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return false;
	}
}
