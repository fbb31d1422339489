/*
 * Builds a seat-lock request for a hall and seat using the session id from Account, then parses
 * the reply. On success it stores the returned key and sets ConstMethod.SeatLock to true. A
 * failure with error code 304524 sets sessionTimeOut, and any other failure returns false with the
 * server message.
 */
package com.obdelin.network.json;

import com.obdelin.constdata.ConstMethod;
import com.obdelin.entity.Account;
import com.obdelin.network.MyJSONObject;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SeatLock_3_3_15 extends MyJSONObject{

	
	public SeatLock_3_3_15(String hall,String seat) {
		super();
		tag = "SeatLock_3_3_15";
		HashMap<String, String> mParames = new HashMap<String,String>();
		mParames.put("hall", hall);
		mParames.put("seat", seat);
		mParames.put("source", source);
		mParames.put("sid", Account.sessionId);
		mParames.put("pver", pver);
		getHttpUrl = buildURL(mParames, "http://www.movieapp.example/api/lock-seat");
	}
	
	
	public String key;

	
	@Override
	public boolean parseJSONObject(String strSrc) {
		try {
				JSONObject jsonObj = new JSONObject(strSrc);
				String status = jsonObj.getString("status");
				if(status.equalsIgnoreCase("0")){//失败
					int errcode = Integer.valueOf(jsonObj.getString("errcode"));
					netErrorMessage = jsonObj.getString("msg");
					LogV("parse Error" + netErrorMessage);
					// Session expiry falls through to return true, so callers must check
					// sessionTimeOut and not rely on the result alone.
					if(errcode == 304524){
						sessionTimeOut = true;
					}
					else{
						return false;
					}
				}else if(status.equalsIgnoreCase("1")){//成功
					key = jsonObj.getString("key");
					ConstMethod.SeatLock = true;
					LogV("lock succeed");
				}
				return true;
			} catch (JSONException e) {
				LogV("parse error");
				netErrorMessage = "解析错误";
				e.printStackTrace();
				return false;
			}
	}
	
	

}
