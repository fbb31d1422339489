/*
 * Registers a new user with a mobile number, an SMS code and the MD5 digest of the password, and
 * on success logs them in locally. Unlike Login, most account fields come from the client. The
 * mobile number is read from the Register screen's text field and the city from ConstMethod. The
 * counters start at 0, and only sessionId comes from the reply.
 */
package com.obdelin.network.json;

import com.obdelin.activity.Register;
import com.obdelin.constdata.ConstMethod;
import com.obdelin.constdata.MD5;
import com.obdelin.entity.Account;
import com.obdelin.network.MyJSONObject;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Registered_3_3_3 extends MyJSONObject {

	public String msg;
	public boolean b_error;

	public Registered_3_3_3(String password, String mobile,
			String code) {
		tag = "Registered_3_3_3";

		HashMap<String, String> mapPara = new HashMap<String, String>();
		mapPara.put("password", new MD5(password).compute());
		mapPara.put("mobile", mobile);
		mapPara.put("code", code);
		mapPara.put("source", source);
		mapPara.put("ver", ver);
		mapPara.put("pver", pver);
		getHttpUrl = buildURL(mapPara, "http://mobile.api2.movietickets.example/user/reg");

	}

	@Override
	public boolean parseJSONObject(String str) {
		try {
			JSONObject jsonObject = new JSONObject(str);
			String status = jsonObject.getString("status");
			// A rejection copies msg into netErrorMessage and returns false, so callers see it as
			// a failure and not through b_error alone.
			if (status.equalsIgnoreCase("0")) {
				b_error = true;
				msg = jsonObject.getString("msg");
				netErrorMessage = msg;
				return false;
			}
			if (status.equalsIgnoreCase("1")) {
				b_error = false;
				// Reads the Register activity's static text field, so this parse relies on that
				// field being set when the reply arrives.
				Account.mobile = Register.etRegesterName.getText().toString();
				Account.city = ConstMethod.city;

				Account.sum = "0";
				Account.history = "0";
				Account.mail = "";
				Account.cinema = "";
				Account.sessionId = jsonObject.getString("sessionId");

				ConstMethod.IsLogin = true;
				LogV("Login succeed");
				return true;
			}
			return true;

		} catch (JSONException e) {
			LogV("parse error");
			netErrorMessage = "解析错误";
			e.printStackTrace();
		}
		return false;
	}
}
