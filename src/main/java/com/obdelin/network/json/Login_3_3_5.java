/*
 * Logs a user in and, on success, copies the account fields from the reply into the static Account
 * and sets ConstMethod.IsLogin. The password is sent as the digest from the MD5 helper, alongside
 * the mobile number, the app version and the screen size from ConstMethod. A server rejection is
 * signalled by b_error and msg with a true return; false means the reply could not be parsed.
 */
package com.obdelin.network.json;

import com.obdelin.constdata.ConstMethod;
import com.obdelin.constdata.MD5;
import com.obdelin.entity.Account;
import com.obdelin.network.MyJSONObject;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Login_3_3_5 extends MyJSONObject {

	public String msg;
	public boolean b_error;

	public Login_3_3_5(String userName, String password) {
		tag = "Login_3_3_5";

		HashMap<String, String> mapPara = new HashMap<String, String>();
		mapPara.put("password", new MD5(password).compute());
		mapPara.put("mobile", userName);
		mapPara.put("source", source);
		mapPara.put("ver", ver);
		mapPara.put("width", "" + ConstMethod.ScreenWidth);
		mapPara.put("height", "" + ConstMethod.ScreenHeight);
		mapPara.put("pver", pver);
		getHttpUrl = buildURL(mapPara, "http://mobile.api2.movietickets.example/user/login");

	}

	@Override
	public boolean parseJSONObject(String str) {
		try {
			JSONObject jsonObject = new JSONObject(str);
			String status = jsonObject.getString("status");
			if (status.equalsIgnoreCase("0")) {
				b_error = true;
				msg = jsonObject.getString("msg");
				LogV("parse Error" + netErrorMessage);
				return true;
			}
			if (status.equalsIgnoreCase("1")) {
				b_error = false;
				LogV("parseJSONObject");

				// data is re-parsed from its text form into a new object; every listed key must be
				// present, or the parse fails after the fields already assigned to Account.
				JSONObject dataobject = new JSONObject(jsonObject.get("data")
						.toString());
				Account.mobile = dataobject.getString("mobile");
				Account.city = dataobject.getString("city");
				Account.sum = dataobject.getString("sum");
				Account.cinema = dataobject.getString("cinema");
				Account.history = dataobject.getString("history");
				Account.mail = dataobject.getString("mail");
				Account.sessionId = dataobject.getString("sessionId");

				// Update fields are copied only when the reply's ver differs, ignoring case, from
				// the running ver; otherwise Account.ver, url and size keep their earlier values.
				if (dataobject.has("ver")

				) {
					if (!dataobject.get("ver").toString()
							.equalsIgnoreCase(ver))

					{

						Account.ver = dataobject.getString("ver");
						Account.url = dataobject.getString("url");
						Account.size = dataobject.getString("size");
					}
				}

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
