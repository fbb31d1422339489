/*
 * Requests the movies playing at one cinema and parses them into the static MovieList, which each
 * constructor clears and all instances share. Status 0, an empty data array and empty data text
 * all set b_error with the same fixed message instead of failing. In each of these cases callers
 * get true and must check b_error.
 */
package com.obdelin.network.json;

import com.obdelin.entity.Movie;
import com.obdelin.network.MyJSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieList_3_3_12 extends MyJSONObject {

	static public ArrayList<Movie> MovieList = new ArrayList<Movie>();

	public String msg;
	public boolean b_error;

	public MovieList_3_3_12(String id, String type) {
		tag = "MovieList_3_3_12";
		MovieList.clear();
		b_error = false;

		HashMap<String, String> mapPara = new HashMap<String, String>();
		mapPara.put("cinema", id);
		mapPara.put("type", type);
		mapPara.put("source", source);
		mapPara.put("pver", pver);

		getHttpUrl = buildURL(mapPara, "http://mobile.api2.movietickets.example/cinema/movie-list");

	}

	@Override
	public boolean parseJSONObject(String str) {
		try {

			JSONObject jsonObject = new JSONObject(str);
			String status = jsonObject.getString("status");
			if (status.equalsIgnoreCase("0")) {
				b_error = true;
				msg = "抱歉，暂时没有影片信息!";

				return true;
			}

			// The branches are tested in order, and data is read as text, so an empty array shows
			// up as the string []. With status 1 and no data key, this first getString throws and
			// false is returned.
			if (status.equalsIgnoreCase("1")
					&& (jsonObject.getString("data").equals("[]"))) {
				b_error = true;
				msg = "抱歉，暂时没有影片信息!";
			} else if (status.equalsIgnoreCase("1")
					&& (jsonObject.getString("data").equals(""))) {
				b_error = true;
				msg = "抱歉，暂时没有影片信息!";
			} else if (status.equalsIgnoreCase("1")
					&& jsonObject.has("data")) {
				JSONArray array = jsonObject
						.getJSONArray("data");

				for (int i = 0; i < array.length(); i++) {
					JSONObject movieJsonObject = array.getJSONObject(i);
					Movie movieList = new Movie();
					// Each entry maps id, cnName, nation, onlineTime, runtime and play onto a
					// Movie; a missing key returns false and keeps the movies already added.
					movieList.setVideoid(movieJsonObject
							.getString("id"));
					movieList.setName(movieJsonObject
							.getString("cnName"));
					movieList
							.setNation(movieJsonObject
									.getString("nation"));
					movieList.setOnlineTime(movieJsonObject
							.getString("onlineTime"));
					movieList.setLength(movieJsonObject
							.getString("runtime"));
					movieList.setShengYuChangCi(movieJsonObject
							.getString("play"));

					MovieList.add(movieList);
				}
			}

			return true;
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return false;
	}
}
