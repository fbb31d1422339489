/*
 * Builds a seat-unlock request carrying hall, seat, the session id and a key, then parses the
 * reply into ConstMethod.SeatLock. Error code 304524 sets sessionTimeOut and returns true; other
 * failures return false.
 */
package com.obdelin.network.json;

import com.obdelin.constdata.ConstMethod;
import com.obdelin.entity.Account;
import com.obdelin.network.MyJSONObject;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SeatUnlock_3_3_16 extends MyJSONObject{

	
	
	public SeatUnlock_3_3_16(String hall,String seat,String key) {
		super();
		tag = "SeatUnlock_3_3_16";
		HashMap<String, String> mParames = new HashMap<String,String>();
		mParames.put("hall", hall);
		mParames.put("seat", seat);
		mParames.put("source", source);
		mParames.put("sid", Account.sessionId);
		mParames.put("key", key);
		mParames.put("pver", pver);
		getHttpUrl = buildURL(mParames, "http://www.movieapp.example/api/unlock-seat");
	}
	
	@Override
	public boolean parseJSONObject(String strSrc) {
		try {
				JSONObject jsonObj = new JSONObject(strSrc);
				String status = jsonObj.getString("status");
				if(status.equalsIgnoreCase("0")){//失败
					// A non-numeric errcode makes Integer.valueOf throw NumberFormatException,
					// which the JSONException catch below does not handle.
					int errcode = Integer.valueOf(jsonObj.getString("errcode"));
					netErrorMessage = jsonObj.getString("msg");
					LogV("parse Error" + netErrorMessage);
					if(errcode == 304524){
						sessionTimeOut = true;
						return true;
					}
					else{
						return false;
					}
				}else if(status.equalsIgnoreCase("1")){//成功
					String flag = jsonObj.getString("flag");
					// Both flag values return true, so the unlock outcome has to be read from
					// ConstMethod.SeatLock: flag "1" clears it, and any other flag leaves it set
					// as still locked.
					if(flag.equals("1")){
						ConstMethod.SeatLock = false;
						LogV("unlock succeed");
					}else{
						ConstMethod.SeatLock = true;
						LogV("unlock failed");
					}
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
