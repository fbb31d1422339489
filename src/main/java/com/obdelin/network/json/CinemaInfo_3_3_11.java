/*
 * Fetches one cinema's details by id and stores them as a single Cinema in the static
 * cinemaInfoList. There is no session-expiry handling here: status "0" is a plain failure carrying
 * the server's msg.
 */
package com.obdelin.network.json;

import com.obdelin.entity.Cinema;
import com.obdelin.network.MyJSONObject;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CinemaInfo_3_3_11 extends MyJSONObject {

	static public Cinema cinemaInfoList;

	public CinemaInfo_3_3_11(String cinemaId) {
		tag = "CinemaInfo_3_3_11";

		HashMap<String, String> mapPara = new HashMap<String, String>();
		mapPara.put("cinema", cinemaId);
		mapPara.put("source", source);
		mapPara.put("pver", pver);

		getHttpUrl = buildURL(mapPara, "http://mobile.api2.movietickets.example/cinema/cinema-info");
	}

	@Override
	public boolean parseJSONObject(String str) {
		try {
			JSONObject jsonObject = new JSONObject(str);
			String status = jsonObject.getString("status");
			if (status.equalsIgnoreCase("0")) {
				netErrorMessage = jsonObject.getString("msg");
				LogV("parse Error" + netErrorMessage);
				return false;
			}
			// The reply's data must be an object holding every key read below; any missing key
			// throws and the catch returns false.
			JSONObject dataObject = jsonObject.getJSONObject("data");
			Cinema cinema = new Cinema();
			cinema.setCinema_id(dataObject.getString("id"));
			cinema.setCinema_name(dataObject.getString("name"));
			cinema.setCinema_address(dataObject.getString("address"));
			cinema.setCinema_phone(dataObject.getString("phone"));
			cinema.setCinema_route(dataObject.getString("route"));
			cinema.setCinema_facilities(dataObject.getString("facilities"));
			cinema.setCinema_notice(dataObject.getString("notice"));
			cinema.setCinema_url(dataObject.getString("url"));
			// Assigned only after every field is read, so a failed or malformed reply leaves the
			// previous cinema in place.
			cinemaInfoList = cinema;
			return true;
		} catch (JSONException e) {
			netErrorMessage = "解析错误";
			e.printStackTrace();
		}
		return false;
	}
}
