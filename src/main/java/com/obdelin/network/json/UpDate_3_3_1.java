/*
 * Sends the client version to the update service. When the reply carries a different version, it
 * sets b_update and copies the version, url and size into the static fields of Account. A failure
 * status sets b_error and msg yet still returns true.
 */
package com.obdelin.network.json;

import com.obdelin.entity.Account;
import com.obdelin.network.MyJSONObject;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpDate_3_3_1 extends MyJSONObject{
	public String msg;
	

	public UpDate_3_3_1(String verion) {
		super();
		tag = "UpDate_3_3_1";
		b_error = false;
		b_update = false;// 默认不升级
		HashMap<String, String> mParames = new HashMap<String,String>();
		mParames.put("ver", verion);
		mParames.put("source", source);
		mParames.put("pver", pver);
		getHttpUrl = buildURL(mParames, "http://www.movieapp.example/api/update");
		
	}

	public boolean b_error;
	public boolean b_update;
	
	@Override
	public boolean parseJSONObject(String strSrc) {
		try {
			
			JSONObject jsonObj = new JSONObject(strSrc); 
			//判断状态码
			String status = jsonObj.getString("status");
			if(status.equalsIgnoreCase("0")){//失败
				b_error = true;
				msg = jsonObj.getString("msg");
				LogV("parse Error" + netErrorMessage);
				
			}else if(status.equalsIgnoreCase("1")){//成功
				// The reply version is compared case-insensitively with the inherited ver field. A
				// data value that is not a JSON object, such as an empty array, makes the
				// JSONObject constructor throw, and the call returns false.
				if(jsonObj.get("data").toString().length() > 0){
					
					JSONObject jsondata = new JSONObject(jsonObj.get("data").toString());
					if(jsondata.has("ver")){
						if(!jsondata.get("ver").toString().equalsIgnoreCase(ver)){
							b_update = true;
							// If url or size is missing, the exception comes after b_update and
							// Account.ver are already set, yet the call returns false.
							Account.ver = jsondata.getString("ver");//将从服务器返回的数据赋值给Account
							Account.url = jsondata.getString("url");
							Account.size = jsondata.getString("size");
						}
					}
				}
			}
			return true;
		} catch (JSONException e) {
			netErrorMessage = "解析错误";
			e.printStackTrace();
			return false;
		}
		
	}

	
}
