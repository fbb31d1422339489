/*
 * Sends the purchase of locked seats, passing the lock key, count and money as query parameters
 * along with the session id. On success the two codes in the reply go into Ticket_Code's static
 * XuLieHao and YanZhengMa rather than into this object.
 */
package com.obdelin.network.json;

import com.obdelin.activity.Ticket_Code;
import com.obdelin.entity.Account;
import com.obdelin.network.MyJSONObject;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyTicket_3_3_17 extends MyJSONObject {

	public BuyTicket_3_3_17(String hall, String seat, String seatdesc,
			String key, String count, String money) {
		super();
		tag = "BuyTicket_3_3_17";
		HashMap<String, String> mParames = new HashMap<String, String>();
		mParames.put("hall", hall);
		mParames.put("seat", seat);
		mParames.put("seatdesc", seatdesc);
		mParames.put("key", key);
		mParames.put("count", count);
		mParames.put("money", money);
		mParames.put("source", source);
		mParames.put("sid", Account.sessionId);
		mParames.put("pver", pver);
		getHttpUrl = buildURL(mParames, "http://www.movieapp.example/api/buy-ticket");
	}

	@Override
	public boolean parseJSONObject(String strSrc) {
		try {
			JSONObject jsonObj = new JSONObject(strSrc);
			String status = jsonObj.getString("status");
			if (status.equalsIgnoreCase("0")) {//失败
				netErrorMessage = jsonObj.getString("msg");
				LogV("parse Error" + netErrorMessage);
				// Session expiry returns true with sessionTimeOut set, so the caller sees state
				// 258 and must check the flag before reading Ticket_Code. A failure reply without
				// errcode throws here and ends as the generic parse error.
				if (jsonObj.getString("errcode").equals("304524")) {
					sessionTimeOut = true;
					return true;
				}
				return false;
			}
			JSONObject data = jsonObj.getJSONObject("data");
			Ticket_Code.XuLieHao = data.getString("xuliehao");
			Ticket_Code.YanZhengMa = data.getString("yanzhengma");
			LogV("buy succeed");
			return true;
		} catch (JSONException e) {
			LogV("parse error");
			netErrorMessage = "解析错误";
			e.printStackTrace();
			return false;
		}
	}
}
