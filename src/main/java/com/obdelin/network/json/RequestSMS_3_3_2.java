/*
 * Asks the server to send an SMS verification code to the given mobile number and turns the reply
 * into b_error and msg. Status 0 copies the server's msg, and status 1 sets a fixed confirmation
 * message. Every reply that parses returns true; only a parse error returns false.
 */
package com.obdelin.network.json;

import com.obdelin.network.MyJSONObject;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestSMS_3_3_2 extends MyJSONObject {

	public String msg;
	public boolean b_error;

	public RequestSMS_3_3_2(String userName) {
		tag = "RequestSMS_3_3_2";

		HashMap<String, String> mapPara = new HashMap<String, String>();
		mapPara.put("mobile", userName);
		mapPara.put("source", source);
		mapPara.put("pver", pver);
		getHttpUrl = buildURL(mapPara, "http://mobile.api2.movietickets.example/user/check-code");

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
			// b_error is not assigned here, so success is signalled by b_error keeping its value
			// from before the call.
			if (status.equalsIgnoreCase("1")) {
				msg = "消息发送成功，请等待查收短信验证码";
				return true;
			}
			return true;

		} catch (JSONException e) {
			netErrorMessage = "解析错误";
			e.printStackTrace();
		}
		return false;
	}
}
