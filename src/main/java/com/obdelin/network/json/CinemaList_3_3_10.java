/*
 * Fetches the cinema list for a city, area and date type, optionally for one film or cinema, and
 * fills the shared static CinemaList. Server-reported failures and empty results still return
 * true, with b_error and msg set for display.
 */
package com.obdelin.network.json;

import com.obdelin.entity.Cinema;
import com.obdelin.network.MyJSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CinemaList_3_3_10 extends MyJSONObject {

	static public ArrayList<Cinema> CinemaList = new ArrayList<Cinema>();

	public String msg;
	public boolean b_error;
	/** 按影片查影院时只留下还有剩余场次的影院 */
	private boolean b_movie;

	public CinemaList_3_3_10(String cinema, String movie, String type,
			String city, String area, boolean fromHotlist) {
		tag = "CinemaList_3_3_10";
		// Clearing happens when the request is built, before any network call, so anything reading
		// CinemaList sees it empty until the reply is parsed.
		CinemaList.clear();
		b_error = false;
		b_movie = fromHotlist;

		HashMap<String, String> mapPara = new HashMap<String, String>();
		mapPara.put("cinema", cinema);
		mapPara.put("movie", movie);
		mapPara.put("type", type);
		mapPara.put("city", city);
		mapPara.put("area", area);
		mapPara.put("source", source);
		mapPara.put("pver", pver);

		getHttpUrl = buildURL(mapPara, "http://mobile.api2.movietickets.example/cinema/cinema-list");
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
			// A status other than "1", or data that is not an array, adds nothing and falls
			// through to the empty-list message below.
			if (status.equalsIgnoreCase("1") && jsonObject.has("data")
					&& jsonObject.get("data") instanceof JSONArray) {
				JSONArray array = jsonObject.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject cinemaJsonObject = array.getJSONObject(i);
					Cinema cinema = new Cinema();
					cinema.setCinema_id(cinemaJsonObject.getString("id"));
					cinema.setCinema_name(cinemaJsonObject.getString("name"));
					cinema.setCinema_address(cinemaJsonObject.getString("address"));
					cinema.setCinema_phone(cinemaJsonObject.getString("phone"));
					cinema.setCinema_leftNum(cinemaJsonObject.getString("leftNum"));
					cinema.setCinema_showNum(cinemaJsonObject.getString("showNum"));
					cinema.setCinema_area(cinemaJsonObject.getString("area"));
					// Example: coming from the hot-film list with leftNum values "0", "4" and "0",
					// only the second cinema is kept. The test is an exact string match.
					if (b_movie && cinema.getCinema_leftNum().equals("0")) {
						continue;
					}
					CinemaList.add(cinema);
				}
			}
			if (CinemaList.size() == 0) {
				b_error = true;
				msg = "抱歉，暂时没有影院信息!";
			}
			return true;
		} catch (JSONException e) {
			// A JSONException part-way through leaves the cinemas added so far in the list.
			netErrorMessage = "解析错误";
			e.printStackTrace();
		}
		return false;
	}
}
