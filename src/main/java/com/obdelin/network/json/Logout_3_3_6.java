/*
 * Sends a logout request carrying Account.sessionId as sid and records the outcome in b_error and
 * msg. Any reply that parses returns true; only a parse failure returns false.
 */
package com.obdelin.network.json;

import com.obdelin.entity.Account;
import com.obdelin.network.MyJSONObject;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Logout_3_3_6 extends MyJSONObject {

	public String msg;
	public boolean b_error = false;

	public Logout_3_3_6() {
		tag = "Logout_3_3_6";

		HashMap<String, String> mapPara = new HashMap<String, String>();
		mapPara.put("source", source);
		mapPara.put("sid", Account.sessionId);
		mapPara.put("pver", pver);
		getHttpUrl = buildURL(mapPara, "http://www.movietickets.example/api/logout");

	}

	@Override
	public boolean parseJSONObject(String str) {
		try {
			JSONObject jsonObject = new JSONObject(str);

			String status = jsonObject.getString("status");
			// errcode is checked before status, so errcode 304524 counts as a successful logout
			// with a fixed message whatever the status. A reply without errcode throws here and
			// returns false.
			if (jsonObject.getString("errcode").equals("304524")) {
				b_error = false;
				msg = "注销成功";
			} else if (status.equalsIgnoreCase("0")) {
				b_error = true;
				msg = jsonObject.getString("msg");

			} else if (status.equalsIgnoreCase("1")) {
				b_error = false;
				msg = jsonObject.getString("msg");
			}

			return true;
		} catch (JSONException e) {

			netErrorMessage = "解析错误";
			e.printStackTrace();
		}
		return false;
	}
}
