/*
 * Requests the logged-in user's purchase records using the session id, turning each element of the
 * reply's data array into a TicketRecored. A status of "0" marks failure, and any other status is
 * read as success.
 */
package com.obdelin.network.json;

import com.obdelin.entity.Account;
import com.obdelin.entity.TicketRecored;
import com.obdelin.network.MyJSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyTicketRecord_3_3_19 extends MyJSONObject {

	public ArrayList<TicketRecored> TicketRecoredList = new ArrayList<TicketRecored>();

	public BuyTicketRecord_3_3_19() {
		tag = "BuyTicketRecord_3_3_19";

		HashMap<String, String> mapPara = new HashMap<String, String>();
		mapPara.put("sid", Account.sessionId);
		mapPara.put("source", source);
		mapPara.put("pver", pver);
		getHttpUrl = buildURL(mapPara, "http://mobile.api2.movietickets.example/user/buy-record");
	}

	@Override
	public boolean parseJSONObject(String str) {
		try {
			JSONObject jsonObject = new JSONObject(str);
			String status = jsonObject.getString("status");
			// An expired session (errcode 304524) returns true, so MyNetworkServer reports
			// success; callers must check sessionTimeOut before using the list. If errcode is
			// absent, getString throws, and the catch replaces the server's message with the parse
			// error.
			if (status.equalsIgnoreCase("0")) {
				netErrorMessage = jsonObject.getString("msg");
				LogV("parse Error" + netErrorMessage);
				if (jsonObject.getString("errcode").equals("304524")) {
					sessionTimeOut = true;
					return true;
				}
				return false;
			}
			// Cleared only once the reply is a success, so a failed reply keeps the previous
			// records, while a JSONException part-way leaves just the records parsed so far.
			TicketRecoredList.clear();
			JSONArray array = jsonObject.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject recordObject = array.getJSONObject(i);
				TicketRecored ticket = new TicketRecored();
				ticket.setMovie(recordObject.getString("movie"));
				ticket.setCinema(recordObject.getString("cinema"));
				ticket.setCinemaId(recordObject.getString("cinemaId"));
				ticket.setHall(recordObject.getString("hall"));
				ticket.setShowTime(recordObject.getString("showTime"));
				ticket.setFormat(recordObject.getString("format"));
				ticket.setFee(recordObject.getString("fee"));
				ticket.setTicketCode(recordObject.getString("ticketCode"));
				ticket.setSeatdesc(toArray(recordObject.getJSONArray("seatdesc")));
				ticket.setType(toArray(recordObject.getJSONArray("type")));
				TicketRecoredList.add(ticket);
			}
			return true;
		} catch (JSONException e) {
			netErrorMessage = "解析错误";
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Copies a JSON array into a String array of the same length; an empty array gives an empty
	 * String array.
	 */
	private String[] toArray(JSONArray array) throws JSONException {
		String[] strs = new String[array.length()];
		for (int i = 0; i < strs.length; i++) {
			strs[i] = array.getString(i);
		}
		return strs;
	}
}
