/*
 * Requests the list of online cities and parses the reply into the static CityList, which all
 * instances share and each constructor clears. The timestamp parameter is fixed at 0, alongside
 * the inherited source and pver values. Server refusals are reported through b_error and msg
 * rather than through the return value.
 */
package com.obdelin.network.json;

import com.obdelin.entity.City;
import com.obdelin.network.MyJSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityList_3_3_18 extends MyJSONObject {

	static public ArrayList<City> CityList = new ArrayList<City>();

	public String msg;
	public boolean b_error;

	public CityList_3_3_18() {
		tag = "CityList_3_3_18";
		CityList.clear();

		HashMap<String, String> mapPara = new HashMap<String, String>();
		mapPara.put("timestamp", "0");
		mapPara.put("source", source);
		mapPara.put("pver", pver);

		getHttpUrl = buildURL(mapPara, "http://www.movietickets.example/api/get-online-city");

	}

	@Override
	public boolean parseJSONObject(String str) {

		try {

			JSONObject jsonObject = new JSONObject(str);
			String status = jsonObject.getString("status");
			// A refused request still returns true, so callers must check b_error to tell it apart
			// from success.
			if (status.equalsIgnoreCase("0")) {
				b_error = true;
				msg = jsonObject.getString("msg");

				return true;
			}

			if (status.equalsIgnoreCase("1")) {
				// A status-1 reply without a data key leaves CityList empty and still returns
				// true; a missing id or name returns false with earlier cities kept.
				if (jsonObject.has("data")) {
					JSONArray array = jsonObject.getJSONArray("data");

					for (int i = 0; i < array.length(); i++) {
						JSONObject movieJsonObject = array.getJSONObject(i);
						City city = new City();
						city.setId(movieJsonObject.getString("id"));
						city.setName(movieJsonObject.getString("name"));
						CityList.add(city);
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
