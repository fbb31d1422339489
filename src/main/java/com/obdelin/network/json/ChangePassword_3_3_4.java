/*
 * Sends the old and new password, each as an MD5 hex digest, together with the session id. The
 * result is reported through b_error, b_expire and msg rather than through the return value.
 */
package com.obdelin.network.json;

import com.obdelin.constdata.MD5;
import com.obdelin.entity.Account;
import com.obdelin.network.MyJSONObject;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword_3_3_4 extends MyJSONObject {

	public String msg;
	public boolean b_error;
	public boolean b_expire;	//会话过期

	public ChangePassword_3_3_4(String oldPassword, String newPassword) {
		tag = "ChangePassword_3_3_4";

		HashMap<String, String> mapPara = new HashMap<String, String>();
		mapPara.put("sid", Account.sessionId);
		mapPara.put("oldpassword", new MD5(oldPassword).compute());
		mapPara.put("newpassword", new MD5(newPassword).compute());
		mapPara.put("source", source);
		mapPara.put("pver", pver);
		getHttpUrl = buildURL(mapPara, "http://mobile.api2.movietickets.example/user/change-password");
	}

	@Override
	public boolean parseJSONObject(String str) {
		try {
			JSONObject jsonObject = new JSONObject(str);
			String status = jsonObject.getString("status");
			// errcode is checked before status, so an expired session wins over any status. Every
			// reply must carry errcode; otherwise getString throws and the method returns false.
			if (jsonObject.getString("errcode").equals("304524")) {
				b_expire = true;
				b_error = true;
				msg = "登录已过期，请重新登录";
			} else if (status.equalsIgnoreCase("0")) {
				b_error = true;
				msg = jsonObject.getString("msg");
			} else {
				b_error = false;
				msg = jsonObject.optString("msg", "密码修改成功");
			}
			// All three outcomes return true; only a reply that fails to parse returns false.
			return true;
		} catch (JSONException e) {
			netErrorMessage = "解析错误";
			e.printStackTrace();
		}
		return false;
	}
}
