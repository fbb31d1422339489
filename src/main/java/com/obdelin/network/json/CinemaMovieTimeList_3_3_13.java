/*
 * Builds the query for one cinema's showings of one movie and parses the reply into shared static
 * state. The constructor clears HallList and stores the request URL built from cinema, movie and
 * schedule type plus the inherited source and pver values. parseJSONObject then fills HallList
 * with one Hall per entry of data. It also rebuilds SelectSeat_Smallmap.PackCondition as three
 * string arrays: one fixed entry, the distinct formats, then the distinct languages, each in
 * first-seen order. Because HallList, formatType and languageType are static, all instances share
 * them and each new request wipes the earlier halls.
 */
package com.obdelin.network.json;

import com.obdelin.activity.SelectSeat_Smallmap;
import com.obdelin.entity.Hall;
import com.obdelin.network.MyJSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CinemaMovieTimeList_3_3_13 extends MyJSONObject {
	/**
	 * Shared by all instances and read from outside; each constructor clears it and
	 * parseJSONObject appends to it.
	 */
	public static ArrayList<Hall> HallList = new ArrayList<Hall>();
	/**
	 * Scratch lists of distinct values, reset at the start of each status-1 parse and copied into
	 * PackCondition at its end.
	 */
	private static ArrayList<String> formatType = new ArrayList<String>();
	private static ArrayList<String> languageType = new ArrayList<String>();

	public CinemaMovieTimeList_3_3_13(String cinemaId, String videoId,
			String scheduleType) {
		tag = "CinemaMovieTimeList_3_3_13";
		HallList.clear();

		HashMap<String, String> mapPara = new HashMap<String, String>();
		mapPara.put("cinema", cinemaId);
		mapPara.put("movie", videoId);
		mapPara.put("type", scheduleType);
		mapPara.put("source", source);
		mapPara.put("pver", pver);
		getHttpUrl = buildURL(mapPara, "http://mobile.api2.movietickets.example/play/play-list");
	}

	@Override
	public boolean parseJSONObject(String str) {

		try {

			JSONObject jsonObject = new JSONObject(str);
			String status = jsonObject.getString("status");
			// A status of 0 stores the server's msg in netErrorMessage and returns false; a status
			// other than 0 or 1 skips parsing but still returns true.
			if (status.equalsIgnoreCase("0")) {
				netErrorMessage = jsonObject.getString("msg");
				LogV("parse Error" + netErrorMessage);
				return false;
			}
			if (status.equalsIgnoreCase("1")) {

				LogV("parseJSONObject");
				// PackCondition is rebuilt in fixed order: index 0 holds the single fixed entry,
				// index 1 the formats and index 2 the languages.
				SelectSeat_Smallmap.PackCondition.clear();
				String[] sections = { "全部" };
				SelectSeat_Smallmap.PackCondition.add(sections);
				formatType.clear();
				languageType.clear();

				JSONArray array = jsonObject.getJSONArray("data");

				// Any missing key throws JSONException, which returns false and leaves the halls
				// added so far in HallList.
				for (int i = 0; i < array.length(); i++) {
					JSONObject hallJsonObject = array.getJSONObject(i);
					Hall hall = new Hall();
					hall.setHallid(hallJsonObject.getString("id"));
					hall.setHallname(hallJsonObject.getString("hall"));
					hall.setShowTime(hallJsonObject.getString("showTime"));
					LogV(hall.getShowTime() + " - " + hall.getHallid());
					hall.setFormat(hallJsonObject.getString("format"));
					hall.setSubtitle(hallJsonObject.getString("subtitle"));
					hall.setLanguage(hallJsonObject.getString("language"));
					hall.setMarketFee(hallJsonObject.getString("basicFee"));
					hall.setLeyingFee(hallJsonObject.getString("leyingFee"));
					hall.setSeatNum(hallJsonObject.getString("seatNum"));
					hall.setSeatEmpty(hallJsonObject.getString("seatEmpty"));
					hall.setType(hallJsonObject.getString("type"));
					hall.setShowDate(hallJsonObject.getString("showDate"));
					hall.setRunTime(hallJsonObject.getString("runtime"));

					// Keeps each value once; for example, halls with formats 2D, 3D, 2D leave
					// formatType as [2D, 3D].
					packLanguageType(formatType, hall.getFormat());
					packLanguageType(languageType, hall.getLanguage());

					HallList.add(hall);

				}
				// The lists are copied into plain arrays because PackCondition holds String[]
				// entries; an empty data array yields two zero-length arrays.
				String[] format = new String[formatType.size()];
				for (int i = 0; i < format.length; i++) {
					format[i] = formatType.get(i);
				}
				SelectSeat_Smallmap.PackCondition.add(format);
				String[] language = new String[languageType.size()];
				for (int i = 0; i < language.length; i++) {
					language[i] = languageType.get(i);
				}
				SelectSeat_Smallmap.PackCondition.add(language);
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			netErrorMessage = "解析错误";
		}
		return false;
	}

	/**
	 * 增加类型的集合
	 * 
	 * @param typeArray
	 *            类型集体
	 * @param type
	 *            添加的当前类型
	 */
	private void packLanguageType(ArrayList<String> typeArray, String type) {
		// Appends type only when no equal string is already present, keeping first-seen order;
		// matching uses equals, so it is case-sensitive.
		for (int i = 0; i < typeArray.size(); i++) {
			if (typeArray.get(i).equals(type)) {
				return;
			}
		}
		typeArray.add(type);

	}

	private void addHall(int num) {
		for (int i = 0; i < num; i++) {
			Hall hall = new Hall();
			hall.setHallid("");
			hall.setHallname("");
			hall.setShowTime("");
			hall.setFormat("");
			hall.setSubtitle("");
			hall.setLanguage("");
			hall.setMarketFee("");
			hall.setLeyingFee("");
			hall.setSeatNum("");
			hall.setSeatEmpty("");
			hall.setType("");
			HallList.add(hall);
		}

	}

}
